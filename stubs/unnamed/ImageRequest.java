// Stand-in for Glide's RequestBuilder<Drawable>: loads a model (an address, a base64 data URI, a path or a file) as a
// drawable, decoded in the asked format, fitted into the asked size and tinted when an option asks for it.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageRequest extends BaseImageOptions {
  private final Context context;
  private Object model;
  private int width;
  private int height;
  private Integer tint;

  public ImageRequest(Context context) {
    this.context = context;
  }

  /** The model to load. */
  public ImageRequest load(Object model) {
    this.model = model;
    return this;
  }

  public ImageRequest withOptions(RequestOptionsBuilder options) {
    Object value = options.values.get(OptionKeys.TINT);
    if (value != null) {
      tint = (Integer) value;
    }
    return this;
  }

  /** The largest size; zero or less in a side leaves that side free. */
  public ImageRequest override(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }

  /** Loads the image on the calling thread. */
  public Drawable get() throws IOException {
    Uri uri = model instanceof Uri ? (Uri) model
        : model instanceof File ? Uri.fromFile((File) model)
        : ((String) model).startsWith("/") ? Uri.fromFile(new File((String) model)) : Uri.parse((String) model);
    BitmapFactory.Options options = new BitmapFactory.Options();
    if (decodeFormat != null) {
      options.inPreferredConfig = decodeFormat.config;
    }
    Bitmap bitmap;
    try (InputStream input = "data".equals(uri.getScheme())
        ? new ByteArrayInputStream(Base64.decode(uri.toString().substring(uri.toString().indexOf(",") + 1), Base64.DEFAULT))
        : context.getContentResolver().openInputStream(uri)) {
      bitmap = input == null ? null : BitmapFactory.decodeStream(input, null, options);
    }
    if (bitmap == null) {
      throw new IOException("Cannot load " + model);
    }
    float scale = Math.min(width > 0 ? (float) width / bitmap.getWidth() : Float.MAX_VALUE,
        height > 0 ? (float) height / bitmap.getHeight() : Float.MAX_VALUE);
    if (transformation != null && scale != Float.MAX_VALUE && (scale < 1f || !scaleOnly)) {
      bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
          Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
    if (tint != null) {
      drawable.setTint(tint);
    }
    return drawable;
  }
}
