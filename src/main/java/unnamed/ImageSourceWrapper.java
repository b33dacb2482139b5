package unnamed;

import java.io.IOException;

/** An ImageSource that hands its calls on to another. */
public class ImageSourceWrapper implements ImageSource {
    public final ImageSource delegate;

    public ImageSourceWrapper(ImageSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
