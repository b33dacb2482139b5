/*
 * Robolectric tests for the embedded push stream service. Each case registers an owner through
 * PushFixture, subscribes it on a local PushServer, sets the session cookie and enables the
 * stream, then starts the service. Queued server events are expected to become notifications on
 * separate inbox and announcement channels. As each event is handled, the registration's lastEvent
 * moves through e1, e2. The stream runs on another thread, so checks poll through
 * PushFixture.await instead of asserting at once.
 */
package app.nous.nativebridge;

import static app.nous.nativebridge.PushFixture.await;
import static app.nous.nativebridge.PushFixture.read;
import static app.nous.nativebridge.PushFixture.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.CookieManager;
import com.facebook.react.bridge.ReactApplicationContext;
import host.AndroidKeyStoreProvider;
import host.PushServer;
import java.util.List;
import java.util.stream.Collectors;
import kotlinx.serialization.json.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import unnamed.NousDatabase;
import unnamed.NousPushRegistry;

@RunWith(RobolectricTestRunner.class)
public class NousPushServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private PushServer server;
  /**
   * Stays null in tests that never build the service, so tearDown checks it before destroying.
   */
  private ServiceController<NousPushService> service;

  @Before
  public void setUp() throws Exception {
    // Must come before register, which seals the private key with the key store's secret key.
    AndroidKeyStoreProvider.install();
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    server = new PushServer();
  }

  @After
  public void tearDown() {
    // The server goes first: on the JVM, closing a TLS socket waits for a read blocked on it.
    server.stop();
    if (service != null) {
      service.destroy();
    }
    NousDatabase.INSTANCE.get(app).close();
  }

  /** Registers and enables the owner's stream, hands it to the server and starts the service. */
  private String startStream(String owner, String cookie) throws Exception {
    JsonObject registration = register(app, owner, server.origin());
    String installation = read(registration, "installation");
    // Gives the server the registration's endpoint and keys under the signed-in owner, so events
    // queued for this installation can be sent on its stream.
    server.subscribe(server.signIn(owner), installation, read(registration, "endpoint"), read(registration, "p256dh"), read(registration, "auth"));
    // A given cookie replaces the signed-in session; the unauthorized test passes an expired one
    // this way.
    CookieManager.getInstance().setCookie(server.origin(), cookie != null ? cookie : server.signIn(owner));
    NousPushRegistry.KIND_SEVEN.activateEmbedded(new ReactApplicationContext(app), owner);
    // activateEmbedded only asks for the service to start. Robolectric records that request
    // without running it, so the next line builds and starts the service by hand.
    assertEquals(NousPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    service = Robolectric.buildService(NousPushService.class).create().startCommand(0, 1);
    return installation;
  }

  private List<Notification> posted(String channel) {
    return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
        .filter(n -> n.getChannelId().equals(channel)).collect(Collectors.toList());
  }

  private String lastEvent() {
    // Null until the service has stored an event id in the registration.
    return read(NousPushRegistry.KIND_SEVEN.loadRegistration(app), "lastEvent");
  }

  @Test
  public void inboxMessageAndAnnouncementBecomeNotifications() throws Exception {
    String installation = startStream("owner-1", null);
    server.queue(installation, "{\"nous\":\"notification\"}");
    // The title carries spaces that the expected notification title lacks, and the relative url is
    // expected to become an app link.
    server.queue(installation, "{\"title\":\" Update \",\"body\":\"Version 2 is out\",\"url\":\"/updates\"}");
    // Waiting for the second event id means both queued events have been handled before the
    // notifications are checked.
    await(() -> "e2".equals(lastEvent()));

    Notification inbox = posted("nous-inbox-alerts").get(0);
    assertEquals("New activity in your Inbox", inbox.extras.getString(Notification.EXTRA_TEXT));
    assertEquals("nous:///inbox", shadowOf(inbox.contentIntent).getSavedIntent().getDataString());
    Notification announcement = posted("nous-announcements").get(0);
    assertEquals("Update", announcement.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Version 2 is out", announcement.extras.getString(Notification.EXTRA_TEXT));
    assertEquals("nous:///updates", shadowOf(announcement.contentIntent).getSavedIntent().getDataString());
  }

  @Test
  @Config(instrumentedPackages = "app.nous.nativebridge.NousPushService")
  public void inboxAlertKeepsTheConnectionNotification() throws Exception {
    String installation = startStream("owner-1", null);
    // 90000001 % 90 == 1: the alert's id lands right after the inbox base.
    SystemClock.setCurrentTimeMillis(90_000_001L);
    server.queue(installation, "{\"nous\":\"notification\"}");
    await(() -> "e1".equals(lastEvent()));
    // Both channels hold a notification, so the inbox alert did not replace the ongoing connection
    // notification.
    assertEquals(1, posted("nous-inbox-alerts").size());
    assertEquals(1, posted("nous-notification-connection").size());
  }

  @Test
  public void registrationWithoutInstallationStopsTheService() throws Exception {
    // The registration has no installation field, so the service has nothing to stream for and is
    // expected to stop itself.
    NousPushRegistry.getRegistrationFile(app).write("{\"mode\":\"embedded\",\"enabled\":\"true\"}");
    service = Robolectric.buildService(NousPushService.class).create().startCommand(0, 1);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
  }

  @Test
  public void streamResumesAfterLastEvent() throws Exception {
    String installation = startStream("owner-1", null);
    server.queue(installation, "{\"title\":\"One\",\"body\":\"first\"}");
    await(() -> "e1".equals(lastEvent()));

    // Ending the streams forces a reconnect. The second query must carry after=e1, so the stream
    // resumes past the last stored event and the next event gets e2.
    server.endStreams();
    await(() -> server.streamQueries.size() == 2);
    assertTrue(server.streamQueries.get(1).endsWith("&after=e1"));
    server.queue(installation, "{\"title\":\"Two\",\"body\":\"second\"}");
    await(() -> "e2".equals(lastEvent()));
    assertTrue(posted("nous-announcements").stream().anyMatch(n -> "Two".equals(n.extras.getString(Notification.EXTRA_TITLE))));
  }

  @Test
  public void messageIsOnlyRecordedWhileFcmDeliversForTheOwner() throws Exception {
    // With FCM delivering for this owner, the stream event still advances lastEvent but posts no
    // inbox alert.
    app.getSharedPreferences("nous_fcm_prefs", Context.MODE_PRIVATE).edit()
        .putString("active_owner", "owner-1").putString("fcm_token", "token-1").apply();
    String installation = startStream("owner-1", null);
    server.queue(installation, "{\"nous\":\"notification\"}");
    await(() -> "e1".equals(lastEvent()));
    assertTrue(posted("nous-inbox-alerts").isEmpty());
  }

  @Test
  public void unauthorizedStreamStopsTheService() throws Exception {
    // An expired session cookie: the service is expected to stop itself after one stream request,
    // having stored no event.
    startStream("owner-1", "nous_session=expired");
    await(() -> shadowOf(service.get()).isStoppedBySelf());
    assertEquals(1, server.streamQueries.size());
    assertNull(lastEvent());
  }

  @Test
  public void bootStartsTheServiceOnlyWhenEnabled() throws Exception {
    JsonObject registration = register(app, "owner-1", server.origin());
    // The fixture's registration has no enabled field, so this boot broadcast is expected to start
    // nothing.
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    // Idling the main looper delivers the broadcast to its receivers before the check.
    shadowOf(app.getMainLooper()).idle();
    assertNull(shadowOf(app).getNextStartedService());

    NousPushRegistry.KIND_SEVEN.activateEmbedded(new ReactApplicationContext(app), "owner-1");
    // Drops the start recorded by activateEmbedded, so the next assertion sees only the one caused
    // by the boot broadcast.
    shadowOf(app).clearStartedServices();
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(app.getMainLooper()).idle();
    assertEquals(NousPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertEquals("true", read(NousPushRegistry.KIND_SEVEN.loadRegistration(app), "enabled"));
    assertEquals(read(registration, "installation"), read(NousPushRegistry.KIND_SEVEN.loadRegistration(app), "installation"));
  }
}
