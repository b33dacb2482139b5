package unnamed;

/**
 * The places a widget check-in can name. name travels in the tap intents, key is the place's preset
 * key on the server and the value stored as pending_place; the parser reads either.
 */
public enum WidgetPlace {
    HOME("HOME", "Home", "home"),
    WORK("WORK", "Work", "work"),
    GYM("GYM", "Gym", "gym"),
    HERE("HERE", "Here", "here");

    public static final WidgetPlaceParser PARSER = new WidgetPlaceParser();

    public final String name;
    public final String label;
    public final String key;

    WidgetPlace(String name, String label, String key) {
        this.name = name;
        this.label = label;
        this.key = key;
    }
}
