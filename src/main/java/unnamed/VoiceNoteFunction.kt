package unnamed

import android.net.Uri
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * The native module's polishVoiceNote(recording): polishes the voice recording at the file URI or path JS gives
 * (AudioHelper.encodeToFile, in the background) and returns the URI of the polished .m4a beside it. AppNativeModule
 * registers it: builder.Function("polishVoiceNote", new VoiceNoteFunction()).
 */
class VoiceNoteFunction : Function1<Array<Any?>, Any?> {
    override fun invoke(args: Array<Any?>): Any? {
        val recording = args[0] as String
        val source = if (recording.startsWith("file:")) File(requireNotNull(Uri.parse(recording).path)) else File(recording)
        val polished = runBlocking { AudioHelper.defaultInstance.encodeToFile(source) } as File
        return Uri.fromFile(polished).toString()
    }
}
