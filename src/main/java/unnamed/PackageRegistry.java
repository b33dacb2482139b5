package unnamed;

import com.livekit.reactnative.expo.LiveKitPackage;
import java.util.Arrays;
import java.util.List;

/** The app's package list. */
public final class PackageRegistry {
  private PackageRegistry() {}

  public static List<ModulePackage> packages() {
    return Arrays.asList(new LiveKitPackage());
  }
}
