package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The share handles handed to JS, by handle; guarded by LOCK. */
public final class ShareHandles {
  public static final Object LOCK = new Object();
  public static final Map<String, ShareHandle> handles = new LinkedHashMap<>();

  private ShareHandles() {}
}
