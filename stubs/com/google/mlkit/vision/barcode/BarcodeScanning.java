// Stands in for ML Kit's BarcodeScanning (barcode-scanning, an AAR): makes a scanner for the options.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
