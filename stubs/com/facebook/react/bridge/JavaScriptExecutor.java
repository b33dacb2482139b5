// Stand-in for React Native's JavaScriptExecutor: the JS engine's executor, a native object (no JS engine here).
package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

public abstract class JavaScriptExecutor {
  private final HybridData hybridData;

  protected JavaScriptExecutor(HybridData hybridData) {
    this.hybridData = hybridData;
  }

  public abstract String getName();
}
