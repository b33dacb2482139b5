// Stands in for Expo modules' ExpoView (expo-modules-core): the base class of a module's native view, a LinearLayout
// made with the app context it belongs to.
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import expo.modules.kotlin.AppContext;

public class s52 extends LinearLayout {
  public final AppContext appContext;

  public s52(Context context, AppContext appContext) {
    super(context);
    this.appContext = appContext;
  }
}
