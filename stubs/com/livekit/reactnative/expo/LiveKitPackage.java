// Stand-in for LiveKit's Expo package: the one package of the app that gives a lifecycle listener.
package com.livekit.reactnative.expo;

import android.content.Context;
import java.util.Collections;
import java.util.List;
import unnamed.AppLifecycleListener;
import unnamed.ModulePackage;

public final class LiveKitPackage implements ModulePackage {
  @Override
  public List<AppLifecycleListener> createLifecycleListeners(Context context) {
    return Collections.singletonList(new AppLifecycleListener() {});
  }
}
