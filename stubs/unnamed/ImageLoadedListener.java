// Stand-in for the image cropper's OnSetImageUriCompleteListener.
package unnamed;

import android.net.Uri;
import com.canhub.cropper.CropImageView;

public interface ImageLoadedListener {
  void onImageLoaded(CropImageView view, Uri uri, Exception error);
}
