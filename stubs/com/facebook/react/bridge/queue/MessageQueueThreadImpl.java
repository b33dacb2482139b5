// Stand-in for React Native's message queue thread: the step that runs a callable on the queue for a future.
package com.facebook.react.bridge.queue;

import com.facebook.react.common.futures.SimpleSettableFuture;

import java.util.concurrent.Callable;

public class MessageQueueThreadImpl {
  /** Runs the callable and completes the future with its result or its failure. */
  public static void callForFuture(SimpleSettableFuture future, Callable callable) {
    try {
      future.set(callable.call());
    } catch (Exception e) {
      future.setException(e);
    }
  }
}
