package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A menu's items, by title, and the submenus some of them open. */
public class MenuModel {
    public final List<CharSequence> titles = new ArrayList<>();

    public MenuModel add(CharSequence title) {
        titles.add(title);
        return this;
    }
}
