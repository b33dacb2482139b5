package unnamed;

import android.os.Bundle;

/** A session result: a code and extras (media3 SessionResult; RunnableTask kind 19). */
public class SessionResult {
  public final int resultCode;
  public final Bundle extras;

  public SessionResult(int resultCode) {
    this.resultCode = resultCode;
    this.extras = Bundle.EMPTY;
  }
}
