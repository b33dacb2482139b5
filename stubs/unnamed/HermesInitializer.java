// Stand-in for Hermes' executor set-up: the Hermes engine is not rebuilt, so its native half is an empty handle.
package unnamed;

import com.facebook.jni.HybridData;

/** Sets up the Hermes runtime's native half of an executor. */
public final class HermesInitializer {
  public static HybridData initHybrid() {
    return new HybridData();
  }
}
