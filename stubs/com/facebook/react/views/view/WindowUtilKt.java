// Stand-in for React Native's window helpers: the edge-to-edge switch.
package com.facebook.react.views.view;

public final class WindowUtilKt {
  public static boolean isEdgeToEdgeFeatureFlagOn;

  private WindowUtilKt() {}

  public static void setEdgeToEdgeFeatureFlagOn() {
    isEdgeToEdgeFeatureFlagOn = true;
  }
}
