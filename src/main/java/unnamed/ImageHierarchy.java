package unnamed;

/** A drawee's layered drawable set: placeholder, image, progress, retry, failure, overlay. */
public interface ImageHierarchy {
}
