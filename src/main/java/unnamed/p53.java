package unnamed;

/** Expo: hands out the app context a module runs in. */
public final class p53 {
    public final si appContext;

    public p53(si appContext) {
        this.appContext = appContext;
    }

    public si b() {
        return appContext;
    }
}
