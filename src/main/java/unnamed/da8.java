package unnamed;

import android.content.Context;
import android.os.Process;

/** ContextCompat.checkSelfPermission: 0 when granted, -1 when not. */
public final class da8 {
    private da8() {}

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
