/*
 * Suspend helpers for three jobs: sending a validated text message as a room event, cleaning up a
 * voice recording, and camera work (taking a picture and wiring camera surfaces into a session).
 * The recording path runs one way: extract the audio track, decode it to 16-bit PCM, average the
 * channels to mono, resample linearly to 44.1 kHz, apply a loudness filter and encode to AAC.
 * Surface setup waits for surfaces, rejects any null ones, publishes a surface-to-key map under
 * the provider's lock and then binds each stream. The functions share no state with each other.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import android.view.Surface
import expo.modules.camera.ExpoCameraView
import expo.modules.camera.PictureOptions
import expo.modules.camera.records.CameraType
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException as TimeoutError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// ========== sendTextMessage ==========
suspend fun CryptoManager.sendTextMessage(client: CryptoSession, roomId: String, text: String, txnId: String, replyToOriginalId: String?): Any? {
            // Text must be non-blank and at most 2000 characters, and txnId must be 1 to 128
            // letters, digits, underscores or hyphens; otherwise IllegalArgumentException is
            // thrown before anything is sent.
            require(text.isNotBlank() && text.length <= 2000 && txnId.matches(Regex("^[A-Za-z0-9_-]{1,128}$"))) { "Failed requirement." }
            val content = buildJsonObject {
                put("msgtype", "m.text"); put("body", text); put("com.nous.kind", "text")
                // The reply key is present only for replies, so its absence marks a plain message.
                if (replyToOriginalId != null) put("com.nous.replyTo", replyToOriginalId)
            }
            return sendRoomEvent(client, roomId, content, txnId)
        }

// ========== polishRecording ==========
suspend fun CoroutineScope.polishRecording(source: File): File {
    // These are declared outside the try so the finally block can release them and the catch can
    // delete a partly written output file.
    val extractor = MediaExtractor()
    var codec: MediaCodec? = null
    var polished: File? = null
    return try {
        extractor.setDataSource(source.absolutePath)
        // first throws NoSuchElementException if the file has no audio track.
        val audioTrackIndex = (0 until extractor.trackCount).first {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
        }
        val format = extractor.getTrackFormat(audioTrackIndex)
        extractor.selectTrack(audioTrackIndex)
        val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        val channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        // Only mono or stereo input at 24 to 96 kHz is accepted.
        require(channels in 1..2 && sampleRate in 24_000..96_000)

        codec = MediaCodec.createDecoderByType(requireNotNull(format.getString(MediaFormat.KEY_MIME)))
        codec.configure(format, null, null, 0)
        codec.start()

        val pcm = ByteArrayOutputStream()
        val bufferInfo = MediaCodec.BufferInfo()
        var inputDone = false
        var outputDone = false
        // Sixty seconds in nanoseconds; each loop pass checks both this deadline and cancellation.
        val deadline = System.nanoTime() + 60_000_000_000L

        while (!outputDone) {
            coroutineContext.ensureActive()
            check(System.nanoTime() < deadline) { "Voice processing timed out." }

            if (!inputDone) {
                // Waits up to 10 ms; a negative index means no buffer is free yet, and the loop
                // simply tries again.
                val inputIndex = codec.dequeueInputBuffer(10_000)
                if (inputIndex >= 0) {
                    val inputBuffer = codec.getInputBuffer(inputIndex)!!
                    val sampleSize = extractor.readSampleData(inputBuffer, 0)
                    // A negative size means the extractor is exhausted. An empty buffer flagged
                    // end-of-stream makes the decoder later emit an output flagged the same way,
                    // which ends the loop.
                    if (sampleSize < 0) {
                        codec.queueInputBuffer(
                            inputIndex,
                            0,
                            0,
                            0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM,
                        )
                        inputDone = true
                    } else {
                        codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.sampleTime, 0)
                        extractor.advance()
                    }
                }
            }

            // Negative results, such as a format change or no output yet, are skipped.
            val outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10_000)
            if (outputIndex >= 0) {
                val outputBuffer = codec.getOutputBuffer(outputIndex)!!
                // Position and limit narrow the buffer to the valid bytes the decoder reported.
                outputBuffer.position(bufferInfo.offset)
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                val chunk = ByteArray(bufferInfo.size)
                outputBuffer.get(chunk)
                pcm.write(chunk)
                // The cap is 40 MiB of decoded PCM, checked after every chunk.
                require(pcm.size() <= 41_943_040) { "Voice recording is too large." }
                outputDone = (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                // The buffer is handed back to the codec, or the decoder runs out of output
                // buffers.
                codec.releaseOutputBuffer(outputIndex, false)
            }
        }

        // The decoder output is read as interleaved 16-bit little-endian samples.
        val rawShorts = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN)
        // For example, 9600 bytes of stereo give 9600 / 4 = 2400 frames; a trailing partial frame
        // is dropped.
        val frameCount = rawShorts.remaining() / (2 * channels)
        val mono = FloatArray(frameCount)
        for (frame in 0 until frameCount) {
            var sum = 0f
            // Each relative read advances the position, so one frame's channels are read in turn.
            // Dividing by 32768 scales samples to the range -1 to just under 1.
            repeat(channels) { sum += rawShorts.short / 32768f }
            mono[frame] = sum / channels
        }

        // Linear resampling to 44.1 kHz
        val resampled = if (sampleRate == 44_100) {
            mono
        } else {
            // The multiplication is done in Long to avoid overflow. For example, 48000 frames at
            // 48 kHz give 48000 * 44100 / 48000 = 44100 output frames.
            val outputFrames = (frameCount.toLong() * 44_100L / sampleRate).toInt()
            FloatArray(outputFrames) { index ->
                val sourcePosition = index.toDouble() * sampleRate / 44_100.0
                // For example, at 48 kHz, output index 1 maps to source position 1.088, so left is
                // 1, right is 2 and fraction is 0.088. The coercions hold the last frames inside
                // the array.
                val left = sourcePosition.toInt().coerceAtMost(frameCount - 1)
                val right = (left + 1).coerceAtMost(frameCount - 1)
                val fraction = sourcePosition - left
                (mono[left] + fraction * (mono[right] - mono[left])).toFloat()
            }
        }
        // The temporary file is created beside the source recording.
        polished = File.createTempFile("polished-", ".m4a", source.parentFile)
        AudioHelper.encodePcmToAac(HelperAdapter.applyLoudnessFilter(resampled), polished, this as CameraCoroutine)
        // A cancellation detected here throws into the catch, which deletes the finished file.
        coroutineContext.ensureActive()
        polished
    } catch (e: Throwable) {
        // Any failure, including cancellation, removes the output file before the exception is
        // rethrown.
        polished?.delete()
        throw e
    } finally {
        // Each release is wrapped separately so one failure cannot skip the rest; codec is null if
        // creating it failed.
        runCatching { codec?.stop() }
        runCatching { codec?.release() }
        runCatching { extractor.release() }
    }
}

// ========== takePicture ==========
suspend fun ExpoCameraView.takePicture(imageData: ByteArray, promise: PicturePromise, options: PictureOptions, settings: ImageMetadata, directory: File) {
        // Results are mirrored only when mirroring is on and the front lens is in use.
        val shouldMirrorResult = mirror && lensFacing == CameraType.FRONT
        val task = PictureTask(imageData, promise, options, shouldMirrorResult, settings, directory, PictureSavedHandler(options, this))
        // The task runs on the IO dispatcher, and this call suspends until it finishes.
        withContext(Dispatchers.IO) { task.run() }
    }

// ========== configureSurfaces ==========
suspend fun CoroutineScope.configureSurfaces(surfaceRegistry: StateHolder, surfaceProvider: SurfaceManager, configList: List<DeferrableSurface>, sessionConfigs: Map<DeferrableSurface, StreamHandle>, cameraGraphSession: CameraGraphHandle): Boolean {
                // Throws IllegalStateException unless the registry reports ready.
                check(surfaceRegistry.readiness.value.isReady())
                var hasInvalidSurfaces = false
                var surfaces: List<Surface?> = emptyList()
                try {
                    surfaces = surfaceProvider.awaitSurfaces(configList, 5000L)
                } catch (e: SurfaceClosedException) {
                    if (Logs.isLoggable(Log.WARN, "CXCP")) {
                        Log.w("CXCP", "Failed to get Surfaces: Surfaces closed", e)
                    }
                    // Only the surface reported as closed is marked failed.
                    surfaceRegistry.markFailed(e.surfaceKey)
                    return false
                } catch (e: TimeoutError) {
                    if (Logs.isLoggable(Log.WARN, "CXCP")) {
                        Log.w("CXCP", "Failed to get Surfaces within 5000 ms")
                    }
                    return false
                }

                // Cancellation or an empty result returns false without marking any request
                // failed.
                if (!isActive || surfaces.isEmpty()) {
                    if (Logs.isLoggable(Log.INFO, "CXCP")) {
                        Log.i("CXCP", "Failed to get Surfaces: isActive=$isActive, surfaces=$surfaces")
                    }
                    return false
                }

                if (surfaces.isNotEmpty()) {
                    // The resulting List<Surface> should match the ordering of configList.
                    for (i in surfaces.indices) {
                        if (surfaces[i] == null) {
                            hasInvalidSurfaces = true
                            break
                        }
                    }
                }

                if (surfaces.isEmpty() || hasInvalidSurfaces) {
                    if (Logs.isLoggable(Log.WARN, "CXCP")) {
                        Log.w("CXCP", "Surface setup failed: Some Surfaces are invalid")
                    }

                    // Mark the request of the first invalid surface as failed.
                    surfaceRegistry.markFailed(configList[surfaces.indexOf(null)])
                    return false
                }

                // Update the mapping in the surface provider.
                synchronized(surfaceProvider.lock) {
                    // The map goes from surface to key. It is replaced and announced inside the
                    // lock, so a listener sees the complete new map.
                    surfaceProvider.surfaceMap = configList.associate { surfaceKey ->
                        val surface = surfaces[configList.indexOf(surfaceKey)]
                            ?: error("Required value was null.")
                        surface to surfaceKey
                    }
                    surfaceProvider.notifySurfacesChanged()
                }

                // Each stream's surface is found by its key's position in configList, then set on
                // the session and recorded in the provider's bindings.
                for ((key, requiredStreamId) in sessionConfigs) {
                    val targetSurface = surfaces[configList.indexOf(key)]
                    if (Logs.isLoggable(Log.DEBUG, "CXCP")) {
                        Log.d("CXCP", "Configured $targetSurface for $requiredStreamId")
                    }
                    cameraGraphSession.setSurface(requiredStreamId, targetSurface)
                    surfaceProvider.streamBindings.bind(requiredStreamId, key, cameraGraphSession)
                }

                if (Logs.isLoggable(Log.INFO, "CXCP")) {
                    Log.i("CXCP", "Surface setup complete")
                }
                return true
            }
