package unnamed;

import android.os.Bundle;

/** A request to Play services over its Messenger: id, what, data and flags. */
public final class MessengerRequest {
  public final int id;
  public final int what;
  public final Bundle data;
  public final int flags;

  public MessengerRequest(int id, int what, Bundle data, int flags) {
    this.id = id;
    this.what = what;
    this.data = data;
    this.flags = flags;
  }
}
