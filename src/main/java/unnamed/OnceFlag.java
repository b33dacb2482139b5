package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** CameraX camera-pipe: a flag set once, such as a graph's shutdown. */
public final class OnceFlag {
    private final AtomicBoolean set = new AtomicBoolean();

    public void set() {
        set.set(true);
    }

    public boolean isSet() {
        return set.get();
    }
}
