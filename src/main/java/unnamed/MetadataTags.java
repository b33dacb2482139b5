/*
 * Wraps the tag map of a capture; EMPTY is one shared instance over Collections.emptyMap(), which
 * throws on any write.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** The tags attached to a capture. */
public final class MetadataTags {
  public static final MetadataTags EMPTY = new MetadataTags(Collections.emptyMap());

  public final Map<String, Object> tags;

  public MetadataTags(Map<String, Object> tags) {
    this.tags = tags;
  }
}
