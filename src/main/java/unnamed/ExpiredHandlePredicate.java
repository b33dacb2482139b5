package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/** True for a share handle whose expiry is at or before now. */
public final class ExpiredHandlePredicate implements Function1<Map.Entry<String, ShareHandle>, Boolean> {
  public final long now;

  public ExpiredHandlePredicate(long now) {
    this.now = now;
  }

  @Override
  public Boolean invoke(Map.Entry<String, ShareHandle> entry) {
    return entry.getValue().expiresAtElapsedMs <= now;
  }
}
