// Stand-in for UnifiedPush connector's LinkActivity: the distributor link screen and its result callback.
package org.unifiedpush.android.connector.internal;

import android.app.Activity;
import unnamed.MultiFunction;

public class LinkActivity extends Activity {
  /** Called with whether the link to a distributor succeeded. */
  public static MultiFunction linkCallback = new MultiFunction(5);
}
