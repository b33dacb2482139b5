package unnamed;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsProvider;

/** React Native's feature-flag overrides: kind 0 for the canary channel, 1 for the stable one. */
public final class OverrideFeatureFlags implements ReactNativeFeatureFlagsProvider {
  public final int kind;

  public OverrideFeatureFlags(int kind) {
    this.kind = kind;
  }
}
