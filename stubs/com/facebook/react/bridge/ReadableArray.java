// Stand-in for React Native's ReadableArray: an array JS handed to native code.
package com.facebook.react.bridge;

public interface ReadableArray {
  boolean isNull(int index);

  double getDouble(int index);
}
