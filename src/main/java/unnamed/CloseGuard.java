package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** CameraX camera-pipe: whether a use case camera was closed. */
public final class CloseGuard {
    private final AtomicBoolean closed = new AtomicBoolean();

    public void close() {
        closed.set(true);
    }

    public boolean isClosed() {
        return closed.get();
    }
}
