package unnamed;

/** Reads a place from its name or its key; null or anything else gives null. */
public final class WidgetPlaceParser {
    public static WidgetPlace parse(String value) {
        if (value == null) {
            return null;
        }
        for (WidgetPlace place : WidgetPlace.values()) {
            if (place.name.equals(value) || place.key.equals(value)) {
                return place;
            }
        }
        return null;
    }
}
