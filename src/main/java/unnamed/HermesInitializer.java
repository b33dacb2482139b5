package unnamed;

import com.facebook.jni.HybridData;

/** Sets up the Hermes runtime's native half of an executor. */
public final class HermesInitializer {
  public static HybridData initHybrid() {
    return new HybridData();
  }
}
