// Stand-in for React Native's native feature-flag store: it keeps the provider it is given.
package com.facebook.react.internal.featureflags;

public final class ReactNativeFeatureFlagsCxxInterop {
  public static ReactNativeFeatureFlagsProvider provider;

  private ReactNativeFeatureFlagsCxxInterop() {}

  public static void override(ReactNativeFeatureFlagsProvider flags) {
    provider = flags;
  }
}
