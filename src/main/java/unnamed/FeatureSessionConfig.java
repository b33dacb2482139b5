package unnamed;

import java.util.List;
import java.util.Set;

/** CameraX: a session config: its required features and its sizes for an image format. */
public interface FeatureSessionConfig {
    Set getRequiredFeatures();

    List getSizes(int format);
}
