package unnamed;

import com.livekit.reactnative.expo.LiveKitPackage;
import expo.modules.kotlin.modules.Module;
import java.util.Arrays;
import java.util.List;

/** The app's package list. */
public final class PackageRegistry {
  private PackageRegistry() {}

  public static List<ModulePackage> packages() {
    return Arrays.asList(new LiveKitPackage());
  }

  /** The native modules the app registers with Expo. */
  public static List<Class<? extends Module>> modules() {
    return Arrays.asList(AppNativeModule.class, ScreenProtectionController.class);
  }
}
