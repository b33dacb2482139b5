package unnamed;

/** CameraX: a result given later; each listener runs once it is there. */
public interface DeferredResult {
    void onComplete(Runnable listener);
}
