// The launcher's React Native UI commands: what the JS side and the views do for the UI jobs (an Alert shown and
// answered, view events sent to JS, safe-area insets, a popup menu), and what reaches JS from them.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Insets;
import android.os.Looper;
import android.view.WindowInsets;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.dialog.DialogModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import java.util.Arrays;
import java.util.Map;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import unnamed.DialogDismissEvent;
import unnamed.DrawerSlideEvent;
import unnamed.InsetsListener;
import unnamed.InsetsReportingView;
import unnamed.MenuModel;
import unnamed.MenuPopupController;
import unnamed.PresenterCallback;
import unnamed.ResultValue;
import unnamed.TextInputEvent;

final class UiCommands {
  private UiCommands() {}

  private static AlertDialog alert;

  /** The JS side's end of the event dispatcher: prints each event a view sends. */
  static final EventDispatcher JS_EVENTS = event -> {
    ResultValue e = (ResultValue) event;
    Map<?, ?> body = (Map<?, ?>) e.getEventData();
    System.out.println("event: " + e.getEventName() + " " + new JSONObject(body) + " (view " + e.getViewTag() + ")");
  };

  /** JS calls Alert.alert with the options (JSON: title, message, buttonPositive/Negative/Neutral, cancelable). */
  static void alert(Activity activity, String json) throws Exception {
    ReactApplicationContext context = new ReactApplicationContext(activity);
    context.onHostResume(activity);
    JSONObject options = new JSONObject(json);
    Arguments.HashWritableMap map = new Arguments.HashWritableMap();
    for (String key : (Iterable<String>) options::keys) {
      map.put(key, options.get(key));
    }
    alert = new DialogModule(context).showAlert(map,
        args -> System.out.println("alert error: " + Arrays.toString(args)),
        args -> System.out.println("alert result: " + Arrays.toString(args)));
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("alert shown: " + alert.isShowing());
  }

  /** The user taps the alert's positive, negative or neutral button. */
  static void alertClick(String button) {
    int which = button.equals("negative") ? DialogInterface.BUTTON_NEGATIVE
        : button.equals("neutral") ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE;
    alert.getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The user dismisses the alert (back or a tap outside). */
  static void alertDismiss() {
    alert.cancel();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * A view sends an event to JS: "text-input TYPE TEXT" (0 end editing ... 5 toolbar item), "dialog-dismiss true|false",
   * "drawer-slide OFFSET".
   */
  static void viewEvent(String argument) {
    String[] words = argument.split("\\s+", 3);
    ResultValue event;
    switch (words[0]) {
      case "text-input":
        event = new TextInputEvent(words.length > 2 ? words[2] : "", 7, 1, Integer.parseInt(words[1]));
        break;
      case "dialog-dismiss":
        event = new DialogDismissEvent(8, 1, Boolean.parseBoolean(words[1]));
        break;
      case "drawer-slide":
        event = new DrawerSlideEvent(9, 1, Float.parseFloat(words[1]));
        break;
      default:
        System.out.println("unknown view event: " + words[0]);
        return;
    }
    JS_EVENTS.dispatchEvent(event);
  }

  /**
   * The window gives React Native's safe-area view system bar insets (pixels: LEFT TOP RIGHT BOTTOM); prints the
   * state the view pushes to JS (dips).
   */
  static void insets(Activity activity, String argument) {
    String[] px = argument.trim().split("\\s+");
    ReactApplicationContext context = new ReactApplicationContext(activity);
    InsetsReportingView view = new InsetsReportingView(context);
    view.stateWrapper = state -> System.out.println("safe-area state: " + new JSONObject((Map<?, ?>) state));
    view.setOnApplyWindowInsetsListener(new InsetsListener(3, view));
    WindowInsets insets = new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(
        Integer.parseInt(px[0]), Integer.parseInt(px[1]), Integer.parseInt(px[2]), Integer.parseInt(px[3]))).build();
    WindowInsets left = view.dispatchApplyWindowInsets(insets);
    System.out.println("insets consumed: " + left.isConsumed());
  }

  private static MenuPopupController menu;

  /** JS opens a popup menu (React Native's PopupMenuAndroid) with the items (separated by "|") on the activity. */
  static void popupMenu(Activity activity, String argument) {
    MenuModel model = new MenuModel();
    for (String title : argument.split("\\|")) {
      model.add(title.trim());
    }
    menu = new MenuPopupController(activity, model, activity.getWindow().getDecorView(), false, 0, 0);
    menu.presenterCallback = new PresenterCallback() {
      @Override
      public void onCloseMenu(MenuModel closed) {
        System.out.println("popup menu closed");
      }

      @Override
      public void onItemPicked(MenuModel picked, int index) {
        System.out.println("popup menu item: " + index + " " + picked.titles.get(index));
      }
    };
    menu.showAt(0, 0, true, false);
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("popup menu shown: " + menu.isShowing() + " " + menu.popup.getClass().getSimpleName() + " "
        + menu.popup.window.getListView().getCount() + " items");
  }

  /** The user picks the popup menu's item at the index. */
  static void popupPick(String index) {
    int position = Integer.parseInt(index.trim());
    menu.popup.window.performItemClick(position);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
