package unnamed;

import com.facebook.soloader.SoLoader;

/** The rest of React Native's new-architecture start: its switches and its native defaults. */
public final class ReactConfig {
  public static boolean newArchitectureEnabled;

  private ReactConfig() {}

  public static void initialize() {
    SoLoader.loadLibrary("react_newarchdefaults");
    newArchitectureEnabled = true;
  }
}
