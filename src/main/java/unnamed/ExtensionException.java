/*
 * Checked AndroidException carrying no message or cause, built through its no-argument
 * constructor.
 */
package unnamed;

import android.util.AndroidException;

public final class ExtensionException extends AndroidException {
    public ExtensionException() {}
}
