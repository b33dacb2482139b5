/*
 * Keeps the given map itself, so later edits to that map show through.
 */
package unnamed;

import java.util.Map;

/** A transfer plugin's settings. */
public final class PluginConfig {
  public final Map<String, Object> values;

  public PluginConfig(Map<String, Object> values) {
    this.values = values;
  }
}
