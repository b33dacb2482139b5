// Stand-in for React Native's Arguments: makes the arrays and maps handed to JS (plain Java lists and maps here).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Arguments {
  private Arguments() {}

  public static WritableArray createArray() {
    return new ListArray();
  }

  /** An array handed to JS, kept as a Java list. */
  public static final class ListArray extends ArrayList<Object> implements WritableArray {
    @Override
    public void pushDouble(double value) {
      add(value);
    }

    @Override
    public void pushBoolean(boolean value) {
      add(value);
    }

    @Override
    public boolean isNull(int index) {
      return get(index) == null;
    }

    @Override
    public double getDouble(int index) {
      return ((Number) get(index)).doubleValue();
    }
  }

  public static WritableMap createMap() {
    return new HashWritableMap();
  }

  /** A map to or from JS, kept as a Java map (nested objects as maps). */
  public static class HashWritableMap extends LinkedHashMap<String, Object> implements WritableMap {
    public HashWritableMap() {}

    public HashWritableMap(Map<String, ?> values) {
      super(values);
    }

    @Override
    public boolean hasKey(String name) {
      return containsKey(name);
    }

    @Override
    public String getString(String name) {
      return (String) get(name);
    }

    @Override
    public double getDouble(String name) {
      return ((Number) get(name)).doubleValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ReadableMap getMap(String name) {
      Object value = get(name);
      return value == null ? null : new HashWritableMap((Map<String, ?>) value);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
      return new HashMap<>(this);
    }

    @Override
    public void putString(String key, String value) {
      put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
      put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
      put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
      put(key, value);
    }
  }
}
