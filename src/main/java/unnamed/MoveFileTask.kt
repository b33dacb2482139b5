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
    suspend fun invoke() = with(source.d0()) {
        // The request carries the overwrite flag and whether the destination is a directory.
        val request = RelocateRequest(destination.d0(), options.overwrite, destination is FileSystemDirectory)
        // A kind of 0 goes through the source root; any other value delegates to i.
        when (kind) {
            0 -> {
                val sourceRoot = g()
                request.a.g().g(sourceRoot.c(), request).copyEntry(sourceRoot.c())
                Unit
            }
            else -> i(request)
        }
    }
}
