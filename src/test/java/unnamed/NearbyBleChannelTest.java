/*
 * Runs a hosting and a scanning NearbyBleChannel in one process, linked by NearbyRadio, and checks
 * the events each side reports as "type:payload" strings. Every test first calls meet, then drives
 * the pair through the main looper. A matching code connects and exchanges messages, a wrong code
 * times out, a replayed notification is dropped, and leaving disconnects both sides.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Looper;
import host.NearbyRadio;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A host and a joiner phone in one process. Robolectric's Bluetooth shadows serve the adapter,
 * advertiser, scanner, GATT server and client; host/NearbyRadio is the radio between them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NearbyRadio.RadioGattServer.class, NearbyRadio.RadioGatt.class})
public class NearbyBleChannelTest {
  private final Application app = RuntimeEnvironment.getApplication();
  // Filled by the channel callbacks in call order; a null payload shows as "null".
  private final List<String> hostEvents = new ArrayList<>();
  private final List<String> joinerEvents = new ArrayList<>();
  private NearbyBleChannel host;
  private NearbyBleChannel joiner;
  private NearbyRadio radio;

  @Before
  public void setUp() {
    // Grants the runtime Bluetooth permissions and turns the shadow adapter on with
    // multiple-advertisement support so hosting can advertise.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_ADVERTISE);
    BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    shadowOf(adapter).setEnabled(true);
    shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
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
    // The radio is linked only after both sides have started; the tests later read its gatt and
    // lastNotification.
    radio = NearbyRadio.link(host, joiner);
  }

  private static void send(NearbyBleChannel channel, String text) {
    // The task is posted on the channel's own handler and the main looper is drained, so the
    // write, its delivery through the radio and the receiver's callback have run before the caller
    // asserts.
    channel.handler.post(new RunnableTask(27, channel, text));
    idle();
  }

  @Test
  public void hostAndJoinerWithTheSameCodeExchangeMessages() {
    // The joiner's code differs only in case and surrounding spaces, and must still connect.
    meet("ab12", " AB12 ");
    assertEquals(List.of("connected:null"), hostEvents);
    assertEquals(List.of("connected:null"), joinerEvents);

    // The joiner's message spans several chunks of the negotiated 512-byte payload.
    String longText = "hello host ".repeat(120);
    send(host, "hello joiner");
    // "hello host " is 11 characters, so 120 copies make 1320 bytes, more than two 512-byte
    // chunks.
    send(joiner, longText);
    assertEquals(List.of("connected:null", "message:hello joiner"), joinerEvents);
    assertEquals(List.of("connected:null", "message:" + longText), hostEvents);
  }

  @Test
  public void aWrongCodeNeverConnectsAndTheJoinerTimesOut() {
    meet("AB12", "AB13");
    assertEquals(List.of(), hostEvents);
    assertEquals(List.of(), joinerEvents);

    // Advancing the clock ten seconds lets the joiner's confirmation timeout fire. The joiner
    // reports one error and drops its client GATT, and the host still hears nothing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals(List.of("error:Could not confirm the nearby table. Check the code and try again."), joinerEvents);
    assertNull(joiner.clientGatt);
    assertEquals(List.of(), hostEvents);
  }

  @Test
  public void aReplayedFrameIsDropped() {
    meet("AB12", "AB12");
    send(host, "one");
    // Hands the joiner the host's last notification bytes a second time, as if the radio had
    // delivered them again. Only one "message:one" may appear, and the later "two" must still get
    // through.
    joiner.gattCallback.onCharacteristicChanged(radio.gatt, host.gattServer.getService(NearbyUuids.SERVICE)
        .getCharacteristic(NearbyUuids.NOTIFY_CHARACTERISTIC), radio.lastNotification);
    idle();
    send(host, "two");
    assertEquals(List.of("connected:null", "message:one", "message:two"), joinerEvents);
  }

  @Test
  public void leavingDisconnectsBothSides() {
    meet("AB12", "AB12");
    // The joiner reports its own disconnect at once, but the host learns of it only after the
    // looper runs.
    joiner.stopAllRadios();
    assertEquals(List.of("connected:null", "disconnected:null"), joinerEvents);
    assertNull(joiner.clientGatt);
    idle();
    assertEquals(List.of("connected:null", "disconnected:null"), hostEvents);
    assertNull(host.connectedDevice);
  }
}
