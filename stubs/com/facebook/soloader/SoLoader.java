// Stand-in for Facebook's SoLoader: no native library is loaded here; it keeps the set-up the app
// gives it and the names it is asked to load.
package com.facebook.soloader;

import android.content.Context;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SoLoader {
  public static Object externalSoMapping;
  public static boolean initialized;
  public static final List<String> loadedLibraries = new ArrayList<>();

  private SoLoader() {}

  public static void init(Context context, int flags) throws IOException {
    initialized = true;
  }

  public static boolean loadLibrary(String name) {
    if (!initialized) {
      throw new IllegalStateException("SoLoader.init() not yet called");
    }
    loadedLibraries.add(name);
    return true;
  }
}
