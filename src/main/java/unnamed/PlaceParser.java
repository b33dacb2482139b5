package unnamed;

/** The place-parser component of the container. */
public class PlaceParser {}
