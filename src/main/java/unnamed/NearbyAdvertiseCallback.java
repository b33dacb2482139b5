package unnamed;

import android.bluetooth.le.AdvertiseCallback;

/** Hears whether the host's advertising started; a failure is reported as an error. */
public final class NearbyAdvertiseCallback extends AdvertiseCallback {
  public final NearbyBleChannel channel;

  public NearbyAdvertiseCallback(NearbyBleChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onStartFailure(int errorCode) {
    channel.handler.post(() -> channel.callback.invoke("error",
        "This device can't host over Bluetooth. Create the table on the other phone."));
  }
}
