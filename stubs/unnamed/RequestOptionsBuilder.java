// Stand-in for Glide's RequestOptions with set(Option, value): extra options for a request.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestOptionsBuilder {
  public final Map<Object, Object> values = new LinkedHashMap<>();

  public RequestOptionsBuilder set(Object key, Integer value) {
    values.put(key, value);
    return this;
  }
}
