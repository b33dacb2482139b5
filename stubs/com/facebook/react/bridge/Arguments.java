// Stand-in for React Native's Arguments: makes the arrays and maps handed to JS (plain Java lists and maps here).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class Arguments {
  private Arguments() {}

  public static WritableArray createArray() {
    return new ListArray();
  }

  public static WritableMap createMap() {
    return new MapOfValues();
  }

  /** A map handed to JS, kept as a Java map. */
  public static final class MapOfValues extends LinkedHashMap<String, Object> implements WritableMap {
    @Override
    public void putDouble(String key, double value) {
      put(key, value);
    }
  }

  /** An array handed to JS, kept as a Java list. */
  public static final class ListArray extends ArrayList<Object> implements WritableArray {
    @Override
    public void pushDouble(double value) {
      add(value);
    }
  }
}
