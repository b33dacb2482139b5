// Stands in for ML Kit's Barcode (barcode-scanning, an AAR): one barcode found in an image.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;

/**
 * ML Kit's Barcode also gives a bounding box and parsed content such as URL, Wi-Fi or contact
 * details; this stub keeps only the fields below.
 */
public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int TYPE_UNKNOWN = 0;

    private final int format;
    private final int valueType;
    private final String rawValue;
    private final byte[] rawBytes;
    private final String displayValue;
    private final Point[] cornerPoints;

    public Barcode(int format, int valueType, String rawValue, byte[] rawBytes, String displayValue, Point[] cornerPoints) {
        this.format = format;
        this.valueType = valueType;
        this.rawValue = rawValue;
        this.rawBytes = rawBytes;
        this.displayValue = displayValue;
        this.cornerPoints = cornerPoints;
    }

    public int getFormat() {
        return format;
    }

    public int getValueType() {
        return valueType;
    }

    public String getRawValue() {
        return rawValue;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}
