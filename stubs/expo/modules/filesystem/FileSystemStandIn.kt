// Stand-in for expo-file-system's "next" module (FileSystem): File and Directory paths (with their handles:
// handle(), entry(), source(), move()), the options of picking, moving and copying, and the module's pickFileAsync,
// move and copy, which JS calls with the paths' URIs (a folder's ends with "/").
package expo.modules.filesystem

import android.content.Context
import android.content.Intent
import android.net.Uri
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.AsyncFunction
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.records.Field
import java.io.File
import java.nio.file.Files
import kotlin.reflect.typeOf
import unnamed.ContentSource
import unnamed.EntryAction
import unnamed.FileCopier
import unnamed.FilePickerCoroutine
import unnamed.FilePickerLauncher
import unnamed.FileSource
import unnamed.MoveFileTask
import unnamed.RelocateRequest
import unnamed.TargetFile
import unnamed.ValueRef

open class FileSystemPath(val uri: Uri, val context: Context) {
  val file: File get() = File(uri.path ?: throw IllegalArgumentException("Not a file URI: $uri"))

  fun handle() = PathHandle(this)
}

class FileSystemFile(uri: Uri, context: Context) : FileSystemPath(uri, context)

class FileSystemDirectory(uri: Uri, context: Context) : FileSystemPath(uri, context)

class RelocationOptions {
  @field:Field var overwrite: Boolean = false
}

class PickFileOptions {
  @field:Field var initialUri: String? = null
  @field:Field var mimeTypes: List<String>? = null
  @field:Field var multipleFiles: Boolean? = null
}

class DestinationAlreadyExistsException(target: File) :
  CodedException("ERR_DESTINATION_ALREADY_EXISTS", "Destination already exists: $target", null)

/** A path's handle: its entry, and the move of the path itself. */
class PathHandle(val path: FileSystemPath) {
  fun entry() = PathEntry(path)

  fun move(request: RelocateRequest) {
    val target = request.destination.entry().target(path.file.name, request)
    target.deleteRecursively()
    Files.move(path.file.toPath(), target.toPath())
  }
}

/** A path's entry: its content as a copy's source, and the copier of a source into it. */
class PathEntry(private val path: FileSystemPath) {
  fun source(): FileSource = if (path.uri.scheme == "content") ContentSource(path.context, path.uri) else TargetFile(path.file)

  fun copier(source: FileSource, request: RelocateRequest): EntryAction = FileCopier(request, TargetFile(target(source.name, request)))

  /** The file [name] in this folder, or this path; one that exists is refused unless the request overwrites. */
  fun target(name: String, request: RelocateRequest): File {
    val target = if (request.isDirectory) File(path.file, name) else path.file
    if (target.exists() && !request.overwrite) throw DestinationAlreadyExistsException(target)
    return target
  }
}

class FileSystemModule : Module() {
  private fun path(uri: Any?): FileSystemPath {
    val parsed = Uri.parse(uri as String)
    val context = appContext().reactContext
    return if (uri.endsWith("/")) FileSystemDirectory(parsed, context) else FileSystemFile(parsed, context)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
    FilePickerLauncher.onActivityResult(requestCode, resultCode, data)

  override fun definition(): ModuleDefinitionData = ModuleDefinition {
    Name("FileSystem")
    val launcher = ValueRef(FilePickerLauncher(appContext()))
    AsyncFunction("pickFileAsync", { typeOf<PickFileOptions?>() }) { args ->
      when (val picked = FilePickerCoroutine(launcher)(args)) {
        is List<*> -> picked.map { (it as FileSystemPath).uri.toString() }
        else -> (picked as FileSystemPath).uri.toString()
      }
    }
    for ((name, kind) in listOf("copy" to 0, "move" to 1)) {
      AsyncFunction(name, { null }, { null }, { typeOf<RelocationOptions>() }) { args ->
        MoveFileTask(path(args[0]), path(args[1]), args[2] as RelocationOptions? ?: RelocationOptions(), kind).invoke()
      }
    }
  }
}
