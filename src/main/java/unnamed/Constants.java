package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** What the Play services RPC talks to: the context and the installed Play services' metadata. */
public final class Constants {
  public final Context context;
  public final Metadata metadata;

  public Constants(Context context) {
    this.context = context;
    this.metadata = new Metadata(context);
  }

  /** The installed Play services package. */
  public static final class Metadata {
    private final Context context;

    Metadata(Context context) {
      this.context = context;
    }

    /** Play services' version code, or 0 when it is not installed. */
    public int getVersion() {
      try {
        return (int) context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
      } catch (PackageManager.NameNotFoundException e) {
        return 0;
      }
    }
  }
}
