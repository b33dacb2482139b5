package unnamed;

/** Told when a menu popup closes and when an item is picked. */
public interface PresenterCallback {
    void onCloseMenu(MenuModel menu);

    void onItemPicked(MenuModel menu, int index);
}
