// Stand-in for expo-image-picker's crop activity (the image cropper's crop activity): loads the image at its data
// into a CropImageView, crops it when the user confirms, and finishes with the cropped file (or the error).
package expo.modules.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import com.canhub.cropper.CropImageView;

public class ExpoCropImageActivity extends Activity {
  /** The cropper's result code for a failed load or crop. */
  public static final int RESULT_ERROR = 204;
  public static int K0;
  public CropImageView view;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    view = new CropImageView(this);
    setContentView(view);
    view.onSetImageUriCompleteListener = (loaded, uri, error) -> {
      if (error != null) {
        finishWith(null, error);
      }
    };
    view.onCropImageCompleteListener = (cropped, result) -> finishWith(result.uriContent, result.error);
    view.setImageUriAsync(getIntent().getData());
  }

  /** The user sets the crop window (null: the whole image) and taps crop. */
  public void crop(Rect window) {
    view.cropWindow = window;
    view.croppedImageAsync();
  }

  private void finishWith(Uri uri, Exception error) {
    setResult(error == null ? RESULT_OK : RESULT_ERROR,
        new Intent().setData(uri).putExtra("error", error == null ? null : error.getMessage()));
    finish();
  }
}
