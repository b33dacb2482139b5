package unnamed;

import android.content.Context;

/** The Web Push keys of each push instance, rows of the table keys in NousDatabase. */
public final class WebPushKeyStore {
  public final NousDatabase helper;

  public WebPushKeyStore(Context context) {
    this(NousDatabase.INSTANCE.get(context));
  }

  WebPushKeyStore(NousDatabase helper) {
    this.helper = helper;
  }

  public void deleteKeys(String instance) {
    helper.getWritableDatabase().delete("keys", "instance = ?", new String[] {instance});
  }
}
