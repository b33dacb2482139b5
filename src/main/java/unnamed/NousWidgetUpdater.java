/*
 * Renders a stored WidgetState into home-screen widget layouts and pushes them. updateWidgets
 * loads one snapshot and builds it twice with createViews, once as the wide layout and once as the
 * square layout. createViews sets images, text and visibility from the state, then calls
 * bindAction for each tappable view. bindAction encodes the action and its arguments both in a
 * nous-widget URI and in extras, and attaches them as a broadcast PendingIntent aimed at
 * NousWidgetActionReceiver.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import app.nous.nativebridge.widget.NousSquareWidgetProvider;
import app.nous.nativebridge.widget.NousWideWidgetProvider;
import app.nous.nativebridge.widget.NousWidgetActionReceiver;
import app.nous.rsq.R;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class NousWidgetUpdater {

    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fixed map from each selectable place to its button view; createViews loops over it to bind
     * one prompt action per place.
     */
    public static final Map<WidgetPlace, Integer> placeViewIds;

    static {
        Pair<WidgetPlace, Integer>[] pairs = new Pair[4];
        pairs[0] = new Pair<>(WidgetPlace.HOME, R.id.widget_place_home);
        pairs[1] = new Pair<>(WidgetPlace.WORK, R.id.widget_place_work);
        pairs[2] = new Pair<>(WidgetPlace.GYM, R.id.widget_place_gym);
        pairs[3] = new Pair<>(WidgetPlace.HERE, R.id.widget_place_here);
        placeViewIds = MapsKt.mapOf(pairs);
    }

    public static RemoteViews createViews(Context context, WidgetState state, boolean square) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                square ? R.layout.widget_nous_square : R.layout.widget_nous_wide);
        // Only the square layout has the sleep and check-in tabs; the tab checkin shows the
        // check-in face and dims the sleep tab to alpha 128 of 255, and any other tab does the
        // reverse.
        if (square) {
            boolean checkin = state.tab.equals("checkin");
            views.setViewVisibility(R.id.widget_sleep_face, checkin ? View.GONE : View.VISIBLE);
            views.setViewVisibility(R.id.widget_checkin_face, checkin ? View.VISIBLE : View.GONE);
            views.setInt(R.id.widget_tab_sleep, "setImageAlpha", checkin ? 128 : 255);
            views.setInt(R.id.widget_tab_checkin, "setImageAlpha", checkin ? 255 : 128);
            // Mask 48 is 0x10 plus 0x20, so place and token are cleared and only the tab value
            // reaches the intent.
            bindAction(views, context, R.id.widget_tab_sleep, "Sleep", "tab", null, null, "sleep", 48);
            bindAction(views, context, R.id.widget_tab_checkin, "Check in", "tab", null, null, "checkin", 48);
        }

        boolean asleep = state.asleep;
        views.setImageViewResource(
                R.id.widget_sleep_backdrop,
                asleep ? R.drawable.nous_widget_asleep : R.drawable.nous_widget_awake);
        views.setImageViewResource(
                R.id.widget_sleep_toggle,
                asleep ? R.drawable.ic_widget_sun : R.drawable.ic_widget_moon);
        bindAction(
                views,
                context,
                R.id.widget_sleep_toggle,
                asleep ? "Wake up" : "Go to sleep",
                "sleep",
                null,
                null,
                null,
                112);

        // A pending place request is ignored while asleep, so the asleep status takes priority and
        // the confirmation row stays hidden.
        WidgetPlace requestedPlace = asleep ? null : state.place;
        String status;
        if (asleep) {
            status = "Check-in paused";
        } else if (requestedPlace != null) {
            status = "Check in at " + requestedPlace.label + "?";
        } else if (state.checkedIn) {
            status = "Checked in";
        } else {
            status = "";
        }
        // The place buttons and the status line never show together: an empty status, meaning
        // awake with no request and not checked in, shows the places instead.
        views.setViewVisibility(R.id.widget_places, status.isEmpty() ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.widget_status, !status.isEmpty() ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.widget_status, status);
        views.setViewVisibility(R.id.widget_confirmation, requestedPlace != null ? View.VISIBLE : View.GONE);

        for (Map.Entry<WidgetPlace, Integer> entry : placeViewIds.entrySet()) {
            WidgetPlace place = entry.getKey();
            bindAction(views, context, entry.getValue().intValue(), place.label, "prompt", place, null, null, 96);
        }
        if (requestedPlace != null) {
            // Mask 64 clears only the tab, so cancel and confirm both carry the requested place
            // and the state's token.
            bindAction(views, context, R.id.widget_cancel, "Cancel", "cancel", requestedPlace, state.token, null, 64);
            bindAction(views, context, R.id.widget_confirm, "Confirm check-in", "confirm", requestedPlace, state.token, null, 64);
        }
        return views;
    }

    // Bits 0x10, 0x20 and 0x40 of defaultsMask reset place, token and tab to null.
    public static void bindAction(
            RemoteViews views,
            Context context,
            int viewId,
            String label,
            String action,
            WidgetPlace place,
            String token,
            String tab,
            int defaultsMask) {
        if ((defaultsMask & 0x10) != 0) {
            place = null;
        }
        if ((defaultsMask & 0x20) != 0) {
            token = null;
        }
        if ((defaultsMask & 0x40) != 0) {
            tab = null;
        }
        // The place name takes precedence over the tab, then control; a missing token becomes
        // default. Intent matching compares data but not extras, so with request code 0 these
        // distinct URIs keep one button's PendingIntent from replacing another's.
        Uri uri = new Uri.Builder()
                .scheme("nous-widget")
                .authority(action)
                .appendPath(place != null ? place.name : tab == null ? "control" : tab)
                .appendPath(token == null ? "default" : token)
                .build();
        Intent intent = new Intent(context, NousWidgetActionReceiver.class)
                .setAction(action)
                .setData(uri)
                .putExtra("place", place != null ? place.name : null)
                .putExtra("token", token)
                .putExtra("tab", tab);
        views.setContentDescription(viewId, label);
        // FLAG_IMMUTABLE makes the receiver get the intent exactly as built here.
        views.setOnClickPendingIntent(
                viewId,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // One snapshot feeds both layouts, so wide and square widgets show the same state.
        WidgetState snapshot = WidgetClient.INSTANCE.loadState(context);
        ComponentName wideProvider = new ComponentName(context, NousWideWidgetProvider.class);
        ComponentName squareProvider = new ComponentName(context, NousSquareWidgetProvider.class);
        manager.updateAppWidget(manager.getAppWidgetIds(wideProvider), createViews(context, snapshot, false));
        manager.updateAppWidget(manager.getAppWidgetIds(squareProvider), createViews(context, snapshot, true));
    }
}
