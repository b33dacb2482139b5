package unnamed;

import android.os.Bundle;

import expo.modules.camera.ExpoCameraView;
import expo.modules.camera.PictureOptions;

/** expo-camera: hands a fast-mode picture to the view, which sends it to JS as onPictureSaved. */
public final class PictureSavedHandler implements PictureListener {
    public final PictureOptions options;
    public final ExpoCameraView view;

    public PictureSavedHandler(PictureOptions options, ExpoCameraView view) {
        this.options = options;
        this.view = view;
    }

    @Override
    public void onTaken(Bundle event) {
        view.onPictureSaved(event);
    }
}
