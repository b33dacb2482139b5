// Stands in for the Bluetooth radio between two phones, and for the other phone at the nearby table: the peer runs a
// second NearbyBleChannel (the same code a peer runs) with the code it is given. Robolectric's Bluetooth shadows serve
// each side's adapter, advertiser, scanner, GATT server and client; the radio carries what one side writes or notifies
// to the other side's GATT callbacks, and a disconnect or a closed server to the other end.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import unnamed.NearbyBleChannel;
import unnamed.NearbyUuids;
import unnamed.RunnableTask;

public final class NearbyRadio {
  /** The link the radio carries now, if any. */
  public static NearbyRadio current;
  /** The other phone's channel (launcher command nearby-peer). */
  private static NearbyBleChannel peer;

  public final NearbyBleChannel host;
  public final NearbyBleChannel joiner;
  public final BluetoothDevice joinerDevice;
  public final BluetoothGatt gatt;
  /** The last frame the host notified, as the joiner received it. */
  public byte[] lastNotification;
  private int requestId;

  /** Carries the host's notifications to the joiner, and a closed server to it as a lost link. */
  @Implements(BluetoothGattServer.class)
  public static class RadioGattServer extends ShadowBluetoothGattServer {
    @Implementation
    protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
      NearbyRadio radio = current;
      radio.lastNotification = characteristic.getValue().clone();
      radio.joiner.gattCallback.onCharacteristicChanged(radio.gatt, characteristic, radio.lastNotification);
      radio.host.gattServerCallback.onNotificationSent(device, BluetoothGatt.GATT_SUCCESS);
      return true;
    }

    @Override
    @Implementation
    protected void close() {
      NearbyRadio radio = current;
      if (radio != null && radio.host.gattServer != null && shadowOf(radio.host.gattServer) == this) {
        current = null;
        radio.joiner.gattCallback.onConnectionStateChange(radio.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
      }
      super.close();
    }
  }

  /** Carries the joiner's disconnect to the host as a lost link. */
  @Implements(BluetoothGatt.class)
  public static class RadioGatt extends ShadowBluetoothGatt {
    @Override
    @Implementation
    protected void disconnect() {
      NearbyRadio radio = current;
      if (radio != null && Shadow.extract(radio.gatt) == this) {
        current = null;
        radio.host.gattServerCallback.onConnectionStateChange(radio.joinerDevice, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
      }
      super.disconnect();
    }
  }

  /** Stands between the joiner's GATT client and its callback, carrying its writes to the host. */
  private final class ClientRadio extends BluetoothGattCallback {

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
      host.gattServerCallback.onMtuChanged(joinerDevice, mtu);
      joiner.gattCallback.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      joiner.gattCallback.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      host.gattServerCallback.onDescriptorWriteRequest(joinerDevice, ++requestId, descriptor, false, true, 0, descriptor.getValue().clone());
      joiner.gattCallback.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      host.gattServerCallback.onCharacteristicWriteRequest(joinerDevice, ++requestId, characteristic, false, true, 0, characteristic.getValue().clone());
      joiner.gattCallback.onCharacteristicWrite(gatt, characteristic, status);
    }
  }

  /** The joiner's scan finds the host's advertisement and it connects; from then on the radio carries their traffic. */
  private NearbyRadio(NearbyBleChannel host, NearbyBleChannel joiner) {
    this.host = host;
    this.joiner = joiner;
    current = this;
    BluetoothAdapter adapter = adapter();
    joinerDevice = adapter.getRemoteDevice("02:00:00:00:00:02");
    joiner.scanCallback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
        new ScanResult(adapter.getRemoteDevice("02:00:00:00:00:01"), null, -40, 0L));
    idle();
    gatt = joiner.clientGatt;
    ShadowBluetoothGatt client = Shadow.extract(gatt);
    client.addDiscoverableService(host.gattServer.getService(NearbyUuids.SERVICE));
    client.setGattCallback(new ClientRadio());
    host.gattServerCallback.onConnectionStateChange(joinerDevice, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    joiner.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    idle();
  }

  public static NearbyRadio link(NearbyBleChannel host, NearbyBleChannel joiner) {
    return new NearbyRadio(host, joiner);
  }

  private static BluetoothAdapter adapter() {
    return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** "bluetooth on|off": the user switches the phone's Bluetooth (an adapter that can advertise) on or off. */
  static void bluetooth(String state) {
    shadowOf(adapter()).setEnabled(state.equals("on"));
    shadowOf(adapter()).setIsMultipleAdvertisementSupported(true);
  }

  /**
   * "nearby-peer host CODE", "join CODE", "send TEXT" or "leave": what the other phone's user does; its channel's
   * events are printed as the peer's.
   */
  static void peerCommand(String argument) {
    String[] words = argument.split("\\s+", 2);
    String value = words.length > 1 ? words[1] : "";
    switch (words[0]) {
      case "host":
      case "join":
        if (peer != null) {
          peer.stopAllRadios();
        }
        Application app = RuntimeEnvironment.getApplication();
        peer = new NearbyBleChannel(app, value, (type, payload) -> System.out.println("peer event: " + type + " " + payload));
        if (words[0].equals("host")) {
          peer.startHosting();
        } else {
          peer.startScanning();
        }
        break;
      case "send":
        peer.handler.post(new RunnableTask(27, peer, value));
        break;
      case "leave":
        peer.stopAllRadios();
        peer = null;
        break;
      default:
        System.out.println("unknown nearby-peer command: " + argument);
    }
    idle();
  }

  /** Once the app's channel and the peer's stand one hosting and one scanning, the joiner finds the host. */
  static void carry(NearbyBleChannel app) {
    if (current != null || app == null || peer == null) {
      return;
    }
    if (app.gattServer != null && peer.scanner != null && peer.clientGatt == null) {
      link(app, peer);
    } else if (peer.gattServer != null && app.scanner != null && app.clientGatt == null) {
      link(peer, app);
    }
  }
}
