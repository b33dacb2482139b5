package unnamed;

/** CameraX camera-pipe: the evaluation a submitted capture request is checked with. */
public final class AlphaEval {
}
