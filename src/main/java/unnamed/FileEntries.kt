package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** A file or folder a copy reads from. */
abstract class FileSource {
  abstract val name: String
  abstract val isDirectory: Boolean

  abstract fun children(): List<FileSource>

  abstract fun openStream(): InputStream
}

/** A file or folder of the app's file system, the target of a copy or move; [result] is its URI for JS. */
class TargetFile(@JvmField val file: File) : FileSource() {
  override val name: String get() = file.name
  override val isDirectory: Boolean get() = file.isDirectory
  val result: String get() = Uri.fromFile(file).toString()

  fun mkdir() = file.mkdirs()

  fun toPath(): Path = file.toPath()

  override fun children(): List<FileSource> = file.listFiles()?.sortedBy { it.name }?.map(::TargetFile) ?: emptyList()

  override fun openStream(): InputStream = file.inputStream()
}

/** A document another app shares through its content provider (a picked file). */
class ContentSource(private val context: Context, private val uri: Uri) : FileSource() {
  override val name: String
    get() = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
      if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment ?: "file"
  override val isDirectory: Boolean get() = false

  override fun children(): List<FileSource> = emptyList()

  override fun openStream(): InputStream = context.contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
}

/** Copies a source that is not a plain file by its content. */
object FileCopies {
  fun copyFile(source: FileSource, target: TargetFile) {
    source.openStream().use { Files.copy(it, target.toPath(), StandardCopyOption.REPLACE_EXISTING) }
  }

  fun copyDirectory(source: FileSource, target: TargetFile) {
    for (child in source.children()) {
      val into = TargetFile(File(target.file, child.name))
      if (child.isDirectory) {
        into.mkdir()
        copyDirectory(child, into)
      } else {
        copyFile(child, into)
      }
    }
  }
}

/** A copy or move: where to ([destination]), whether it may replace what is there, and whether [destination] is a folder. */
class RelocateRequest(@JvmField val destination: expo.modules.filesystem.PathHandle, @JvmField val overwrite: Boolean, @JvmField val isDirectory: Boolean)

/** Copies one entry to its target. */
abstract class EntryAction {
  abstract suspend fun copyEntry(source: FileSource): Any?
}

/** At most this many file copies at once. */
class CopyLimiter(permits: Int) {
  val permits = Semaphore(permits)
}

/** Copies the children of [source] into [target], each in its own coroutine, at most [limiter]'s number at once. */
class CopyBlock(private val source: TargetFile, private val target: TargetFile, private val limiter: CopyLimiter) :
  suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    for (child in source.children()) {
      val into = TargetFile(File(target.file, child.name))
      if (child.isDirectory) {
        into.mkdir()
        CopyBlock(child as TargetFile, into, limiter).invoke(scope)
      } else {
        scope.launch { limiter.permits.withPermit { Files.copy((child as TargetFile).toPath(), into.toPath(), StandardCopyOption.REPLACE_EXISTING) } }
      }
    }
  }
}
