package unnamed;

import android.util.Log;

/** What a pool thread does with a throwable its work let through; DEFAULT logs it. */
public interface ErrorStrategy {
    ErrorStrategy DEFAULT = t -> Log.e("GlideExecutor", "Request threw uncaught throwable", t);

    void handle(Throwable t);
}
