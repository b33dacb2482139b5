// Stands in for the home screen's widget host as Robolectric plays it: its AppWidgetManager shadow applies each update
// to the placed widget's views at once, in the calling thread, where a device hands it to the launcher process. The
// app updates from the main thread and from the widgets' background executor, so the updates are applied one at a time.
package host;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class SerialAppWidgetManager extends ShadowAppWidgetManager {
  @Override
  @Implementation
  protected synchronized void updateAppWidget(int[] appWidgetIds, RemoteViews views) {
    super.updateAppWidget(appWidgetIds, views);
  }

  @Override
  @Implementation
  protected synchronized void updateAppWidget(int appWidgetId, RemoteViews views) {
    super.updateAppWidget(appWidgetId, views);
  }
}
