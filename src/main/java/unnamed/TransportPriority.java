package unnamed;

/** Datatransport: event priorities. */
public enum TransportPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
