// Stand-in for expo-image-picker's module ExponentImagePicker: launchImageLibraryAsync opens the system photo picker;
// the picked image goes to the crop activity when allowsEditing asks for it, and the promise gets the asset.
package expo.modules.imagepicker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionBuilder;
import expo.modules.kotlin.modules.ModuleDefinitionData;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import kotlin.jvm.functions.Function1;

/**
 * Opens the system photo picker, sends the pick to the crop activity when allowsEditing is set,
 * and completes the stored future from onActivityResult.
 */
public class ImagePickerModule extends Module {
  public static final int PICK_REQUEST = 1;
  public static final int CROP_REQUEST = 2;
  private CompletableFuture<Object> promise;
  private boolean allowsEditing;

  @Override
  public ModuleDefinitionData definition() {
    ModuleDefinitionBuilder builder = new ModuleDefinitionBuilder(this);
    builder.Name("ExponentImagePicker");
    builder.Function("launchImageLibraryAsync", (Function1<Object[], Object>) arguments -> {
      Map<?, ?> options = arguments.length > 0 && arguments[0] != null ? (Map<?, ?>) arguments[0] : Collections.emptyMap();
      // Only allowsEditing is read; expo-image-picker also honors options such as mediaTypes,
      // quality and allowsMultipleSelection.
      allowsEditing = Boolean.TRUE.equals(options.get("allowsEditing"));
      promise = new CompletableFuture<>();
      appContext().currentActivity().startActivityForResult(
          new Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*"), PICK_REQUEST);
      return promise;
    });
    return builder.buildModule();
  }

  /** Whether a call waits for the device side's result. */
  public boolean waiting() {
    return promise != null && !promise.isDone();
  }

  /** The picker's or the crop activity's result, as the module's activity result listener gets it. */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != PICK_REQUEST && requestCode != CROP_REQUEST || !waiting()) {
      return;
    }
    if (resultCode == ExpoCropImageActivity.RESULT_ERROR) {
      promise.completeExceptionally(new CodedException("ERR_CROP", data.getStringExtra("error"), null));
    } else if (resultCode != android.app.Activity.RESULT_OK || data == null) {
      Map<String, Object> canceled = new LinkedHashMap<>();
      canceled.put("canceled", true);
      canceled.put("assets", null);
      promise.complete(canceled);
    } else if (requestCode == PICK_REQUEST && allowsEditing) {
      appContext().currentActivity().startActivityForResult(
          new Intent(appContext().getReactContext(), ExpoCropImageActivity.class).setData(data.getData()), CROP_REQUEST);
    } else {
      try {
        promise.complete(result(data.getData()));
      } catch (IOException e) {
        promise.completeExceptionally(e);
      }
    }
  }

  private Map<String, Object> result(Uri uri) throws IOException {
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    try (InputStream input = appContext().getReactContext().getContentResolver().openInputStream(uri)) {
      BitmapFactory.decodeStream(input, null, bounds);
    }
    // The asset has only uri, width, height and type, unlike expo-image-picker's, which also gives
    // fileName, fileSize and mimeType.
    Map<String, Object> asset = new LinkedHashMap<>();
    asset.put("uri", uri.toString());
    asset.put("width", bounds.outWidth);
    asset.put("height", bounds.outHeight);
    asset.put("type", "image");
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("canceled", false);
    result.put("assets", Collections.singletonList(asset));
    return result;
  }
}
