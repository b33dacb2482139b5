package unnamed;

import android.content.Context;

/** A component that holds the application context. */
public final class ContextComponent {
  public final Context context;

  public ContextComponent(Context context) {
    this.context = context;
  }
}
