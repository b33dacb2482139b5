package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothGattServer;

/**
 * A host and a joiner phone in one process. Robolectric's Bluetooth shadows serve the adapter,
 * advertiser, scanner, GATT server and client; the test is the radio between them: it calls each
 * side's GATT callbacks with what the other side wrote or notified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NearbyBleChannelTest.RadioGattServer.class)
public class NearbyBleChannelTest {
  private static NearbyBleChannelTest radio;

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> hostEvents = new ArrayList<>();
  private final List<String> joinerEvents = new ArrayList<>();
  private BluetoothAdapter adapter;
  private BluetoothDevice joinerDevice;
  private NearbyBleChannel host;
  private NearbyBleChannel joiner;
  private BluetoothGatt gatt;
  private byte[] lastNotification;

  /** Carries the host's notifications to the joiner, and tells the host they went out. */
  @Implements(BluetoothGattServer.class)
  public static class RadioGattServer extends ShadowBluetoothGattServer {
    @Implementation
    protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
      radio.lastNotification = characteristic.getValue().clone();
      radio.joiner.gattCallback.onCharacteristicChanged(radio.gatt, characteristic, radio.lastNotification);
      radio.host.gattServerCallback.onNotificationSent(device, BluetoothGatt.GATT_SUCCESS);
      return true;
    }
  }

  /** Stands between the joiner's GATT client and its callback, carrying its writes to the host. */
  private final class ClientRadio extends BluetoothGattCallback {
    private int requestId;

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

  @Before
  public void setUp() {
    radio = this;
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_ADVERTISE);
    adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    shadowOf(adapter).setEnabled(true);
    shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
    joinerDevice = adapter.getRemoteDevice("02:00:00:00:00:02");
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The host creates the table with one code, the joiner types another, and the radio links them. */
  private void meet(String hostCode, String joinerCode) {
    host = new NearbyBleChannel(app, hostCode, (type, payload) -> hostEvents.add(type + ":" + payload));
    host.startHosting();
    joiner = new NearbyBleChannel(app, joinerCode, (type, payload) -> joinerEvents.add(type + ":" + payload));
    joiner.startScanning();
    BluetoothDevice hostDevice = adapter.getRemoteDevice("02:00:00:00:00:01");
    joiner.scanCallback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(hostDevice, null, -40, 0L));
    idle();
    gatt = joiner.clientGatt;
    ShadowBluetoothGatt client = Shadow.extract(gatt);
    client.addDiscoverableService(host.gattServer.getService(NearbyUuids.SERVICE));
    client.setGattCallback(new ClientRadio());
    host.gattServerCallback.onConnectionStateChange(joinerDevice, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    joiner.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    idle();
  }

  private static void send(NearbyBleChannel channel, String text) {
    channel.handler.post(new RunnableTask(27, channel, text));
    idle();
  }

  @Test
  public void hostAndJoinerWithTheSameCodeExchangeMessages() {
    meet("ab12", " AB12 ");
    assertEquals(List.of("connected:null"), hostEvents);
    assertEquals(List.of("connected:null"), joinerEvents);

    // The joiner's message spans several chunks of the negotiated 512-byte payload.
    String longText = "hello host ".repeat(120);
    send(host, "hello joiner");
    send(joiner, longText);
    assertEquals(List.of("connected:null", "message:hello joiner"), joinerEvents);
    assertEquals(List.of("connected:null", "message:" + longText), hostEvents);
  }

  @Test
  public void aWrongCodeNeverConnectsAndTheJoinerTimesOut() {
    meet("AB12", "AB13");
    assertEquals(List.of(), hostEvents);
    assertEquals(List.of(), joinerEvents);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals(List.of("error:Could not confirm the nearby table. Check the code and try again."), joinerEvents);
    assertNull(joiner.clientGatt);
    assertEquals(List.of(), hostEvents);
  }

  @Test
  public void aReplayedFrameIsDropped() {
    meet("AB12", "AB12");
    send(host, "one");
    joiner.gattCallback.onCharacteristicChanged(gatt, host.gattServer.getService(NearbyUuids.SERVICE)
        .getCharacteristic(NearbyUuids.NOTIFY_CHARACTERISTIC), lastNotification);
    idle();
    send(host, "two");
    assertEquals(List.of("connected:null", "message:one", "message:two"), joinerEvents);
  }

  @Test
  public void leavingDisconnectsBothSides() {
    meet("AB12", "AB12");
    joiner.stopAllRadios();
    assertEquals(List.of("connected:null", "disconnected:null"), joinerEvents);
    assertNull(joiner.clientGatt);

    host.gattServerCallback.onConnectionStateChange(joinerDevice, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    idle();
    assertEquals(List.of("connected:null", "disconnected:null"), hostEvents);
    assertNull(host.connectedDevice);
  }
}
