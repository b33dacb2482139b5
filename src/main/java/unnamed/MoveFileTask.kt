/*
 * Relocates a source path to a destination according to kind: kind 0 copies the source entry into
 * the destination entry, and any other kind calls move.
 */
package unnamed

import expo.modules.filesystem.FileSystemDirectory
import expo.modules.filesystem.FileSystemPath
import expo.modules.filesystem.RelocationOptions

internal class MoveFileTask(
    private val source: FileSystemPath,
    private val destination: FileSystemPath,
    private val options: RelocationOptions,
    private val kind: Int,
) {
    suspend fun invoke() = with(source.handle()) {
        // The request carries the destination handle, the overwrite flag and whether the
        // destination is a directory, and both branches use it.
        val request = RelocateRequest(destination.handle(), options.overwrite, destination is FileSystemDirectory)
        // A kind of 0 goes through the source root; any other value delegates to move.
        when (kind) {
            0 -> {
                val sourceRoot = entry()
                request.destination.entry().copier(sourceRoot.source(), request).copyEntry(sourceRoot.source())
                Unit
            }
            else -> move(request)
        }
    }
}
