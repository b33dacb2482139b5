package unnamed;

import android.graphics.Shader;

/** A view's background image or gradient: its bounds filled with the shader. */
public class ImageFillDrawable extends FillDrawable {
    public ImageFillDrawable(Shader shader) {
        super(0xFF000000);
        paint.setShader(shader);
    }
}
