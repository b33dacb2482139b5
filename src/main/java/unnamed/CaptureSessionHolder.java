package unnamed;

import java.util.List;

/** CameraX camera-pipe: holds the current capture session and the factory that submits its requests. */
public final class CaptureSessionHolder {
    /** Submits a capture request and gives what to await for its result. */
    public interface RequestFactory {
        Object submit(List<Object> requests, List<Object> transforms, List<Object> flashModes, CaptureOptions options,
                AlphaEval evaluation, long timeoutMs);
    }

    public SessionHandle session;
    public RequestFactory requestFactory;

    public static RequestFactory factoryOf(CaptureSessionHolder holder) {
        return holder.requestFactory;
    }
}
