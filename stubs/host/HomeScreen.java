// Stands in for the home screen that hosts the app's widgets: it places one wide and one square widget,
// asks their providers to update, taps their views and reads back what each view shows. It also holds the
// launcher's other widget-job commands: log in, a location fix, letting time pass.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import app.nous.nativebridge.widget.NousSquareWidgetProvider;
import app.nous.nativebridge.widget.NousWideWidgetProvider;
import java.time.Duration;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.NousWidgetUpdater;

public final class HomeScreen {
  public static final int WIDE = 1;
  public static final int SQUARE = 2;

  private HomeScreen() {}

  private static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  private static ShadowAppWidgetManager widgets() {
    return shadowOf(AppWidgetManager.getInstance(context()));
  }

  /** Places both widgets (once) and sends each provider the update broadcast, as the launcher would. */
  public static void update() {
    ComponentName wide = new ComponentName(context(), NousWideWidgetProvider.class);
    if (AppWidgetManager.getInstance(context()).getAppWidgetIds(wide).length == 0) {
      widgets().bindAppWidgetId(WIDE, wide);
      widgets().bindAppWidgetId(SQUARE, new ComponentName(context(), NousSquareWidgetProvider.class));
    }
    send(NousWideWidgetProvider.class, WIDE);
    send(NousSquareWidgetProvider.class, SQUARE);
  }

  private static void send(Class<?> provider, int id) {
    context().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        .setComponent(new ComponentName(context(), provider))
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    settle();
  }

  /** Taps the view of that id name ("widget_sleep_toggle") on a widget. */
  public static void tap(int widget, String viewName) {
    View view = widgets().getViewFor(widget).findViewById(idOf(viewName));
    view.performClick();
    settle();
  }

  /** Lets the main thread and the widgets' background executor finish what they were given. */
  public static void settle() {
    for (int round = 0; round < 3; round++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        NousWidgetUpdater.backgroundExecutor.submit(() -> {}).get();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static int idOf(String viewName) {
    return context().getResources().getIdentifier(viewName, "id", context().getPackageName());
  }

  /** Each visible view with an id: its name, then its text or its image, one a line. */
  public static String describe(int widget) {
    StringBuilder out = new StringBuilder();
    describe(widgets().getViewFor(widget), out);
    return out.toString();
  }

  private static void describe(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view.getId() > 0) {
      out.append(context().getResources().getResourceEntryName(view.getId()));
      if (view instanceof TextView) {
        out.append(" text=\"").append(((TextView) view).getText()).append('"');
      } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
        int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
        out.append(" image=").append(image > 0 ? context().getResources().getResourceEntryName(image) : "?");
        if (((ImageView) view).getImageAlpha() != 255) {
          out.append(" alpha=").append(((ImageView) view).getImageAlpha());
        }
      }
      if (view.getContentDescription() != null) {
        out.append(" label=\"").append(view.getContentDescription()).append('"');
      }
      out.append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        describe(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  /** Logs USER in at the server and keeps the session cookie in the WebView, as the app's login would. */
  static void login(String user) {
    try {
      WidgetEndpoints.start();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    CookieManager.getInstance().setCookie("https://widget.example", WidgetEndpoints.login(user));
    System.out.println("logged in: " + user);
  }

  /** "LAT LNG [AGE_SECONDS]": the device's last GPS fix, with location allowed for the app. */
  static void location(String[] values) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(Double.parseDouble(values[0]));
    fix.setLongitude(Double.parseDouble(values[1]));
    fix.setTime(System.currentTimeMillis() - 1000 * (values.length > 2 ? Long.parseLong(values[2]) : 0));
    shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    System.out.println("location fix: " + fix.getLatitude() + ", " + fix.getLongitude());
  }

  /** Lets MS milliseconds pass, on the wall clock and on the main thread's clock. */
  static void waitFor(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    HomeScreen.settle();
  }

  /** Both widgets' views, any activity the app opened, and the posts the server received. */
  static void printWidgets() {
    System.out.print("wide widget:\n" + HomeScreen.describe(HomeScreen.WIDE));
    System.out.print("square widget:\n" + HomeScreen.describe(HomeScreen.SQUARE));
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (opened != null) {
      System.out.println("opened: " + opened.getData());
    }
    synchronized (WidgetEndpoints.posts) {
      for (JSONObject post : WidgetEndpoints.posts) {
        System.out.println("server received post: " + post);
      }
      WidgetEndpoints.posts.clear();
    }
  }
}
