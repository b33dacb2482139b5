/*
 * Reacts only to BOOT_COMPLETED and starts NousPushService as a foreground service when the
 * registration loaded through NousPushRegistry holds "enabled" equal to the string "true".
 */
package app.nous.nativebridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.NousPushRegistry;

/** Restarts the push service after boot when it is enabled. */
public final class NousPushBootReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      return;
    }
    if (!"true".equals(NousPushRegistry.readStringValue(NousPushRegistry.KIND_SEVEN.loadRegistration(context), "enabled"))) {
      return;
    }
    // Any exception from the start call is swallowed, so a refused start leaves the service
    // stopped without crashing the receiver.
    try {
      context.startForegroundService(new Intent(context, NousPushService.class));
    } catch (Throwable ignored) {
    }
  }
}
