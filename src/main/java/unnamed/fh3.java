package unnamed;

import kotlinx.serialization.SerializationException;

/** kotlinx-serialization's JSON error. */
public final class fh3 extends SerializationException {
    public fh3(String message) {
        super(message);
    }
}
