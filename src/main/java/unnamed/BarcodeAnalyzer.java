/*
 * Scans camera frames for barcodes with an ML Kit scanner limited to the requested formats, and
 * reports the first barcode found through a result callback. The constructor folds the requested
 * types into one format mask before building the scanner. analyze() turns each frame into an
 * InputImage, starts the scan and attaches listeners: a hit goes to handleBarcodes, and the frame
 * goes to the completion listener. The scanner is held until close() releases it.
 */
package unnamed;

import android.graphics.Point;
import android.media.Image;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import expo.modules.camera.records.BarcodeType;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class BarcodeAnalyzer implements ImageAnalyzer, Closeable {
public final BarcodeScanner scanner;
public final ResultCallback callback;

/**
 * An empty type list leaves the mask at 0. Otherwise each type is mapped to its format value and
 * the values are ORed together, so values 1 and 32 give 33.
 */
public BarcodeAnalyzer(List barcodeTypes, ResultCallback callback) {
  barcodeTypes.getClass();
  BarcodeScannerOptions.Builder builder = new BarcodeScannerOptions.Builder();
  int formats;
  if (barcodeTypes.isEmpty()) {
    formats = 0;
  } else {
    Iterable types = (Iterable)barcodeTypes;
    ArrayList formatList = new ArrayList(CollectionsKt.collectionSizeOrDefault(types, 10));

    for (BarcodeType type : (Iterable<BarcodeType>)types) {
      formatList.add(Integer.valueOf(type.mapToBarcode()));
    }

    // formatList holds one entry per type and the type list is non-empty here, so the iterator has
    // a first element to seed the fold.
    Iterator iter = formatList.iterator();
    if (!iter.hasNext()) {
      Errors.fail("Empty collection can't be reduced.");
      throw null;
    }

    // Combines all requested formats into one bit mask.
    Object accumulator = iter.next();

    while(iter.hasNext()) {
      int format = ((Number)iter.next()).intValue();
      accumulator = ((Number)accumulator).intValue() | format;
    }

    formats = ((Number)accumulator).intValue();
  }

  BarcodeScannerOptions options = builder.setBarcodeFormats(formats, new int[0]).build();
  BarcodeScanner client = BarcodeScanning.getClient(options);
  client.getClass();
  scanner = client;
  this.callback = callback;
}

/**
 * Only the first barcode is reported, and an empty list returns without invoking the callback. The
 * frame height and width passed in are carried into the result unchanged.
 */
public static final Unit handleBarcodes(BarcodeAnalyzer analyzer, int height, int width, List barcodes) {
  if (barcodes.isEmpty()) {
    return Unit.INSTANCE;
  }
  Barcode barcode = (Barcode)IterableHelpers.firstElement(barcodes);
  String rawValue = barcode.getRawValue();
  // Falls back to decoding the raw bytes with UTF-8. The value stays null when
  // both are absent.
  if (rawValue == null) {
    byte[] rawBytes = barcode.getRawBytes();
    if (rawBytes != null) {
      rawValue = new String(rawBytes, StandardCharsets.UTF_8);
    } else {
      rawValue = null;
    }
  }

  // Corner points are flattened into consecutive x, y values.
  Point[] cornerPoints = barcode.getCornerPoints();
  ArrayList cornerList;
  if (cornerPoints != null) {
    // Four corner points give eight values, x0, y0, x1, y1 and so on, with each point stored at
    // offset pointIndex * 2.
    int size = cornerPoints.length * 2;
    int[] coordinates = new int[size];
    int index = 0;
    int pointIndex = 0;
    for (Point point : cornerPoints) {
      int offset = pointIndex * 2;
      coordinates[offset] = point.x;
      coordinates[offset + 1] = point.y;
      pointIndex++;
    }
    cornerList = new ArrayList(size);
    // The loop relies on addAndAdvance returning the next index, so the array is copied into the
    // list in order.
    while (index < size) {
      index = IntListHelper.addAndAdvance(coordinates[index], index, 1, cornerList);
    }
  } else {
    cornerList = new ArrayList();
  }

  Bundle bundle = BarcodeExtras.toBundle(barcode);
  analyzer.callback.invoke(new BarcodeResult(barcode.getFormat(), barcode.getDisplayValue(), rawValue, bundle, cornerList, height, width));
  return Unit.INSTANCE;
}

@Override
public final void close() {
  scanner.close();
}

@Override
public final void analyze(CameraFrame image) {
  int imageWidth = image.width;
  int imageHeight = image.height;
  Image mediaImage = image.wrapper.getImage();
  if (mediaImage != null) {
    int rotation = image.info.getRotationDegrees();
    InputImage inputImage = InputImage.fromMediaImage(mediaImage, rotation);
    inputImage.getClass();
    // A quarter-turn rotation swaps the frame's sides. A 640 by 480 frame at 90 degrees is
    // reported as 480 wide and 640 high, matching the upright image.
    boolean rotated = rotation == 90 || rotation == 270;

    int width = rotated ? imageHeight : imageWidth;
    int height = rotated ? imageWidth : imageHeight;

    Task task = scanner.process(inputImage);
    // Height is passed before width, the same order in which handleBarcodes takes them.
    BarcodeListener barcodeListener = new BarcodeListener(this, height, width, 0);
    ListenerAdapter successListener = new ListenerAdapter(2, barcodeListener);
    TaskImpl taskImpl = (TaskImpl)task;
    taskImpl.getClass();
    CallbackExecutor executor = CallbackExecutors.DEFAULT;
    taskImpl.addSuccessListener(executor, successListener);
    taskImpl.addFailureListener(executor, new FailureListener(15));
    // The frame goes to the completion listener rather than being closed here, because the scan is
    // still running. Without a media image nothing is scanned, and the frame is closed at once.
    taskImpl.addCompleteListener(new ListenerAdapter(3, image));
  } else {
    image.close();
  }

}
}
