package unnamed;

/** A pattern with a cached compiled form, dropped (CameraTaskLambda's body 8) so that it is made again on next use. */
public final class CachedPattern {
    public Object cache;
}
