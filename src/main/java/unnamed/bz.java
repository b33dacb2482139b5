package unnamed;

/** Expo: a module that reaches the app through its holder X. */
public class bz {
    public final Object X;

    public bz(p53 holder) {
        this.X = holder;
    }
}
