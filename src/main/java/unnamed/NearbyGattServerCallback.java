package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothProfile;

/**
 * The host's GATT server events. Each is handed to the channel's handler: write requests as a
 * GattWriteTask, sent notifications as the write result, the negotiated MTU as the usable payload,
 * and a disconnect of the joiner as the end of the session.
 */
public final class NearbyGattServerCallback extends BluetoothGattServerCallback {
  public final NearbyBleChannel channel;

  public NearbyGattServerCallback(NearbyBleChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
    if (newState != BluetoothProfile.STATE_DISCONNECTED) {
      return;
    }
    channel.handler.post(() -> {
      if (device.equals(channel.connectedDevice) || device.equals(channel.pendingDevice)) {
        channel.resetSession();
      }
    });
  }

  @Override
  public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
      boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
    channel.handler.post(new GattWriteTask(characteristic, preparedWrite, offset, device, channel, responseNeeded, requestId, value));
  }

  @Override
  public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
      boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
    channel.handler.post(new GattWriteTask(descriptor, preparedWrite, offset, value, channel, responseNeeded, device, requestId));
  }

  @Override
  public void onNotificationSent(BluetoothDevice device, int status) {
    channel.handler.post(() -> NearbyBleChannel.onWriteResult(channel, status));
  }

  @Override
  public void onMtuChanged(BluetoothDevice device, int mtu) {
    // The ATT header takes 3 bytes of each packet, and an attribute value holds at most 512.
    channel.handler.post(() -> channel.mtu = Math.min(mtu - 3, 512));
  }
}
