/*
 * Runs one of two upkeep jobs on a FirebaseMessaging instance, chosen by the mode given at
 * construction. Mode 0 starts an immediate token sync. It does so only when auto-init is on, the
 * cached token needs a refresh, and no sync is already scheduled or running. Any other mode first
 * stores whether proxied notifications are enabled: on Android Q and later it sends that flag in a
 * messenger request whenever the saved preference is missing or differs. It then handles proxied
 * notification data if proxying is enabled.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final class FirebaseTokenSyncTask implements Runnable {
    /**
     * Selects the job in run(): 0 is the token sync, and every other value is the proxy-retention
     * update.
     */
    public final int mode;
    public final FirebaseMessaging messaging;

    public FirebaseTokenSyncTask(FirebaseMessaging firebaseMessaging, int i) {
        this.mode = i;
        this.messaging = firebaseMessaging;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskResult taskResult;
        int i = this.mode;
        FirebaseMessaging firebaseMessaging = this.messaging;
        switch (i) {
            case 0:
                // syncWithDelaySecondsInternal(0L) runs only when both checks pass and syncScheduledOrRunning,
                // read under the instance lock, is false.
                if (firebaseMessaging.autoInit.isEnabled() && firebaseMessaging.tokenNeedsRefresh(firebaseMessaging.getTokenWithoutTriggeringSync())) {
                    synchronized (firebaseMessaging) {
                        if (!firebaseMessaging.syncScheduledOrRunning) {
                            firebaseMessaging.syncWithDelaySecondsInternal(0L);
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                Context context = firebaseMessaging.context;
                ProxySetup.initialize(context);
                SourceHandle handle = firebaseMessaging.gmsRpc;
                boolean f = firebaseMessaging.isProxyNotificationEnabled();
                // Retention is sent only on API 29 and up; older releases go straight to the
                // proxied-data check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    SharedPreferences d = PreferencesProvider.get(context);
                    // Sends only when no value is stored or the stored value differs from the
                    // current flag, so repeated runs with an unchanged setting make no request.
                    if (!d.contains("proxy_retention") || d.getBoolean("proxy_retention", false) != f) {
                        Constants constants = (Constants) handle.delegate;
                        // A service version below this threshold gets an already failed result
                        // carrying SERVICE_NOT_AVAILABLE instead of a request.
                        if (constants.metadata.getVersion() >= 241100000) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("proxy_retention", f);
                            MessengerClient client = MessengerClient.getInstance(constants.context);
                            int requestId;
                            synchronized (client) {
                                // The id is read and incremented under the client's lock, so
                                // concurrent senders get distinct request ids.
                                requestId = client.nextId++;
                            }
                            taskResult = client.send(new MessengerRequest(requestId, 4, bundle, 0));
                        } else {
                            taskResult = Results.failed(new IOException("SERVICE_NOT_AVAILABLE"));
                        }
                        // Both the sent and the failed result reach RetentionCallback, which gets
                        // the context and the flag and runs on an InlineExecutor.
                        taskResult.addListener(new InlineExecutor(1), new RetentionCallback(context, f, 3));
                    }
                }
                if (firebaseMessaging.isProxyNotificationEnabled()) {
                    firebaseMessaging.handleProxiedNotificationData();
                    return;
                }
                return;
        }
    }
}
