// Stand-in for React Native's settable future: a future its producer completes with a value or an error.
package com.facebook.react.common.futures;

import java.util.concurrent.CompletableFuture;

public class SimpleSettableFuture<T> extends CompletableFuture<T> {
  public void set(T result) {
    complete(result);
  }

  public void setException(Exception error) {
    completeExceptionally(error);
  }
}
