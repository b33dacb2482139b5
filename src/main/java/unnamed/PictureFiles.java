package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/** expo-camera: writes a taken picture into the directory given, under a new name. */
public final class PictureFiles {
    private PictureFiles() {}

    /** Writes the bytes to a new file with the extension given and returns its path. */
    public static String writeToFile(File directory, ByteArrayOutputStream bytes, String extension) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot make " + directory);
        }
        File file = new File(directory, UUID.randomUUID() + "." + extension);
        try (FileOutputStream output = new FileOutputStream(file)) {
            bytes.writeTo(output);
        }
        return file.getAbsolutePath();
    }
}
