package unnamed

import java.io.File

/** Kotlin's file helpers. */
object zb2 {
    /** The file named relative under directory (Kotlin's File.resolve). */
    @JvmStatic
    fun i(directory: File, relative: String): File = directory.resolve(relative)

    /** Writes text as UTF-8, replacing the file's content (Kotlin's File.writeText). */
    @JvmStatic
    fun k(file: File, text: String) = file.writeText(text)
}
