/*
 * Holds one long-lived HTTP stream of newline-delimited JSON events for a stored installation and
 * turns selected events into local notifications while running as a foreground service.
 * onStartCommand checks the stored registration, goes foreground and launches runStreamLoop on the
 * IO dispatcher. The loop reconnects with a doubling delay and passes each line to handleEvent.
 * handleEvent decrypts the message, picks an inbox alert, an announcement or nothing, and stores
 * the event id as lastEvent so the next connection resumes after it. streamJob, installationId and
 * connection are shared by the start path, onDestroy and the loop; the loop clears connection only
 * while it still holds its own stream.
 */
package app.nous.nativebridge

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Base64
import android.webkit.CookieManager
import app.nous.rsq.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import unnamed.FcmFacade
import unnamed.NousPushCrypto
import unnamed.NousPushRegistry

class NousPushService : Service() {

    /**
     * Looked up on first use, after the Service has its context.
     */
    private val notificationManager: NotificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The SupervisorJob keeps one failed child from cancelling the scope; onDestroy cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var streamJob: Job? = null
    private var installationId: String? = null
    /**
     * Written by the loop on IO threads and read on the main thread in onStartCommand and
     * onDestroy, which disconnect it to break off the open request.
     */
    @Volatile private var connection: HttpURLConnection? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Runs only while the registration has mode "embedded" and enabled "true"; otherwise it stops
     * and asks not to be restarted.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val registration = NousPushRegistry.KIND_SEVEN.loadRegistration(this)
        if (NousPushRegistry.readStringValue(registration, "mode") != "embedded" ||
            NousPushRegistry.readStringValue(registration, "enabled") != "true"
        ) {
            stopSelf()
            return START_NOT_STICKY
        }

        notificationManager.createNotificationChannel(
            NotificationChannel(
                CONNECTION_CHANNEL_ID,
                if (isArabicLocale) "اتصال الإشعارات" else "Notification connection",
                NotificationManager.IMPORTANCE_LOW,
            ),
        )
        // Called before the installation check, so the service is in the foreground on every path
        // past the mode check. Without an installation and a running stream it stops again.
        startForeground(CONNECTION_NOTIFICATION_ID, buildConnectionNotification(false))

