package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import java.security.interfaces.ECPublicKey;

/**
 * The joiner's GATT client events, each handed to the channel's handler. Once connected it asks
 * for a larger MTU, discovers the service, subscribes to the notify characteristic and sends its
 * public key; host notifications go to handlePacket and write results to onWriteResult. The link
 * must confirm within 10 s (RunnableTask kind 28).
 */
public final class NearbyGattClientCallback extends BluetoothGattCallback {
  public final NearbyBleChannel channel;

  public NearbyGattClientCallback(NearbyBleChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    Handler handler = channel.handler;
    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
      handler.post(() -> {
        // Without an MTU exchange the default payload stays, and discovery starts at once.
        if (channel.clientGatt == gatt && !gatt.requestMtu(517)) {
          gatt.discoverServices();
        }
      });
      handler.postDelayed(new RunnableTask(28, channel, gatt), 10000L);
    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
      handler.post(() -> {
        if (channel.clientGatt != gatt) {
          return;
        }
        if (!channel.authenticated) {
          // Dropped before the table was confirmed: the confirm timeout's work, done now.
          new RunnableTask(28, channel, gatt).run();
          return;
        }
        channel.clientGatt = null;
        gatt.close();
        channel.resetSession();
      });
    }
  }

  @Override
  public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    channel.handler.post(() -> {
      if (channel.clientGatt != gatt) {
        return;
      }
      if (status == BluetoothGatt.GATT_SUCCESS) {
        // The ATT header takes 3 bytes of each packet, and an attribute value holds at most 512.
        channel.mtu = Math.min(mtu - 3, 512);
      }
      gatt.discoverServices();
    });
  }

  @Override
  public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    channel.handler.post(() -> {
      if (channel.clientGatt != gatt) {
        return;
      }
      BluetoothGattService service = gatt.getService(NearbyUuids.SERVICE);
      BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NearbyUuids.NOTIFY_CHARACTERISTIC);
      BluetoothGattDescriptor config = notify == null ? null : notify.getDescriptor(NearbyUuids.CLIENT_CONFIG_DESCRIPTOR);
      if (status != BluetoothGatt.GATT_SUCCESS || config == null) {
        gatt.disconnect();
        return;
      }
      gatt.setCharacteristicNotification(notify, true);
      config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
      gatt.writeDescriptor(config);
    });
  }

  @Override
  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    channel.handler.post(() -> {
      if (channel.clientGatt != gatt) {
        return;
      }
      if (status != BluetoothGatt.GATT_SUCCESS) {
        gatt.disconnect();
        return;
      }
      // Subscribed: the joiner's public key opens the handshake.
      channel.sendFramed(NearbyBleChannel.encodePoint((ECPublicKey) channel.keyPair.getPublic()), (byte) 2, (byte) 3);
    });
  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    byte[] value = characteristic.getValue();
    onCharacteristicChanged(gatt, characteristic, value == null ? new byte[0] : value.clone());
  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
    if (!NearbyUuids.NOTIFY_CHARACTERISTIC.equals(characteristic.getUuid())) {
      return;
    }
    channel.handler.post(() -> {
      if (channel.clientGatt == gatt) {
        NearbyBleChannel.handlePacket(channel, value);
      }
    });
  }

  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    channel.handler.post(() -> {
      if (channel.clientGatt == gatt) {
        NearbyBleChannel.onWriteResult(channel, status);
      }
    });
  }
}
