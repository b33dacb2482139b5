package app.nous.nativebridge;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.nous.rsq.R;

import com.google.firebase.messaging.FirebaseMessagingService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.FcmFacade;
import unnamed.NotificationParams;
import unnamed.PushNotification;
import unnamed.RemoteMessage;
import unnamed.StringExtensions;

/** Shows inbox notifications for incoming FCM messages and stores refreshed tokens. */
public final class NousFirebaseMessagingService extends FirebaseMessagingService {
  @Override
  public final void onNewToken(String token) {
    // Blank tokens are skipped, so a stored token is never replaced by an empty one.
    if (!StringsKt.isBlank(token)) {
      getSharedPreferences("nous_fcm_prefs", MODE_PRIVATE)
        .edit()
        .putString("fcm_token", token)
        .apply();
    }
  }

  @Override
  public final void onMessageReceived(RemoteMessage message) {
    // On Android 13 and later, posting needs the runtime POST_NOTIFICATIONS grant; without it the
    // message is dropped silently.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
      return;
    }

    final NotificationManager manager = getSystemService(NotificationManager.class);
    if (!manager.areNotificationsEnabled()) {
      return;
    }

    final String dataTitle = message.getData().get("title");
    // A missing or blank data title falls back to the payload title and then to "Nous", so a
    // notification always has a title.
    String title = dataTitle != null && !StringsKt.isBlank(dataTitle) ? dataTitle : null;
    if (title == null) {
      final PushNotification notification = notificationOf(message);
      title = notification != null ? notification.title : null;
      if (title == null || StringsKt.isBlank(title)) {
        title = "Nous";
      }
    }
    final String dataBody = message.getData().get("body");
    String body = dataBody != null && !StringsKt.isBlank(dataBody) ? dataBody : null;
    if (body == null) {
      final PushNotification notification = notificationOf(message);
      body = notification != null ? notification.body : null;
      // Unlike the title, the body has no default: with no usable body in either source, nothing
      // is shown.
      if (body == null || StringsKt.isBlank(body)) {
        return;
      }
    }

    String deepPath = message.getData().get("url");
    if (deepPath != null) {
      deepPath = StringsKt.trim(deepPath).toString();
    } else {
      deepPath = null;
    }
    if (deepPath == null) {
      deepPath = "";
    }

    if (StringExtensions.startsWithIf(deepPath, "/messages/", false) && deepPath.length() > 10) {
      deepPath = "/chat/" + StringsKt.removePrefix(deepPath, "/messages/");
    } else if (StringExtensions.startsWithIf(deepPath, "/u/", false) && deepPath.length() > 3) {
      deepPath = "/profile/" + StringsKt.removePrefix(deepPath, "/u/");
    } else if (StringExtensions.startsWithIf(deepPath, "/arcade/room/", false) && deepPath.length() > 13) {
      deepPath = "/arcade/table/" + StringsKt.removePrefix(deepPath, "/arcade/room/");
    } else if (!StringExtensions.startsWithIf(deepPath, "/", false)) {
      deepPath = "/inbox";
    }

    final String target = "nous://" + deepPath;
    final String language = this.getResources().getConfiguration().getLocales().get(0).getLanguage();
    // Arabic locales get an Arabic channel label; the channel is registered again under the same
    // id on every message.
    final String channelName = Intrinsics.areEqual(language, "ar") ? "الوارد" : "Inbox";
    final NotificationChannel channel = new NotificationChannel(
      "nous-inbox-alerts",
      channelName,
      NotificationManager.IMPORTANCE_HIGH
    );
    channel.enableVibration(true);
    manager.createNotificationChannel(channel);

    final Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
    final Intent intent = launchIntent != null
      ? launchIntent
      : new Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(this.getPackageName());
    // Either base intent becomes a VIEW of the target link, and SINGLE_TOP with CLEAR_TOP reuses
    // an existing instance of the launched activity instead of stacking a new one.
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(target));
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Ids fall in 301..390 (a remainder of 0..89 plus 301) and also serve as the PendingIntent
    // request code. Two messages whose times give the same remainder replace each other's
    // notification and, through FLAG_UPDATE_CURRENT, its pending intent.
    final int id = (int) (System.currentTimeMillis() % 90L) + 301;
    final String recipient = message.getData().get("userId");

    // The owner check and the post run under the shared lock, so other code holding
    // FcmFacade cannot change the owner in between.
    synchronized(FcmFacade.INSTANCE) {
      final String active = this.getSharedPreferences("nous_fcm_prefs", MODE_PRIVATE).getString("active_owner", null);
      // With no stored owner, every message is dropped. A message without "userId" is shown for
      // whichever owner is active, and one with a different "userId" is dropped.
      if (active == null || (recipient != null && !recipient.equals(active))) {
        return;
      }
      final Notification notification = new Notification.Builder(this, "nous-inbox-alerts")
        .setSmallIcon(R.drawable.nous_push_mark)
        .setContentTitle(title)
        .setContentText(body)
        .setStyle(new Notification.BigTextStyle().bigText(body))
        .setVisibility(Notification.VISIBILITY_PRIVATE)
        .setCategory(Notification.CATEGORY_MESSAGE)
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(
          this,
          id,
          intent,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        ))
        .build();
      manager.notify(id, notification);
    }
  }

  /** Lazily attaches the notification payload parsed from the message bundle. */
  private static PushNotification notificationOf(RemoteMessage message) {
    final Bundle bundle = message.bundle;
    // Parsing happens only when nothing is cached and the bundle holds notification fields, so
    // repeated calls reuse one PushNotification and can still return null.
    if (message.notification == null && NotificationParams.isNotification(bundle)) {
      message.notification = new PushNotification(new NotificationParams(bundle));
    }
    return message.notification;
  }
}
