// Stand-in for the image cropper's OnCropImageCompleteListener.
package unnamed;

import com.canhub.cropper.CropImageView;

public interface CropCompleteListener {
  void onCropComplete(CropImageView view, CropResult result);
}
