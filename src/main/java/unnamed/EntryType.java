package unnamed;

/** The type of a map buffer entry (declaration order is the stored type number). */
public enum EntryType {
    BOOL, INT, DOUBLE, STRING, MAP, LONG, INT_BUFFER, DOUBLE_BUFFER, MAP_BUFFER_LIST
}
