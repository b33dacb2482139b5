package unnamed;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/** A menu popup on wide screens: each added menu's items, the first menu's first. */
public final class CascadingPopup extends PopupMenuBase {
    public CascadingPopup(Context context, View anchor, int styleRes, boolean showOverflow) {
        super(context, styleRes, showOverflow);
    }

    @Override
    protected List<CharSequence> items() {
        List<CharSequence> items = new ArrayList<>();
        for (MenuModel menu : menus) {
            items.addAll(menu.titles);
        }
        return items;
    }
}
