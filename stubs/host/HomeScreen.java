// Stands in for the home screen that hosts the app's widgets: it places one wide and one square widget,
// asks their providers to update, taps their views and reads back what each view shows.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.nous.nativebridge.widget.NousSquareWidgetProvider;
import app.nous.nativebridge.widget.NousWideWidgetProvider;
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
}
