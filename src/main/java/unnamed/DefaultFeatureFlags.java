package unnamed;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsProvider;

/** React Native's feature flags for the experimental channel. */
public final class DefaultFeatureFlags implements ReactNativeFeatureFlagsProvider {
  public final int kind;

  public DefaultFeatureFlags(int kind) {
    this.kind = kind;
  }
}
