package unnamed;

/** Where image bytes go. */
public interface ImageTarget {
}
