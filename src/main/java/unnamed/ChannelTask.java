package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;

import java.security.KeyPair;

/**
 * The host's handshake timeout (kind 3): a subscriber that is still pending with the same keys
 * when it fires did not confirm the table code in time, so it is dropped and the host waits for
 * the next one.
 */
public final class ChannelTask implements Runnable {
  public final NearbyBleChannel channel;
  public final BluetoothDevice device;
  public final KeyPair keyPair;
  public final int kind;

  public ChannelTask(NearbyBleChannel channel, BluetoothDevice device, KeyPair keyPair, int kind) {
    this.channel = channel;
    this.device = device;
    this.keyPair = keyPair;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (channel.pendingDevice == device && channel.keyPair == keyPair && !channel.authenticated) {
      BluetoothGattServer server = channel.gattServer;
      if (server != null) {
        server.cancelConnection(device);
      }
      channel.resetSession();
    }
  }
}
