/*
 * Copies one source entry into the fixed target and returns target.result. TargetFile sources use
 * NIO or a CopyBlock limited by CopyLimiter(6); other sources go through FileCopies.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.coroutineScope

/** Copies a file or directory into [target]. */
class FileCopier(
    request: RelocateRequest,

    @JvmField val target: TargetFile,
) : EntryAction() {

    override suspend fun copyEntry(source: FileSource): Any? {
        val dest = target
        when (source) {
            is TargetFile -> {
                if (source.isDirectory) {
                    dest.mkdir()
                    val tasks = CopyLimiter(6)
                    // coroutineScope returns only after every coroutine that CopyBlock starts has
                    // finished.
                    coroutineScope(CopyBlock(source, dest, tasks))
                } else {
                    // REPLACE_EXISTING overwrites an existing destination file instead of failing.
                    Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING)
                }
            }
            else -> {
                if (source.isDirectory) {
                    dest.mkdir()
                    FileCopies.copyDirectory(source, dest)
                } else {
                    FileCopies.copyFile(source, dest)
                }
            }
        }
        return dest.result
    }
}
