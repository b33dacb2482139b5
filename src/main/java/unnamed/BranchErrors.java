package unnamed;

/** The failure of a `when` that met no branch. */
public final class BranchErrors {
    private BranchErrors() {}

    public static void noMatch() {
        throw new IllegalStateException("No branch matched");
    }
}
