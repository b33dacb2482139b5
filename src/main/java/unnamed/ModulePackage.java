package unnamed;

import android.content.Context;
import java.util.List;

/** A package of native code the app links, as the package list names it. */
public interface ModulePackage {
  List<AppLifecycleListener> createLifecycleListeners(Context context);
}
