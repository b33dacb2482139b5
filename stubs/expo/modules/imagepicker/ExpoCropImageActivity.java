// Stand-in for expo-image-picker's crop activity (its class set-up read by the insets listener).
package expo.modules.imagepicker;

import android.app.Activity;

public class ExpoCropImageActivity extends Activity {
  public static int K0;
}