        val installation = NousPushRegistry.readStringValue(registration, "installation")
            ?: run {
                if (streamJob?.isActive != true) stopSelf()
                return START_NOT_STICKY
            }
        // The same installation with a live job keeps the current stream; START_STICKY asks the
        // system to recreate the service if it is killed.
        if (streamJob?.isActive == true && installationId == installation) return START_STICKY
        // Cancelling the job is paired with disconnecting, because a read blocked on the socket
        // does not check for cancellation.
        streamJob?.cancel()
        connection?.disconnect()
        installationId = installation
        streamJob = scope.launch { runStreamLoop(installation) }
        return START_STICKY
    }

    override fun onDestroy() {
        connection?.disconnect()
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Each pass reloads the registration and leaves the loop, then stops the service, if the
     * installation changed, enabled is not "true", api is missing, or there is no non-blank cookie
     * for api. The backoff runs 2 s, 4 s, 8 s, 16 s, 32 s, then 60 s.
     */
    private suspend fun runStreamLoop(installation: String) {
        var delayMs = INITIAL_RECONNECT_DELAY_MS
        while (currentCoroutineContext().isActive) {
            val registration = NousPushRegistry.KIND_SEVEN.loadRegistration(this)
            if (NousPushRegistry.readStringValue(registration, "installation") != installation ||
                NousPushRegistry.readStringValue(registration, "enabled") != "true"
            ) break

            val api = NousPushRegistry.readStringValue(registration, "api") ?: break
            val cookie = CookieManager.getInstance().getCookie(api) ?: break
            if (cookie.isBlank()) break

            // A stored id goes into the query only if isSafeEventId accepts it: "abc_1" gives
            // "&after=abc_1", while a value containing "&" is dropped.
            val lastEvent = NousPushRegistry.readStringValue(registration, "lastEvent")
                ?.takeIf(::isSafeEventId)
                ?.let { "&after=$it" }
                .orEmpty()
            val url = URL("$api/api/mobile/android-push/stream?installation=$installation$lastEvent")
            val stream = url.openConnection() as HttpURLConnection
            connection = stream

            try {
                // With redirects off, a 3xx response reaches the status check as a non-200 status
                // and takes the retry path.
                stream.instanceFollowRedirects = false
                stream.connectTimeout = 15_000
                // If no line arrives within 70 s, the read throws and the Exception branch
                // reconnects.
                stream.readTimeout = 70_000
                stream.setRequestProperty("Cookie", cookie)
                stream.setRequestProperty("Accept", "application/x-ndjson")
                stream.setRequestProperty("X-Nous-Client", "android")
                val status = stream.responseCode
                // These three statuses end the service with no retry; any other non-200 status
                // throws through error() into the retry branch.
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED ||
                    status == HttpURLConnection.HTTP_FORBIDDEN ||
                    status == HttpURLConnection.HTTP_NOT_FOUND
                ) {
                    stream.disconnect()
                    if (connection === stream) connection = null
                    stopSelf()
                    return
                }
                if (status != HttpURLConnection.HTTP_OK) {
                    error("Notification connection unavailable.")
                }

                notificationManager.notify(CONNECTION_NOTIFICATION_ID, buildConnectionNotification(true))
                // Once connected, a later failure retries from the initial delay.
                delayMs = INITIAL_RECONNECT_DELAY_MS
                // Reads one event per line until the server closes the stream; a normal close then
                // pauses 300 ms and reconnects.
                BufferedReader(InputStreamReader(stream.inputStream, Charsets.UTF_8)).use { reader ->
                    while (currentCoroutineContext().isActive) {
                        val line = reader.readLine() ?: break
                        // Lines over 16384 chars are skipped, and runCatching keeps one bad event
                        // from dropping the connection.
                        if (line.length <= MAX_EVENT_LINE_LENGTH) {
                            runCatching { handleEvent(line, installation) }
                        }
                    }
                }
                stream.disconnect()
                if (connection === stream) connection = null
            } catch (cancelled: CancellationException) {
                stream.disconnect()
                if (connection === stream) connection = null
                throw cancelled
            } catch (failure: Exception) {
                // delay can be cancelled during the backoff; the inner catch still releases the
                // stream before rethrowing.
                try {
                    notificationManager.notify(CONNECTION_NOTIFICATION_ID, buildConnectionNotification(false))
                    delay(delayMs)
                } catch (interrupted: Throwable) {
                    stream.disconnect()
                    if (connection === stream) connection = null
                    throw interrupted
                }
                delayMs = (delayMs * 2).coerceAtMost(MAX_RECONNECT_DELAY_MS)
                stream.disconnect()
                if (connection === stream) connection = null
            } catch (failure: Throwable) {
                stream.disconnect()
                if (connection === stream) connection = null
                throw failure
            }
            delay(300)
        }
        stopSelf()
    }

    /**
     * Only "message" events with an id are handled. They are dropped when the installation changed
     * or the id equals lastEvent, which is a repeat after a reconnect. Messages not marked base64
     * go straight to recording the id at the end.
     */
    private fun handleEvent(line: String, installation: String) {
        val event = Json.parseToJsonElement(line).jsonObject
        if (NousPushRegistry.readStringValue(event, "event") != "message") return
        val id = NousPushRegistry.readStringValue(event, "id") ?: return
        val registration = NousPushRegistry.KIND_SEVEN.loadRegistration(this)
        if (NousPushRegistry.readStringValue(registration, "installation") != installation) return
        if (NousPushRegistry.readStringValue(registration, "lastEvent") == id) return
        if (NousPushRegistry.readStringValue(event, "encoding") == "base64") {
            val encrypted = Base64.decode(NousPushRegistry.readStringValue(event, "message").orEmpty(), Base64.DEFAULT)
            // A payload that fails to decrypt gives a null plaintext.
            val plaintext = runCatching { NousPushCrypto(this).open(installation, encrypted) }
                .getOrNull()
                ?.toString(Charsets.UTF_8)
            // FCM delivers the notification itself when it is registered for the current owner.
            val fcmOwnsDelivery = synchronized(FcmFacade) {
                val prefs = getSharedPreferences("nous_fcm_prefs", Context.MODE_PRIVATE)
                val owner = NousPushRegistry.readStringValue(registration, "owner")
                owner != null &&
                    prefs.getString("active_owner", null) == owner &&
                    !prefs.getString("fcm_token", null).isNullOrBlank()
            }
            // In both cases the id is recorded and nothing is shown.
            if (fcmOwnsDelivery || plaintext == null) {
                NousPushRegistry.KIND_SEVEN.updateRegistration(this, installation) { it["lastEvent"] = JsonPrimitive(id) }
                return
            }
            // This exact plaintext yields a generic inbox alert that carries no message content.
            if (plaintext == "{\"nous\":\"notification\"}") {
                val currentRegistration = NousPushRegistry.KIND_SEVEN.loadRegistration(this)
                // The registration is read again, so an installation change during handling
                // suppresses the alert; on Android 13+ the POST_NOTIFICATIONS grant is also
                // required.
                if (NousPushRegistry.readStringValue(currentRegistration, "installation") == installation &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                        checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
                            PackageManager.PERMISSION_GRANTED) &&
                    notificationManager.areNotificationsEnabled()
                ) {
                    notificationManager.createNotificationChannel(
                        NotificationChannel(
                            INBOX_ALERTS_CHANNEL_ID,
                            if (isArabicLocale) "الوارد" else "Inbox",
                            NotificationManager.IMPORTANCE_HIGH,
                        ).apply { enableVibration(true) },
                    )
                    val inboxIntent = createContentIntent()
                    val nativeInboxNotification = Notification.Builder(this, INBOX_ALERTS_CHANNEL_ID)
                        .setSmallIcon(R.drawable.nous_push_mark)
                        .setContentTitle("Nous")
                        .setContentText(
                            if (isArabicLocale) {
                                "عندك نشاط جديد في الوارد"
                            } else {
                                "New activity in your Inbox"
                            },
                        )
                        .setVisibility(Notification.VISIBILITY_PRIVATE)
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setAutoCancel(true)
                        .setContentIntent(inboxIntent)
                        .build()
                    // The id is 301 plus millis mod 90, so 301–390, below the announcement range.
                    // At 12345 ms it is 301 + 15 = 316.
                    notificationManager.notify(
                        (INBOX_NOTIFICATION_BASE_ID + (System.currentTimeMillis() % 90L)).toInt(),
                        nativeInboxNotification,
                    )
                }
                // Recorded whether or not the alert was shown.
                NousPushRegistry.KIND_SEVEN.updateRegistration(this, installation) { it["lastEvent"] = JsonPrimitive(id) }
                return
            }
            // Any other plaintext is read as JSON with title and body. Text that is not JSON
            // leaves both empty, so no notification is shown.
            val payload = runCatching { Json.parseToJsonElement(plaintext).jsonObject }.getOrNull()
            val title = payload?.get("title")?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
                .take(MAX_NOTIFICATION_TITLE_CHARS)
            val body = payload?.get("body")?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
                .take(MAX_NOTIFICATION_BODY_CHARS)
            val currentRegistration = NousPushRegistry.KIND_SEVEN.loadRegistration(this)
            if (title.isNotEmpty() &&
                body.isNotEmpty() &&
                NousPushRegistry.readStringValue(currentRegistration, "installation") == installation &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
                        PackageManager.PERMISSION_GRANTED) &&
                notificationManager.areNotificationsEnabled()
            ) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        ANNOUNCEMENTS_CHANNEL_ID,
                        if (isArabicLocale) "إعلانات نوس" else "Nous announcements",
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ),
                )
                val path = payload?.get("url")?.jsonPrimitive?.contentOrNull
                // Only "/updates" maps to the updates link; any other or missing url opens the
                // inbox.
                val target = if (path == "/updates") "nous:///updates" else "nous:///inbox"
                // The launch intent is preferred, but its action and data are overwritten with the
                // deep link either way.
                val intent = packageManager.getLaunchIntentForPackage(packageName) ?: Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(target),
                ).setPackage(packageName)
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(target)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // The id, 400–1399, is also the PendingIntent request code, so announcements with
                // different ids keep separate intents. At 1234567 ms it is 400 + 567 = 967.
                val notificationId = (ANNOUNCEMENT_NOTIFICATION_BASE_ID + (System.currentTimeMillis() % 1_000L)).toInt()
                val notification = Notification.Builder(this, ANNOUNCEMENTS_CHANNEL_ID)
                    .setSmallIcon(R.drawable.nous_push_mark)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(Notification.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(
                        PendingIntent.getActivity(
                            this,
                            notificationId,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        ),
                    )
                    .build()
                notificationManager.notify(notificationId, notification)
            }
        }
        // Reached by messages that are not base64 and by announcements, whether shown or
        // suppressed.
        NousPushRegistry.KIND_SEVEN.updateRegistration(this, installation) { it["lastEvent"] = JsonPrimitive(id) }
    }

    /**
     * Request code 301 with FLAG_UPDATE_CURRENT makes every caller share one PendingIntent to the
     * inbox.
     */
    private fun createContentIntent(): PendingIntent {
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: Intent(
            Intent.ACTION_VIEW,
            Uri.parse("nous:///inbox"),
        ).setPackage(packageName)
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("nous:///inbox")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return PendingIntent.getActivity(
            this,
            301,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * Ongoing and alert-once, so reposting under id 300 to switch between connecting and connected
     * updates the text without alerting again.
     */
    private fun buildConnectionNotification(active: Boolean): Notification {
        val builder = Notification.Builder(this, CONNECTION_CHANNEL_ID)
            .setSmallIcon(R.drawable.nous_push_mark)
            .setContentTitle("Nous")
            .setContentText(
                if (isArabicLocale) {
                    if (active) "الإشعارات متصلة" else "جارٍ توصيل الإشعارات"
                } else {
                    if (active) "Notifications connected" else "Connecting notifications"
                },
            )
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(createContentIntent())
        return builder.build()
    }

    /**
     * Only the first configured locale is checked.
     */
    private val isArabicLocale: Boolean
        get() = resources.configuration.locales[0].language == "ar"

    /**
     * Accepts 1–64 letters, digits, underscores or hyphens; the pattern is compiled on each call.
     */
    private fun isSafeEventId(value: String): Boolean =
        Pattern.compile("[A-Za-z0-9_-]{1,64}").matcher(value).matches()

    private companion object {
        const val CONNECTION_CHANNEL_ID = "nous-notification-connection"
        const val ANNOUNCEMENTS_CHANNEL_ID = "nous-announcements"
        const val CONNECTION_NOTIFICATION_ID = 300
        const val ANNOUNCEMENT_NOTIFICATION_BASE_ID = 400
        const val INBOX_ALERTS_CHANNEL_ID = "nous-inbox-alerts"
        const val INBOX_NOTIFICATION_BASE_ID = 301
        const val MAX_EVENT_LINE_LENGTH = 16 * 1024
        const val MAX_NOTIFICATION_TITLE_CHARS = 120
        const val MAX_NOTIFICATION_BODY_CHARS = 500
        const val INITIAL_RECONNECT_DELAY_MS = 2_000L
        const val MAX_RECONNECT_DELAY_MS = 60_000L
    }
}
