package unnamed;

import java.util.List;
import java.util.Set;

/** CameraX: a session config: its required features a and its sizes for an image format O. */
public interface ci0 {
    Set a();

    List O(int format);
}
