package unnamed;

/** The notification part of an FCM message. */
public final class PushNotification {
  public final String title;
  public final String body;

  public PushNotification(NotificationParams params) {
    this.title = params.getString("title");
    this.body = params.getString("body");
  }
}
