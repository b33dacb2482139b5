package unnamed;

/** Expo: a coded error from a module. */
public class rc3 extends RuntimeException {
    public rc3(String message, Throwable cause) {
        super(message, cause);
    }
}
