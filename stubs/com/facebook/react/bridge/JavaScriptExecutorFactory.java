// Stand-in for React Native's JavaScriptExecutorFactory: makes the JS executor, and runs the sampling profiler.
package com.facebook.react.bridge;

public interface JavaScriptExecutorFactory {
  JavaScriptExecutor create() throws Exception;

  void startSamplingProfiler();

  void stopSamplingProfiler(String filename);
}
