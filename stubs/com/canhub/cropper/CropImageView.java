// Stand-in for the image cropper's CropImageView: holds the loaded
// image and the crop window, starts the loading worker (setImageUriAsync) and the cropping worker
// (croppedImageAsync), and takes their results on the main thread.
package com.canhub.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import java.lang.ref.WeakReference;
import unnamed.CropCompleteListener;
import unnamed.CropUriHolder;
import unnamed.CropViewHolder;
import unnamed.ImageLoadedListener;

public class CropImageView extends View {
  /** The running cropping worker. */
  public WeakReference<CropViewHolder> bitmapCroppingWorkerJob;
  /** The running loading worker. */
  public WeakReference<CropUriHolder> bitmapLoadingWorkerJob;
  /** Degrees the loaded image is turned by, and its flips. */
  public int degreesRotated;
  public boolean flipHorizontally;
  public boolean flipVertically;
  public ImageLoadedListener onSetImageUriCompleteListener;
  public CropCompleteListener onCropImageCompleteListener;
  /** The address of the loaded image. */
  public Uri imageUri;
  public Bitmap bitmap;
  public int loadedSampleSize = 1;
  /** The crop window in the loaded bitmap's pixels; null is the whole image. */
  public Rect cropWindow;
  public boolean progressVisible;

  public CropImageView(Context context) {
    super(context);
  }

  /** Loads the image at the address in the background; the loaded listener hears of it. */
  public void setImageUriAsync(Uri uri) {
    CropUriHolder worker = new CropUriHolder(this, uri);
    bitmapLoadingWorkerJob = new WeakReference<>(worker);
    setProgressBarVisibility();
    worker.start();
  }

  /** Crops the loaded image in the background; the crop listener gets the result. */
  public void croppedImageAsync() {
    CropViewHolder worker = new CropViewHolder(this);
    bitmapCroppingWorkerJob = new WeakReference<>(worker);
    setProgressBarVisibility();
    worker.start();
  }

  /** Shows the progress bar while a worker runs. */
  public void setProgressBarVisibility() {
    progressVisible = bitmapCroppingWorkerJob != null || bitmapLoadingWorkerJob != null;
  }

  /** Shows a loaded bitmap. */
  public void setBitmap(Bitmap bitmap, int imageResource, Uri uri, int sampleSize, int degreesRotated) {
    this.bitmap = bitmap;
    this.imageUri = uri;
    this.loadedSampleSize = sampleSize;
    this.degreesRotated = degreesRotated;
    this.cropWindow = null;
  }

  public Rect getCropRect() {
    Rect whole = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    Rect window = cropWindow != null ? cropWindow : whole;
    return new Rect(window.left * loadedSampleSize, window.top * loadedSampleSize,
        window.right * loadedSampleSize, window.bottom * loadedSampleSize);
  }

  /** The crop window's corners (clockwise from the top left) in the original image's pixels. */
  public float[] getCropPoints() {
    Rect rect = getCropRect();
    return new float[] {rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
  }

  public Rect getWholeImageRect() {
    return new Rect(0, 0, bitmap.getWidth() * loadedSampleSize, bitmap.getHeight() * loadedSampleSize);
  }

  public int getRotatedDegrees() {
    return degreesRotated;
  }
}
