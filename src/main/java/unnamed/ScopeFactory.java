package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** kotlinx-coroutines' scope helpers. */
public final class ScopeFactory {
  private ScopeFactory() {}

  /** Whether the scope's job is still active. */
  public static boolean isActive(CoroutineScope scope) {
    return CoroutineScopeKt.isActive(scope);
  }
}
