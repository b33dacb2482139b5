// Stand-in for the image cropper's cropping worker: cuts the view's crop window out of its bitmap, writes it to a
// file in the cache, then hands the result to the view on the main thread (StageBlock kind 1) unless the view is gone.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import com.canhub.cropper.CropImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public class CropViewHolder implements CoroutineScope {
  public final WeakReference<CropImageView> viewReference;
  private final CoroutineContext coroutineContext = Dispatchers.getMain().plus(JobKt.Job(null));

  public CropViewHolder(CropImageView view) {
    this.viewReference = new WeakReference<>(view);
  }

  @Override
  public CoroutineContext getCoroutineContext() {
    return coroutineContext;
  }

  public void start() {
    CropImageView view = viewReference.get();
    CropBitmapResult result;
    try {
      Rect window = view.cropWindow != null ? view.cropWindow
          : new Rect(0, 0, view.bitmap.getWidth(), view.bitmap.getHeight());
      Bitmap cropped = Bitmap.createBitmap(view.bitmap, window.left, window.top, window.width(), window.height());
      File file = File.createTempFile("cropped", ".jpg", view.getContext().getCacheDir());
      try (FileOutputStream out = new FileOutputStream(file)) {
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      result = new CropBitmapResult(cropped, Uri.fromFile(file), null, view.loadedSampleSize);
    } catch (Exception e) {
      result = new CropBitmapResult(null, null, e, 1);
    }
    view = null;
    BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, new StageBlock(this, result, null, 1));
  }
}
