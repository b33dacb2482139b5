package unnamed;

/** media3's state checks. */
public final class dz7 {
    private dz7() {}

    public static void p(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
