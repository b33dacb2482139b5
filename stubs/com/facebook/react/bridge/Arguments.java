// Stand-in for React Native's Arguments: makes the arrays handed to JS (plain Java lists here).
package com.facebook.react.bridge;

import java.util.ArrayList;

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
    public boolean isNull(int index) {
      return get(index) == null;
    }

    @Override
    public double getDouble(int index) {
      return ((Number) get(index)).doubleValue();
    }
  }
}
