package unnamed;

/** Set-up state of the JSON element builders; reading it loads the class. */
public final class JsonElements {
    private JsonElements() {}

    public static int state;
}
