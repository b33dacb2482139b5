// Stand-in for React Native's feature-flag provider type.
package com.facebook.react.internal.featureflags;

public interface ReactNativeFeatureFlagsProvider {}
