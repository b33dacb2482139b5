package unnamed

import expo.modules.kotlin.exception.CodedException

/** expo-clipboard: the image could not be put on the clipboard. */
class ClipboardWriteException(message: String, cause: Throwable) : CodedException("ERR_CLIPBOARD_WRITE", message, cause)
