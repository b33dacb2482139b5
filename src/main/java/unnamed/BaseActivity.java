package unnamed;

import android.app.Activity;
import android.content.Intent;

import app.nous.rsq.MainApplication;

import com.facebook.react.ReactHost;

/**
 * The React Native activity: it shows the JS app of the application's React host, hands each new
 * intent's link to JS, lets JS handle a back press first, and hands permission answers and activity results on.
 */
public class BaseActivity extends Activity {
  public ReactHost getReactHost() {
    return (ReactHost) ((MainApplication) getApplication()).reactHost.getValue();
  }

  @Override
  public void onResume() {
    super.onResume();
    getReactHost().onHostResume(this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    getReactHost().onNewIntent(intent);
  }

  @Override
  public void onBackPressed() {
    if (!getReactHost().onBackPressed()) {
      onDefaultBackPressed();
    }
  }

  /** The system's answer to a permission dialog goes to the request waiting for it. */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /** The result of an activity started for one goes through the React host to the modules waiting for it. */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    getReactHost().onActivityResult(this, requestCode, resultCode, data);
  }

  /** The back handling that runs when JS did not consume the back press. */
  public void onDefaultBackPressed() {
    super.onBackPressed();
  }
}
