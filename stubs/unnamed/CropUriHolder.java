// Stand-in for the image cropper's loading worker: decodes the image at an address, then hands the result to the
// view on the main thread (StageBlock kind 2) unless the view is gone.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.canhub.cropper.CropImageView;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public class CropUriHolder implements CoroutineScope {
  public final WeakReference<CropImageView> viewReference;
  private final Uri uri;
  /** The last load's result. */
  public CropUriResult result;
  private final android.content.Context context;
  private final CoroutineContext coroutineContext = Dispatchers.getMain().plus(JobKt.Job(null));

  public CropUriHolder(CropImageView view, Uri uri) {
    this.viewReference = new WeakReference<>(view);
    this.uri = uri;
    this.context = view.getContext().getApplicationContext();
  }

  @Override
  public CoroutineContext getCoroutineContext() {
    return coroutineContext;
  }

  public void start() {
    try (InputStream input = context.getContentResolver().openInputStream(uri)) {
      Bitmap bitmap = BitmapFactory.decodeStream(input);
      result = bitmap != null ? new CropUriResult(uri, bitmap, null, 1, 0, false, false)
          : new CropUriResult(uri, null, new IllegalStateException("Cannot decode " + uri), 1, 0, false, false);
    } catch (Exception e) {
      result = new CropUriResult(uri, null, e, 1, 0, false, false);
    }
    BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, new StageBlock(this, result, null, 2));
  }
}
