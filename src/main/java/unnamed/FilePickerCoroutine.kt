/*
 * Launches a file picker through a launcher that must already be set, and returns either one
 * picked file or the whole list, depending on the multipleFiles option.
 */
package unnamed

import expo.modules.filesystem.PickFileOptions

internal class FilePickerCoroutine(
	private val launcherRef: ValueRef
) {
	suspend operator fun invoke(arguments: Array<Any?>): Any? {
		val options = arguments[0] as PickFileOptions?
		val launcher = launcherRef.value
		if (launcher == null) {
			RuntimeChecks.throwUninitializedProperty("filePickerLauncher")
		}
		val request = FilePickRequest(
			options?.initialUri,
			options?.mimeTypes ?: emptyList(),
			options?.multipleFiles ?: false,
			PickerMode.FILE
		)
		// When multipleFiles is unset or false, only the first file is returned, and a cancelled
		// pick throws a module error.
		return when (val result = (launcher as FilePickerLauncher).launch(request)) {
			is FilePicked -> if (options?.multipleFiles == true) result.files else result.files.first()
			is FilePickCancelled -> throw ModuleError(11)
		}
	}
}
