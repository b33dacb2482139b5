/*
 * Wraps Kotlin's lazy, so the initializer runs on the first getValue and later reads return the
 * stored result; isInitialized reports whether that has happened yet.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** A value made by its initializer when first read. */
public final class LazyValue implements Lazy<Object> {
  private final Lazy<Object> lazy;

  public LazyValue(Function0<?> initializer) {
    lazy = LazyKt.lazy((Function0<Object>) initializer);
  }

  @Override
  public Object getValue() {
    return lazy.getValue();
  }

  @Override
  public boolean isInitialized() {
    return lazy.isInitialized();
  }
}
