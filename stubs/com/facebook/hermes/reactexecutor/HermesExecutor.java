// Stand-in for Hermes' executor: the Hermes JS engine is not rebuilt, so the executor only names itself.
package com.facebook.hermes.reactexecutor;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JavaScriptExecutor;

import unnamed.HermesInitializer;

public class HermesExecutor extends JavaScriptExecutor {
  public static final HermesInitializer Companion = new HermesInitializer();

  public HermesExecutor(HybridData hybridData) {
    super(hybridData);
  }

  @Override
  public String getName() {
    return "HermesExecutor";
  }
}
