/*
 * Runs the system document picker as a suspending call. launch builds an ACTION_OPEN_DOCUMENT
 * intent from a FilePickRequest, stores its continuation in the companion's pending slot and
 * starts the activity. The activity's result callback is handed to onActivityResult, which resumes
 * that continuation with the result intent. The picked URIs come back as FileSystemFile objects in
 * FilePicked, or as FilePickCancelled when there are none.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import expo.modules.filesystem.FileSystemFile
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object RuntimeChecks {
  @JvmStatic fun throwUninitializedProperty(name: String): Nothing =
    throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}

enum class PickerMode { FILE, DIRECTORY }

class FilePickRequest(val initialUri: String?, val mimeTypes: List<String>, val multiple: Boolean, val mode: PickerMode)

sealed interface FilePickResult

class FilePicked(val files: List<FileSystemFile>) : FilePickResult

object FilePickCancelled : FilePickResult

/** A module failure JS sees by its code; kind 11: the user cancelled the picker. */
class ModuleError(val kind: Int) :
  CodedException(if (kind == 11) "ERR_FILE_PICKING_CANCELLED" else "ERR_MODULE_$kind", if (kind == 11) "File picking was cancelled by the user" else "The module failed ($kind)", null)

/** Opens the system's document picker in the current activity and waits for the files the user picks. */
class FilePickerLauncher(private val appContext: AppContext) {
  suspend fun launch(request: FilePickRequest): FilePickResult {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
      .setType(request.mimeTypes.singleOrNull() ?: "*/*")
      .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.multiple)
    if (request.mimeTypes.size > 1) intent.putExtra(Intent.EXTRA_MIME_TYPES, request.mimeTypes.toTypedArray())
    request.initialUri?.let { intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(it)) }
    // pending is set before the activity starts, so the result callback can find the continuation
    // to resume.
    val data = suspendCoroutine<Intent?> { continuation ->
      pending = continuation
      appContext.currentActivity().startActivityForResult(intent, REQUEST_CODE)
    }
    // A multiple selection arrives in clipData and a single pick in data.data. A null intent, from
    // a cancel or a result that is not OK, gives an empty list.
    val uris = data?.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data?.data)
    // An empty list, for example when the user backs out, is reported as FilePickCancelled rather
    // than as an error.
    return if (uris.isEmpty()) FilePickCancelled else FilePicked(uris.map { FileSystemFile(it, appContext.reactContext) })
  }

  companion object {
    const val REQUEST_CODE = 0x4e18
    /**
     * Lives in the companion, so every launcher instance shares this one waiting slot.
     */
    private var pending: Continuation<Intent?>? = null

    /** The picker's result, as Activity.onActivityResult receives it. */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      // Results for other request codes belong to other callers and are ignored.
      if (requestCode != REQUEST_CODE) return
      // If no launch is waiting, the result is dropped.
      val continuation = pending ?: return
      // Cleared before resuming, so a repeated delivery cannot resume the same continuation twice,
      // which would throw.
      pending = null
      // Any result code other than RESULT_OK resumes with null, and launch turns that into
      // FilePickCancelled.
      continuation.resume(if (resultCode == Activity.RESULT_OK) data else null)
    }
  }
}
