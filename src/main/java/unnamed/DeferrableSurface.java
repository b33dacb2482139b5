/*
 * Hands a surface in later through a future, and keeps a use count and a closed flag under the
 * object's own lock; incrementUseCount refuses once close has run, while close itself only sets
 * the flag.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.CompletableFuture;

/** CameraX: a surface provided later, counted while in use; once closed it can't be used again. */
public final class DeferrableSurface {
    public final CompletableFuture<Surface> surface = new CompletableFuture<>();
    private int useCount;
    private boolean closed;

    public void provide(Surface value) {
        // CompletableFuture keeps only the first value given, so a later provide is ignored.
        surface.complete(value);
    }

    public synchronized void incrementUseCount() throws SurfaceClosedException {
        if (closed) {
            throw new SurfaceClosedException("DeferrableSurface already closed.", this);
        }
        useCount++;
    }

    public synchronized void decrementUseCount() {
        if (useCount > 0) {
            // The count never drops below zero, so an extra decrement is a no-op.
            useCount--;
        }
    }

    public synchronized int getUseCount() {
        return useCount;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void close() {
        closed = true;
    }
}
