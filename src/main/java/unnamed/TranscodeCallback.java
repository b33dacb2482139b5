package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/** Ends a blocking compression: on success the output path becomes the result; either way the waiter is released. */
public final class TranscodeCallback {
  public final ReactApplicationContext reactContext;
  public final String outputPath;
  public final Semaphore semaphore;
  public final int bitRate;
  public final AtomicReference result;

  public TranscodeCallback(ReactApplicationContext reactContext, String outputPath, Semaphore semaphore, int bitRate, AtomicReference result) {
    this.reactContext = reactContext;
    this.outputPath = outputPath;
    this.semaphore = semaphore;
    this.bitRate = bitRate;
    this.result = result;
  }

  public void onCompleted() {
    result.set(outputPath);
    semaphore.release();
  }

  public void onFailed(Throwable error) {
    semaphore.release();
  }
}
