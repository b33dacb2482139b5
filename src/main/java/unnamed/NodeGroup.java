package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree whose content holds its children. */
public class NodeGroup {
    public final Content content = new Content();

    /** A node group's content. */
    public static final class Content {
        public final List<Object> children = new ArrayList<>();
    }
}
