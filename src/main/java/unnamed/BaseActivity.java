package unnamed;

import android.app.Activity;
import android.content.Intent;

import app.nous.rsq.MainApplication;

import com.facebook.react.ReactHost;

/**
 * The React Native activity: it shows the JS app of the application's React host, hands each new
 * intent's link to JS, and lets JS handle a back press first.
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

  /** The back handling that runs when JS did not consume the back press. */
  public void onDefaultBackPressed() {
    super.onBackPressed();
  }
}
