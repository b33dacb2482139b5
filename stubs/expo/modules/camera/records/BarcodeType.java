// Stands in for expo-camera's barcode type record: the JS names of the formats and ML Kit's format flag of each.
package expo.modules.camera.records;

public enum BarcodeType {
    CODE128(1),
    CODE39(2),
    CODE93(4),
    CODABAR(8),
    DATAMATRIX(16),
    EAN13(32),
    EAN8(64),
    ITF14(128),
    QR(256),
    UPC_A(512),
    UPC_E(1024),
    PDF417(2048),
    AZTEC(4096);

    private final int format;

    BarcodeType(int format) {
        this.format = format;
    }

    public int mapToBarcode() {
        return format;
    }
}
