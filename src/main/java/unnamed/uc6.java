package unnamed;

import android.os.Bundle;

/** A session result: a code and extras (media3 SessionResult; RunnableTask kind 19). */
public class uc6 {
  public final int a;
  public final Bundle b;

  public uc6(int a) {
    this.a = a;
    this.b = Bundle.EMPTY;
  }
}
