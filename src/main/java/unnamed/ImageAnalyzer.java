package unnamed;

/** CameraX: analyzes each camera frame (ImageAnalysis.Analyzer); it closes the frame when done. */
public interface ImageAnalyzer {
    void analyze(CameraFrame frame);
}
