// Stand-in for React Native's StateWrapper: a Fabric view's state, which native code updates for JS.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.WritableMap;

public interface StateWrapper {
  void updateState(WritableMap state);
}
