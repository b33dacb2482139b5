package unnamed;

import android.content.Context;
import android.view.View;
import java.util.List;

/** A menu popup of one menu: submenus open in place of it. */
public final class StandardPopup extends PopupMenuBase {
    public final MenuModel menu;

    public StandardPopup(Context context, MenuModel menu, View anchor, int styleRes, boolean showOverflow) {
        super(context, styleRes, showOverflow);
        this.menu = menu;
    }

    @Override
    protected List<CharSequence> items() {
        return menu.titles;
    }
}
