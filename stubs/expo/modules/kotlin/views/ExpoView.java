// Stands in for Expo modules' ExpoView (expo-modules-core): the base class of a module's native view, a LinearLayout
// made with the app context it belongs to.
package expo.modules.kotlin.views;

import android.content.Context;
import android.widget.LinearLayout;
import expo.modules.kotlin.AppContext;

public class ExpoView extends LinearLayout {
  public final AppContext appContext;

  public ExpoView(Context context, AppContext appContext) {
    super(context);
    this.appContext = appContext;
  }
}
