/*
 * Gathers many small, unrelated callback implementations in one stateless class. They turn float
 * arrays into React Native arrays, add window insets to view padding, wait on so-source lock files
 * after a link failure, log profile-install results, pick metadata decoders by MIME type, and
 * lazily build a shared store. areTypesEqual and areTypeArgumentsEqual call each other, walking up
 * containing declarations until classes or packages settle the comparison. The heaviest path is
 * encodePcmToAac: it feeds clamped 16-bit samples into an AAC encoder and passes each encoded
 * buffer to an MP4 muxer until the encoder reports end of stream. The class has no fields, so the
 * companion's many instances behave the same.
 */
package unnamed

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import android.view.View
import com.facebook.react.bridge.Arguments
import com.google.android.gms.tasks.Task
import java.io.File
import java.io.IOException
import java.nio.ByteOrder
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import livekit.org.webrtc.Logging
import livekit.org.webrtc.NativeLibraryLoader

private const val TAG = "SoLoader"

class AudioHelper : ValueConverter, RelativePaddingListener, DataReader, DescriptorErrorReporter, TaskContinuation,
    ProfileDiagnostics, NativeLibraryLoader, InstanceFactory, SeekableOutput, ComponentProvider, LinkErrorHandler {

    /**
     * A null value gives null, and any non-FloatArray value throws from the cast. Each float is
     * widened to a double, so [0.5f] becomes a one-element array holding 0.5.
     */
    override fun convertValue(value: Any?): Any? {
        val values = value as FloatArray? ?: return null
        return Arguments.createArray().also { writableArray ->
            for (f in values) {
                writableArray.pushDouble(f.toDouble())
            }
        }
    }

    override fun onReleased() {}

    override fun applyRelativePadding(
        view: View,
        insets: WindowInsetsWrapper,
        padding: PaddingState
    ): WindowInsetsWrapper {
        // Insets are added onto the padding already held in padding rather than replacing it, and
        // the top edge is never changed.
        padding.bottom += insets.getSystemWindowInsetBottom()
        // When layout direction 1 is treated as right-to-left, the right inset goes to start and
        // the left inset to end. For example, left=10 and right=20 in RTL give start += 20 and end
        // += 10.
        val isRtl = view.layoutDirection == 1
        val left = insets.getSystemWindowInsetLeft()
        val right = insets.getSystemWindowInsetRight()
        padding.start += if (isRtl) right else left
        padding.end += if (isRtl) left else right
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        // The insets are returned unchanged.
        return insets
    }

    override fun getDefaultTimeout(request: DataRequest): Long = -1L

    override fun close() {}

    override fun onNamed(name: String) {}

    override fun onCollected(classDecl: ClassDecl?, list: ArrayList<*>) {}

    override fun createDefaultTimer(): DurationSource = FixedDuration(-9223372036854775807L)

    /**
     * For each unpacking source, this acquires and immediately releases the dso_lock file lock in
     * its directory, so the call blocks until no one else holds that lock. Other source types are
     * skipped.
     */
    override fun handleLinkError(error: UnsatisfiedLinkError, sources: Array<LibrarySource>): Boolean {
        for (source in sources) {
            if (source !is UnpackingSource) continue
            Log.e(TAG, "Waiting on SoSource ${source.describe()}")
            val packedRoot = (source as DirectorySource).soDirectory
            val lockFile = File(packedRoot, "dso_lock")
            // A failure to get the lock is only logged, and the loop moves on to the next source.
            try {
                FileLocks.acquire(packedRoot, lockFile).close()
            } catch (lockException: Exception) {
                Log.e(
                    "fb-UnpackingSoSource",
                    "Encountered exception during wait for unpacking trying to acquire file lock for " +
                        "${source.javaClass.name} ($packedRoot): ",
                    lockException
                )
            }
        }
        // Returns true regardless of how many sources were waited on or whether any lock attempt
        // failed.
        return true
    }

    override fun getReturnType(): ValueKind = ValueKind.FLOAT_ARRAY

    /**
     * Only a null descriptor is rejected. It throws IllegalArgumentException with a message naming
     * the descriptor parameter, and a non-null value returns with no further check.
     */
    override fun checkDescriptorNotNull(descriptor: CallableMemberDecl?) {
        if (descriptor == null) {
            val args = arrayOf(
                "descriptor",
                "kotlin/reflect/jvm/internal/impl/serialization/deserialization/ErrorReporter\$1",
                "reportCannotInferVisibility"
            )
            val message = String.format(
                "Argument for @NotNull parameter '%s' of %s.%s must not be null", *args
            )
            throw IllegalArgumentException(message)
        }
    }

    override fun awaitBundle(task: Task<*>?): Any? = null

    override fun logProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun createExecutor(container: Container): Any {
        // The value registered under the LightweightQualifier and Executor key must be an
        // Executor, or the cast throws.
        val executor = container.getQualified(ClassKey(LightweightQualifier::class.java, Executor::class.java)) as Executor
        return ExecutorHolder(executor)
    }

    override fun onTimeout(value: Long) {}

    override fun load(s: String): Boolean {
        Logging.d("LibraryLoader", "Loading library: $s")
        // System.loadLibrary throws UnsatisfiedLinkError when loading fails, so true is returned
        // only after a successful load.
        System.loadLibrary(s)
        return true
    }

    override fun logInstallResult(code: Int, extra: Any?) {
        // Code 9 and any unlisted code map to an empty message.
        val resultCodeString = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged at error level with extra as the throwable, so extra must be
        // a Throwable or null for them. Every other code is logged at debug level without extra.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", resultCodeString, extra as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultCodeString)
        }
    }

    /**
     * Compares declarations by kind. Classes compare by type constructor, type parameters by
     * parent and index, and callables by name, parent and overridability in both directions.
     * Package fragments compare by qualified name, and anything else by plain equality.
     */
    fun areTypesEqual(a: Declaration?, b: Declaration?, allowSingle: Boolean): Boolean {
        if (a is ClassDecl && b is ClassDecl) {
            return a.typeConstructor() == b.typeConstructor()
        }

        if (a is TypeParameterDecl && b is TypeParameterDecl) {
            return areTypeArgumentsEqual(a, b, allowSingle, DescriptorPredicates.defaultContainerCheck)
        }

        if (a is CallableDecl && b is CallableDecl) {
            if (a == b) return true
            if (a.getName() != b.getName()) return false
            if (a is ExpectableDecl && b is ExpectableDecl && a.isExpect() != b.isExpect()) return false

            // Two distinct callables in the same container are rejected unless allowSingle is set
            // and both unwrap to the same source. Passing this test does not make them equal; it
            // only lets the later checks run.
            if (a.containingDeclaration() == b.containingDeclaration()) {
                if (!allowSingle ||
                    unwrapSingleChild(a) != unwrapSingleChild(b)
                ) {
                    return false
                }
            }

            // A local declaration, or one nested in another callable, is equal only if it passed
            // the a == b check above.
            if (DescriptorChecks.isLocal(a) || DescriptorChecks.isLocal(b)) {
                return false
            }

            val parentA = a.containingDeclaration()
            val parentB = b.containingDeclaration()
            if (parentA is CallableMemberDecl || parentB is CallableMemberDecl) {
                return false
            }
            // The parents are compared recursively with the same allowSingle.
            if (!areTypesEqual(parentA, parentB, allowSingle)) {
                return false
            }

            val equivalence = EquivalenceContext(a, b, allowSingle)
            val checker = OverrideChecker(equivalence)
            // Each direction of the overridability check must return result code 1; a match in
            // only one direction gives false.
            return checker.checkOverridable(a, b, null, true).resultCode() == 1 &&
                checker.checkOverridable(b, a, null, true).resultCode() == 1
        }

        if (a is PackageFragmentDecl && b is PackageFragmentDecl) {
            return (a as PackageFragmentImpl).fqName == (b as PackageFragmentImpl).fqName
        }

        return a == b
    }

    fun areTypeArgumentsEqual(
        first: TypeParameterDecl,
        second: TypeParameterDecl,
        allowSingle: Boolean,
        function: Function2<Declaration?, Declaration?, Any?>
    ): Boolean {
        // Type parameters that differ but share a container are never equal. Otherwise the
        // containers are compared and the indexes must match, so the first parameters of two equal
        // classes match while a first and a second do not.
        if (first == second) return true

        if (first.containingDeclaration() == second.containingDeclaration()) {
            return false
        }

        val firstParent = first.containingDeclaration()
        val secondParent = second.containingDeclaration()
        val parentsEqual = if (firstParent is CallableMemberDecl || secondParent is CallableMemberDecl) {
            // When either container is a callable member, function decides, and its result must be
            // a Boolean or the cast throws.
            function.invoke(firstParent, secondParent) as Boolean
        } else {
            areTypesEqual(firstParent, secondParent, allowSingle)
        }

        return parentsEqual &&
            first.getIndex() == second.getIndex()
    }

    override fun createEmptyResult(): ImmutableItems = ImmutableItems.empty()

    /**
     * Covers the same five MIME types that isMetadataMimeType accepts.
     */
    fun createDecoderForMime(format: MediaFormatInfo): MetaDecoder? {
        val mimeType = format.sampleMimeType
        if (mimeType != null) {
            when (mimeType) {
                "application/x-emsg" -> return SimpleMetadataDecoder(1)
                "application/x-scte35" -> return SpliceInfoParser()
                "application/vnd.dvb.ait" -> return SimpleMetadataDecoder(0)
                "application/x-icy" -> return IcyStreamDecoder()
                "application/id3" -> return Id3TagDecoder(null)
            }
        }
        // A null or unlisted MIME type throws IllegalArgumentException.
        throw IllegalArgumentException("Attempted to create decoder for unsupported MIME type: $mimeType")
        return null
    }

    fun getStore(context: Context): DbStore {
        // Only the first call builds the store. It uses the application context, starts a
        // StoreTask on a single-thread executor and publishes DbStore.instance; later calls return
        // that instance.
        synchronized(DbStore) {
            return DbStore.instance ?: run {
                val store = DbStore(context.applicationContext!!)
                Log.d("UnifiedPush", "DBStore version 1")
                val executor = Executors.newSingleThreadExecutor()
                try {
                    executor.submit(StoreTask(0, store, context))
                } finally {
                    // shutdown lets the submitted task finish but lets the executor's thread end
                    // afterwards. The store is published without waiting for the task.
                    executor.shutdown()
                }
                DbStore.instance = store
                store
            }
        }
    }

    override fun createNewInstance(): CreatedInstance = DefaultCreatedInstance()

    suspend fun encodeToFile(file: File): Any? {
        val block = CameraCoroutine(file, null)
        // Runs a CameraCoroutine for file on the background dispatcher and returns whatever
        // withContext yields.
        return withContext(Dispatchers.Default, block as suspend CoroutineScope.() -> Any?)
    }

    fun isMetadataMimeType(format: MediaFormatInfo): Boolean {
        val mimeType = format.sampleMimeType
        // This list must stay in step with createDecoderForMime, so that every format accepted
        // here gets a decoder.
        return "application/id3" == mimeType ||
            "application/x-emsg" == mimeType ||
            "application/x-scte35" == mimeType ||
            "application/x-icy" == mimeType ||
            "application/vnd.dvb.ait" == mimeType
    }

    companion object {
        @JvmField
        public val defaultInstance: AudioHelper = AudioHelper()
        @JvmField
        public val secondaryInstance: AudioHelper = AudioHelper()
        @JvmField
        public val tertiaryInstance: AudioHelper = AudioHelper()
        @JvmField
        public val quaternaryInstance: AudioHelper = AudioHelper()
        @JvmField
        public val quinaryInstance: AudioHelper = AudioHelper()
        @JvmField
        public val senaryInstance: AudioHelper = AudioHelper()
        @JvmField
        public val septenaryInstance: AudioHelper = AudioHelper()
        @JvmField
        public val packageViewDescriptorFactory: CapabilityKey = CapabilityKey("PackageViewDescriptorFactory", 1)
        @JvmField
        public val octonaryInstance: AudioHelper = AudioHelper()
        @JvmField
        public val nonaryInstance: AudioHelper = AudioHelper()

        /** Encodes mono float PCM samples in [-1, 1] as 44.1 kHz AAC into an MP4 file. */
        @JvmStatic
        @Throws(IOException::class)
        fun encodePcmToAac(samples: FloatArray, file: File, coroutine: CameraCoroutine): Unit? {
            // An empty array is reported and returns null before any codec or file is created.
            if (samples.isEmpty()) {
                throw IllegalArgumentException("Failed requirement.")
                return null
            }

            val codec = MediaCodec.createEncoderByType("audio/mp4a-latm")
            var muxer: MediaMuxer? = null
            var muxerStarted = false

            try {
                // Output format 0 is MPEG-4. The muxer is also kept in the outer var so that the
                // catch block can release it.
                val mux = MediaMuxer(file.absolutePath, 0)
                muxer = mux

                val format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1).apply {
                    setInteger("aac-profile", 2)
                    setInteger("bitrate", 64000)
                    setInteger("max-input-size", 16384)
                }

                // Flag 1 configures the codec as an encoder, and start must follow configure
                // before any buffer is dequeued.
                codec.configure(format, null, null, 1)
                codec.start()

                val bufferInfo = MediaCodec.BufferInfo()
                val start = System.nanoTime()
                var trackIndex = -1
                var inputDone = false
                var sampleOffset = 0
                var outputDone = false
                var shouldReadInput = true

                while (!outputDone) {
                    // Cancellation is checked once per pass, so a cancelled caller leaves the loop
                    // through the catch cleanup.
                    coroutine.context.ensureActive()

                    val elapsed = System.nanoTime() - start
                    // Encoding is capped at 60 seconds of wall-clock time. Exceeding it throws
                    // IllegalStateException, which also goes through the cleanup.
                    check(elapsed < 60_000_000_000L)

                    if (shouldReadInput) {
                        val inputBufferIndex = codec.dequeueInputBuffer(10_000)
                        if (inputBufferIndex >= 0) {
                            val inputBuffer = codec.getInputBuffer(inputBufferIndex)!!
                            inputBuffer.clear()
                            inputBuffer.order(ByteOrder.LITTLE_ENDIAN)

                            // Each sample takes 2 bytes, so a buffer with 16384 free bytes holds
                            // 8192 samples.
                            val remainingSamples = inputBuffer.remaining() / 2
                            val samplesToWrite = minOf(remainingSamples, samples.size - sampleOffset)
                            var sample = 0
                            while (sample < samplesToWrite) {
                                // Samples are clamped and then scaled by 32767. For example, 1.5
                                // clamps to 1 and becomes 32767, and -2 becomes -32767.
                                val clampedValue = samples[sampleOffset + sample].coerceIn(-1.0f, 1.0f)
                                inputBuffer.putShort(RoundingUtils.roundToInt(clampedValue * 32767.0f).toShort())
                                sample += 1
                            }

                            val sampleSizeBytes = samplesToWrite * 2
                            // The timestamp comes from the number of samples already queued: after
                            // 22050 samples it is 500000 µs, and after 44100 it is 1000000 µs.
                            val presentationTimeUs = sampleOffset * 1_000_000L / 44_100L
                            // Once all samples are queued, the next input buffer is sent empty
                            // with flag 4, meaning end of stream. After that no more input is
                            // read.
                            val flags = if (samplesToWrite == 0) 4 else 0
                            codec.queueInputBuffer(inputBufferIndex, 0, sampleSizeBytes, presentationTimeUs, flags)

                            sampleOffset += samplesToWrite
                            inputDone = samplesToWrite == 0
                            shouldReadInput = !inputDone
                        }
                    }

                    // Output is polled with a 10 ms timeout on every pass, while input is still
                    // being fed. Negative codes other than -2 are simply ignored.
                    val outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10_000)
                    when {
                        // Code -2 means the output format is known. Only then can the track be
                        // added and the muxer started, which is why writes check muxerStarted.
                        outputBufferIndex == -2 -> {
                            trackIndex = mux.addTrack(codec.outputFormat)
                            mux.start()
                            muxerStarted = true
                        }

                        outputBufferIndex >= 0 -> {
                            // Flag 2 marks codec-config data, which is not written as a sample.
                            // Empty buffers, such as the final end-of-stream one, are skipped too.
                            if (bufferInfo.size > 0 && (bufferInfo.flags and 2) == 0) {
                                check(muxerStarted)
                                val outputBuffer = codec.getOutputBuffer(outputBufferIndex)!!
                                outputBuffer.position(bufferInfo.offset)
                                outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                                mux.writeSampleData(trackIndex, outputBuffer, bufferInfo)
                            }

                            // The loop ends only when an output buffer carries the end-of-stream
                            // flag. Every dequeued buffer is released back to the codec, whether
                            // it was written or not.
                            outputDone = (bufferInfo.flags and 4) != 0
                            codec.releaseOutputBuffer(outputBufferIndex, false)
                        }
                    }
                }

                mux.stop()
            } catch (e: Throwable) {
                try {
                    codec.stop()
                } catch (ignored: Throwable) {
                }
                try {
                    codec.release()
                } catch (ignored: Throwable) {
                }
                if (muxerStarted && muxer != null) {
                    try {
                        muxer.stop()
                    } catch (ignored: Throwable) {
                    }
                }
                muxer?.let {
                    try {
                        it.release()
                    } catch (ignored: Throwable) {
                    }
                }
                throw e
            }
            // The muxer was already stopped in the try block, so only its release remains here.
            try {
                codec.stop()
            } catch (ignored: Throwable) {
            }
            try {
                codec.release()
            } catch (ignored: Throwable) {
            }
            try {
                muxer?.release()
            } catch (ignored: Throwable) {
            }
            return Unit
        }

        @JvmStatic
        fun findMatchingType(tag: TypeTag): TaggedType {
            // Returns the first type in allValues whose tag equals tag, or NONE when none matches.
            for (type in TaggedType.allValues) {
                if (tag == type.tag) return type
            }
            return TaggedType.NONE
        }

        @JvmStatic
        fun scrollEventName(type: ScrollEventType): String? {
            // This maps by ordinal, so ScrollEventType's constant order must match these five
            // names. Any other ordinal throws NoWhenBranchMatchedException.
            return when (type.ordinal) {
                0 -> "topScrollBeginDrag"
                1 -> "topScrollEndDrag"
                2 -> "topScroll"
                3 -> "topMomentumScrollBegin"
                4 -> "topMomentumScrollEnd"
                else -> {
                    throw NoWhenBranchMatchedException()
                    null
                }
            }
        }

        /** Follows single overridden members while their kind code is 2 and returns the source of the result. */
        @JvmStatic
        fun unwrapSingleChild(descriptor: CallableDecl): SourceRef? {
            var child = descriptor
            while (child is CallableMemberDecl) {
                val member = child as CallableMemberDecl
                if (member.kindCode() != 2) break
                // When singleOrNull finds no single overridden declaration, the whole result is
                // null rather than the current member's source.
                child = member.overriddenDecls().singleOrNull() ?: return null
            }
            return child.source()
        }
    }
}
