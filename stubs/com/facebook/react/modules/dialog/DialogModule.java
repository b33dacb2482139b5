// Stand-in for React Native's dialog module (Alert.alert): shows an alert on the current activity; the clicked
// button or the dismissal goes once to the JS action callback, through the app's DialogResultListener.
package com.facebook.react.modules.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import unnamed.DialogResultListener;

public class DialogModule {
  public static final String ACTION_BUTTON_CLICKED = "buttonClicked";
  public static final String ACTION_DISMISSED = "dismissed";

  private final ReactApplicationContext reactContext;

  public DialogModule(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  public ReactApplicationContext getReactApplicationContext() {
    return reactContext;
  }

  /** Options: title, message, buttonPositive, buttonNegative, buttonNeutral, cancelable (default true). */
  public AlertDialog showAlert(ReadableMap options, Callback errorCallback, Callback actionCallback) {
    Activity activity = reactContext.getCurrentActivity();
    if (activity == null) {
      errorCallback.invoke("Tried to show an alert while not attached to an Activity");
      return null;
    }
    DialogResultListener listener = new DialogResultListener(this, actionCallback);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // Only the title, message, three buttons and cancelable are read here; React Native's dialog
    // module also shows a list of choices from an items option.
    if (options.hasKey("title")) {
      builder.setTitle(options.getString("title"));
    }
    if (options.hasKey("message")) {
      builder.setMessage(options.getString("message"));
    }
    if (options.hasKey("buttonPositive")) {
      builder.setPositiveButton(options.getString("buttonPositive"), listener);
    }
    if (options.hasKey("buttonNegative")) {
      builder.setNegativeButton(options.getString("buttonNegative"), listener);
    }
    if (options.hasKey("buttonNeutral")) {
      builder.setNeutralButton(options.getString("buttonNeutral"), listener);
    }
    builder.setCancelable(!options.hasKey("cancelable") || Boolean.TRUE.equals(options.toHashMap().get("cancelable")));
    builder.setOnDismissListener(listener);
    AlertDialog dialog = builder.create();
    dialog.show();
    // This stub returns the dialog, unlike React Native's showAlert, which returns nothing.
    return dialog;
  }
}
