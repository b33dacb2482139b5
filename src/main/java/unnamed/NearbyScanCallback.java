package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

/** The joiner's scan: it stops at the first host found and connects to it as GATT client. */
public final class NearbyScanCallback extends ScanCallback {
  public final NearbyBleChannel channel;

  public NearbyScanCallback(NearbyBleChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onScanResult(int callbackType, ScanResult result) {
    BluetoothDevice device = result.getDevice();
    channel.handler.post(() -> {
      BluetoothLeScanner scanner = channel.scanner;
      if (scanner == null || channel.clientGatt != null) {
        return;
      }
      scanner.stopScan(this);
      channel.clientGatt = device.connectGatt(channel.context, false, channel.gattCallback, BluetoothDevice.TRANSPORT_LE);
    });
  }
}
