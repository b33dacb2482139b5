package unnamed;

import java.io.IOException;
import java.io.Reader;

import kotlin.io.TextStreamsKt;

/** Kotlin's Reader.readText. */
public final class ReaderUtils {
    private ReaderUtils() {}

    public static String readText(Reader reader) throws IOException {
        return TextStreamsKt.readText(reader);
    }
}
