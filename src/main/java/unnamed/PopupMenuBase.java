/*
 * Subclasses supply the item text, and callers configure anchor, gravity, offsets and callbacks
 * through setters before calling show. Each show builds a fresh list window from items() and
 * applies those settings. A click reports the first menu and the item's position, then dismisses
 * the window. Dismissal reports that the first menu closed, then tells the listener. At least one
 * menu must be added before a click or dismissal reaches a set callback, because menus.get(0) on
 * an empty list throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import java.util.ArrayList;
import java.util.List;

/** A menu popup: a list window of its menus' items, anchored to a view at offsets and gravity. */
public abstract class PopupMenuBase implements ShowablePopup {
    public final Context context;
    public final int styleRes;
    public final boolean showOverflow;
    public final List<MenuModel> menus = new ArrayList<>();
    /**
     * Passed to the window as is; it may stay null.
     */
    public Rect epicenterBounds;
    public ListPopupWindow window;
    private View anchor;
    private PopupListener listener;
    private PresenterCallback callback;
    private boolean forceShowIcon;
    private boolean overlapAnchor;
    private int gravity;
    private int horizontalOffset;
    private int verticalOffset;

    protected PopupMenuBase(Context context, int styleRes, boolean showOverflow) {
        this.context = context;
        this.styleRes = styleRes;
        this.showOverflow = showOverflow;
    }

    public void addMenu(MenuModel menu) {
        menus.add(menu);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    /** The items this popup lists. */
    protected abstract List<CharSequence> items();

    /**
     * Setters called after show do not affect the window already shown; they apply on the next
     * show.
     */
    public void show() {
        // Items are read once here, so later changes to the subclass's items appear only on the
        // next show.
        List<CharSequence> items = items();
        window = new ListPopupWindow(context, null, 0, styleRes);
        window.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        window.setAnchorView(anchor);
        window.setDropDownGravity(gravity);
        window.setHorizontalOffset(horizontalOffset);
        window.setVerticalOffset(verticalOffset);
        window.setEpicenterBounds(epicenterBounds);
        // The position indexes into the items list from items(), not into menus.
        window.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onItemPicked(menus.get(0), position);
            }
            // Dismissing runs the dismiss listener below, so one pick reports onItemPicked and
            // then onCloseMenu.
            window.dismiss();
        });
        window.setOnDismissListener(() -> {
            if (callback != null) {
                callback.onCloseMenu(menus.get(0));
            }
            if (listener != null) {
                // With a PopupListener, this reaches the controller's dismiss, so its next show
                // starts over.
                listener.onDismiss();
            }
        });
        window.show();
    }

    @Override
    public boolean isShowing() {
        // False before the first show, because window is still null.
        return window != null && window.isShowing();
    }
}
