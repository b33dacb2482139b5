/*
 * Handles one incoming GATT server write as a Runnable, for either a descriptor (kind 0) or a
 * characteristic (kind 1); the constructor used sets the kind. Each path first decides whether to
 * accept the write. If the client asked for a response and the channel's server exists, it then
 * answers 0 for accepted or 257 otherwise. Only after that does it change channel state. An
 * accepted descriptor write starts a pending connection, and an accepted characteristic write
 * passes its bytes to the channel's packet handler.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.os.Parcelable;

import java.security.KeyPair;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class GattWriteTask implements Runnable {
    public final int kind;
    /**
     * Holds either a descriptor or a characteristic; kind tells run which cast is valid.
     */
    public final Parcelable descriptor;
    public final boolean preparedWrite;
    public final int status;
    public final BluetoothDevice device;
    public final NearbyBleChannel channel;
    public final boolean responseNeeded;
    public final int requestId;
    public final byte[] value;

    public GattWriteTask(BluetoothGattCharacteristic characteristic, boolean preparedWrite, int status, BluetoothDevice device, NearbyBleChannel channel, boolean responseNeeded, int requestId, byte[] value) {
        this.kind = 1;
        this.descriptor = characteristic;
        this.preparedWrite = preparedWrite;
        this.status = status;
        this.device = device;
        this.channel = channel;
        this.responseNeeded = responseNeeded;
        this.requestId = requestId;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BluetoothGattServer gattServer;
        switch (this.kind) {
            case 0: {
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) this.descriptor;
                // Only the client config descriptor on the notify characteristic qualifies: the
                // descriptor's own UUID and its parent characteristic's UUID must both match.
                boolean uuidsMatch = Intrinsics.areEqual(descriptor.getUuid(), NearbyUuids.CLIENT_CONFIG_DESCRIPTOR) && Intrinsics.areEqual(descriptor.getCharacteristic().getUuid(), NearbyUuids.NOTIFY_CHARACTERISTIC);
                // Subscribing is accepted only as a plain, successful write of the
                // enable-notification value while the channel has neither a connected nor a
                // pending device. A second subscriber is therefore rejected while one is in
                // progress.
                boolean accepted = uuidsMatch && !this.preparedWrite && this.status == 0 && Arrays.equals(this.value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) && this.channel.connectedDevice == null && this.channel.pendingDevice == null;
                BluetoothDevice bluetoothDevice = this.device;
                if (this.responseNeeded && (gattServer = this.channel.gattServer) != null) {
                    gattServer.sendResponse(bluetoothDevice, this.requestId, !accepted ? 257 : 0, 0, null);
                }
                if (accepted) {
                    NearbyBleChannel nearbyBleChannel = this.channel;
                    nearbyBleChannel.pendingDevice = bluetoothDevice;
                    // Keys are regenerated before keyPair is read, so the delayed task captures
                    // the new pair for this device.
                    nearbyBleChannel.regenerateKeys();
                    KeyPair keyPair = nearbyBleChannel.keyPair;
                    // The task runs on the channel's handler 10000 ms (10 s) later, holding this
                    // device and key pair.
                    nearbyBleChannel.handler.postDelayed(new ChannelTask(nearbyBleChannel, bluetoothDevice, keyPair, 3), 10000L);
                    return;
                }
                return;
            }
            default: {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) this.descriptor;
                boolean accepted = false;
                if (Intrinsics.areEqual(characteristic.getUuid(), NearbyUuids.WRITE_CHARACTERISTIC) && !this.preparedWrite && this.status == 0) {
                    BluetoothDevice sender = this.device;
                    // The sender must be the connected or the pending device; writes from any
                    // other device get 257 and their bytes are dropped.
                    if (sender.equals(this.channel.connectedDevice) || sender.equals(this.channel.pendingDevice)) {
                        accepted = true;
                    }
                }
                BluetoothDevice bluetoothDevice = this.device;
                if (this.responseNeeded && (gattServer = this.channel.gattServer) != null) {
                    gattServer.sendResponse(bluetoothDevice, this.requestId, !accepted ? 257 : 0, 0, null);
                }
                if (accepted) {
                    NearbyBleChannel.handlePacket(this.channel, this.value);
                    return;
                }
                return;
            }
        }
    }

    public GattWriteTask(BluetoothGattDescriptor descriptor, boolean preparedWrite, int status, byte[] value, NearbyBleChannel channel, boolean responseNeeded, BluetoothDevice device, int requestId) {
        this.kind = 0;
        this.descriptor = descriptor;
        this.preparedWrite = preparedWrite;
        this.status = status;
        this.value = value;
        this.channel = channel;
        this.responseNeeded = responseNeeded;
        this.device = device;
        this.requestId = requestId;
    }
}
