// Stand-in for Expo's autolinked module list (expo-modules-autolinking): the library modules the app's dependencies
// bring, which the app context registers next to the modules of the app's own package list.
package expo.modules;

import expo.modules.camera.CameraViewModule;
import expo.modules.filesystem.FileSystemModule;
import expo.modules.imagepicker.ImagePickerModule;
import expo.modules.kotlin.modules.Module;
import expo.modules.video.VideoModule;
import java.util.Arrays;
import java.util.List;
import unnamed.AccelerometerModule;
import unnamed.DocumentScanner;
import unnamed.ExpoMagnetometerUncalibratedModule;
import unnamed.GyroscopeModule;
import unnamed.LocationBridge;
import unnamed.VideoThumbnails;

public final class ExpoModulesPackageList {
  private ExpoModulesPackageList() {}

  public static List<Class<? extends Module>> getModulesList() {
    return Arrays.asList(AccelerometerModule.class, GyroscopeModule.class, ExpoMagnetometerUncalibratedModule.class,
        LocationBridge.class, FileSystemModule.class,
        ImagePickerModule.class, DocumentScanner.class, VideoThumbnails.class, CameraViewModule.class,
        VideoModule.class);
  }
}
