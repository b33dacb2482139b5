/*
 * Runs one of several short coroutine bodies, chosen by classId, against a single receiver object.
 * The bodies cover loading colour looks from assets, emitting an audio-stream status, closing
 * sessions, reading image bytes, saving a captured picture, and starting a camera graph. invoke
 * calls create to build a fresh instance with the same classId and receiver, then runs
 * invokeSuspend on it. No body suspends, so each one runs straight through to completion. Any
 * throwable is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Trace;
import android.util.Base64;
import android.util.Log;

import expo.modules.audio.AudioStream;
import expo.modules.camera.PictureFormat;
import expo.modules.camera.PictureOptions;
import expo.modules.camera.PictureRef;
import expo.modules.kotlin.exception.CodedException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

// Several coroutine bodies merged into one class; classId selects the body to run.
public final class CameraTaskLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the body that invokeSuspend and create run; create passes the same value to the copy
     * it builds, and any value it does not list becomes 12.
     */
    public final int classId;
    /**
     * The object each body works on, cast to the type that classId implies; a wrong pairing fails
     * with ClassCastException when the body runs.
     */
    public final Object receiver;

    /**
     * Both constructors store the same two fields and differ only in argument order; create uses
     * both forms.
     */
    public CameraTaskLambda(Continuation continuation, Object obj, int i) {
        super(2, continuation);
        this.classId = i;
        this.receiver = obj;
    }

    public CameraTaskLambda(Object obj, Continuation continuation, int i) {
        super(2, continuation);
        this.classId = i;
        this.receiver = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object completion) {
        // Every branch follows the same create-then-invokeSuspend path; the split only changes the
        // cast applied to the first argument.
        switch (this.classId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
                return ((CameraTaskLambda) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            // Body 8 is started with a Unit value instead of a CoroutineScope, so passing a scope
            // here would fail the cast.
            case 8:
                return ((CameraTaskLambda) create((Unit) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CameraTaskLambda) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Each body begins with ResultKt.throwOnFailure, which rethrows the exception carried
            // in obj when the coroutine is resumed with a failure result.
            switch (this.classId) {
                case 0: {
                    ResultKt.throwOnFailure(obj);
                    ImageFilterManager imageFilterManager = (ImageFilterManager) this.receiver;
                    // Holding the cache's monitor for the whole load means a concurrent caller
                    // waits and then finds the cache filled, so the assets are parsed at most once
                    // while the load succeeds.
                    synchronized (imageFilterManager.filterCache) {
                        if (imageFilterManager.filterCache.isEmpty()) {
                            Json json = Json.Default;
                            // looks/looks.json is a JSON array of objects; each one must have
                            // "file", "name" and "nameAr" keys, because MapsKt.getValue throws
                            // when a key is missing.
                            InputStream indexStream = imageFilterManager.context.getAssets().open("looks/looks.json");
                            BufferedReader reader = new BufferedReader(new InputStreamReader(indexStream, Charsets.UTF_8), 8192);
                            String indexText;
                            try {
                                indexText = TextStreamsKt.readText(reader);
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } finally {
                                    CloseableKt.closeFinally(reader, error);
                                }
                            }
                            // The reader is closed after a successful read; on failure, the catch
                            // block above closes it with closeFinally before the error propagates.
                            reader.close();
                            int lookIndex = 0;
                            for (Object element : JsonElementKt.getJsonArray(json.parseToJsonElement(indexText))) {
                                int nextLookIndex = lookIndex + 1;
                                // The look counter is guarded against int overflow, which would
                                // otherwise turn the index in the keys negative.
                                if (lookIndex < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                JsonObject look = JsonElementKt.getJsonObject((JsonElement) element);
                                // The "file" value is resolved relative to the looks/ asset
                                // folder.
                                InputStream lookStream = imageFilterManager.context.getAssets().open("looks/" + JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(look, "file")).getContent());
                                byte[] lookBytes;
                                try {
                                    // The look file is read through InflaterInputStream, so it is
                                    // stored zlib-compressed and the header parsed below is
                                    // checked only after decompression.
                                    lookBytes = ByteStreamsKt.readBytes(new InflaterInputStream(lookStream));
                                } catch (Throwable error) {
                                    try {
                                        throw error;
                                    } finally {
                                        CloseableKt.closeFinally(lookStream, error);
                                    }
                                }
                                CloseableKt.closeFinally(lookStream, null);
                                // Layout: "NLK1", little-endian entry count, then per entry a name length,
                                // the name, the LUT size and size^3 RGB triples.
                                if (!new String(lookBytes, 0, 4, Charsets.US_ASCII).equals("NLK1")) {
                                    // Rejects any file whose first four decompressed bytes are not
                                    // the ASCII tag NLK1.
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                // Reads the entry count as two little-endian bytes; for example,
                                // bytes 0x03 0x01 give 3 | (1 << 8) = 259 entries, and the highest
                                // possible count is 65535.
                                int entryCount = (lookBytes[4] & 255) | ((lookBytes[5] & 255) << 8);
                                int entryIndex = 0;
                                // Parsing starts right after the 4-byte tag and the 2-byte count.
                                int offset = 6;
                                while (entryIndex < entryCount) {
                                    int nameStart = offset + 1;
                                    // The name length is a single unsigned byte, so an entry name
                                    // holds at most 255 UTF-8 bytes.
                                    int nameLength = lookBytes[offset] & 255;
                                    String entryName = new String(lookBytes, nameStart, nameLength, Charsets.UTF_8);
                                    int sizeOffset = nameStart + nameLength;
                                    int dataStart = sizeOffset + 1;
                                    int lutSize = lookBytes[sizeOffset] & 255;
                                    // Each LUT stores size³ RGB byte triples; for example, size 33
                                    // gives 33·33·33·3 = 107811 bytes, and the largest allowed
                                    // size, 65, gives 823875 bytes.
                                    int dataLength = lutSize * lutSize * lutSize * 3;
                                    // Only LUT sizes from 2 through 65 are accepted, and the
                                    // entry's data must end within the file; any other case falls
                                    // through to the throw below.
                                    if (2 <= lutSize && lutSize < 66) {
                                        offset = dataStart + dataLength;
                                        if (offset <= lookBytes.length) {
                                            // Keys combine the look's position in the JSON array
                                            // with the entry's position in its file, so the first
                                            // entry of the first look is "look-0-0".
                                            String key = "look-" + lookIndex + "-" + entryIndex;
                                            Map map = imageFilterManager.filterCache;
                                            // entryIndex is incremented before the CustomFilter is
                                            // built, so the key above uses the zero-based index
                                            // while the Arabic label gets the one-based number,
                                            // for example "… · 1" for entry 0.
                                            entryIndex++;
                                            // The English label joins the look name with the
                                            // entry's own name, while the Arabic label joins
                                            // nameAr with the entry number; the Lut3D receives its
                                            // own copy of the entry's data bytes.
                                            map.put(key, new CustomFilter(key,
                                                    JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(look, "name")).getContent() + " · " + entryName,
                                                    JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(look, "nameAr")).getContent() + " · " + entryIndex,
                                                    new Lut3D(lutSize, ArraysKt.copyOfRange(lookBytes, dataStart, offset))));
                                            // offset already points at the next entry, so the loop
                                            // continues from there without a further adjustment.
                                            continue;
                                        }
                                    }
                                    // Reached when the LUT size is out of range or the data runs
                                    // past the end of the file; this aborts the whole load.
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                // The look index advances only after all entries of the current
                                // file have parsed.
                                lookIndex = nextLookIndex;
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 1:
                    ResultKt.throwOnFailure(obj);
                    // Body 1 returns whatever the wrapped function returns, as the coroutine's
                    // result.
                    return ((Function0) this.receiver).invoke();
                case 2: {
                    ResultKt.throwOnFailure(obj);
                    AudioStream audioStream = (AudioStream) this.receiver;
                    Boolean isStreaming = audioStream.isStreaming;
                    // Sends the current isStreaming flag, which may be null, as the payload of an
                    // "audioStreamStatus" event.
                    audioStream.emit("audioStreamStatus", MapsKt.mapOf(new Pair<>("isStreaming", isStreaming)));
                    return Unit.INSTANCE;
                }
                case 3:
                    ResultKt.throwOnFailure(obj);
                    ((CameraController) this.receiver).setRunning(true);
                    return Unit.INSTANCE;
                case 4: {
                    ResultKt.throwOnFailure(obj);
                    // The session field may be null, in which case there is nothing to close and
                    // the body just returns.
                    SessionHandle sessionHandle = ((CaptureSessionHolder) this.receiver).session;
                    if (sessionHandle != null) {
                        sessionHandle.close();
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    ResultKt.throwOnFailure(obj);
                    // The overlay is cleared only if one is set, but the debug message is logged
                    // either way.
                    FlashOverlay flashOverlay = ((ScreenFlashControl) this.receiver).overlay;
                    if (flashOverlay != null) {
                        flashOverlay.clear();
                    }
                    // Level 3 is Log.DEBUG, so the message appears only when debug logging is
                    // enabled for the "CXCP" tag.
                    if (Logs.isLoggable(3, "CXCP")) {
                        Log.d("CXCP", "screenFlashPostCapture: ScreenFlash.clear() invoked");
                    }
                    return Unit.INSTANCE;
                }
                case 6:
                    ResultKt.throwOnFailure(obj);
                    ((CameraSession) this.receiver).close();
                    return Unit.INSTANCE;
                case 7: {
                    ResultKt.throwOnFailure(obj);
                    ImageSource imageSource = (ImageSource) this.receiver;
                    // A released source yields null instead of bytes, so callers must handle a
                    // null result.
                    if (imageSource.isReleased()) {
                        return null;
                    }
                    ByteBuffer8 buffer = imageSource.buffer();
                    // Reads the whole current content of the buffer, sized by its size field.
                    return buffer.readByteArray(buffer.size);
                }
                // Dropping the cached value makes the next use rebuild it.
                case 8:
                    ResultKt.throwOnFailure(obj);
                    ((CachedPattern) this.receiver).cache = null;
                    return Unit.INSTANCE;
                case 9: {
                    ResultKt.throwOnFailure(obj);
                    PictureTask pictureTask = (PictureTask) this.receiver;
                    // Holds the mirrored EXIF orientation; the starting value 8 is the result for
                    // input 7, which the switch below leaves unassigned.
                    int orientation = 8;
                    File directory = (File) pictureTask.file;
                    byte[] imageData = (byte[]) pictureTask.data;
                    PicturePromise promise = (PicturePromise) pictureTask.promise;
                    PictureOptions pictureOptions = (PictureOptions) pictureTask.options;
                    Bundle result = null;
                    // With skipProcessing, the captured bytes are saved unchanged, and width and
                    // height come from the EXIF of the saved file instead of from a decode.
                    if (pictureOptions.getSkipProcessing()) {
                        try {
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            Bundle bundle;
                            try {
                                // The raw bytes are copied into a ByteArrayOutputStream only
                                // because PictureFiles.writeToFile takes a stream.
                                outputStream.write(imageData);
                                String path = PictureFiles.writeToFile(directory, outputStream, pictureOptions.getImageType().toExtension());
                                String uri = Uri.fromFile(new File(path)).toString();
                                ExifInterface exifInterface = new ExifInterface(path);
                                bundle = new Bundle();
                                bundle.putString("uri", uri);
                                // ImageWidth and ImageLength default to -1, so a file without
                                // those tags reports -1 for its width and height.
                                bundle.putInt("width", exifInterface.getAttributeInt("ImageWidth", -1));
                                bundle.putInt("height", exifInterface.getAttributeInt("ImageLength", -1));
                                if (pictureOptions.getExif()) {
                                    bundle.putBundle("exif", ExifHelper.toBundle(exifInterface));
                                }
                                if (pictureOptions.getBase64()) {
                                    // Flag 2 is Base64.NO_WRAP, so the encoded string has no line
                                    // breaks; it encodes the original captured bytes.
                                    bundle.putString("base64", Base64.encodeToString(imageData, 2));
                                }
                            } catch (Throwable error) {
                                // On failure the stream is closed, with the error attached, before
                                // the error is rethrown to the IOException/Exception handlers
                                // below.
                                try {
                                    throw error;
                                } catch (Throwable rethrown) {
                                    CloseableKt.closeFinally(outputStream, error);
                                    throw rethrown;
                                }
                            }
                            outputStream.close();
                            result = bundle;
                        } catch (IOException ioException) {
                            // After a rejection, result stays null, so the final block neither
                            // resolves the promise nor notifies the listener.
                            promise.reject("E_TAKING_PICTURE_FAILED", "An unknown I/O exception has occurred.", ioException);
                            ioException.printStackTrace();
                        } catch (Exception exception) {
                            promise.reject("E_TAKING_PICTURE_FAILED", "An unknown exception has occurred.", exception);
                            exception.printStackTrace();
                        }
                    } else {
                        try {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(imageData);
                            try {
                                Bundle bundle = new Bundle();
                                // EXIF is parsed from the in-memory capture, and any
                                // additionalExif values are merged into it before the orientation
                                // is read and later copied to the saved file.
                                ExifInterface exifInterface = new ExifInterface(inputStream);
                                Map<String, Object> additionalExif = pictureOptions.getAdditionalExif();
                                if (additionalExif != null) {
                                    ExifHelper.addExif(exifInterface, additionalExif);
                                }
                                // A missing Orientation tag is treated as 1; this original value,
                                // not the mirrored one, is what decode receives.
                                int exifOrientation = exifInterface.getAttributeInt("Orientation", 1);
                                if (pictureTask.mirrored) {
                                    // Mirror the EXIF orientation horizontally.
                                    switch (exifOrientation) {
                                        case 1:
                                            orientation = 2;
                                            break;
                                        case 2:
                                            orientation = 1;
                                            break;
                                        case 3:
                                            orientation = 4;
                                            break;
                                        case 4:
                                            orientation = 3;
                                            break;
                                        case 5:
                                            orientation = 6;
                                            break;
                                        case 6:
                                            orientation = 5;
                                            break;
                                        case 7:
                                            break;
                                        case 8:
                                            orientation = 7;
                                            break;
                                        default:
                                            orientation = 0;
                                            break;
                                    }
                                    // Only the EXIF copy is rewritten; for example, an input of 6
                                    // is stored as 5, and an unknown value such as 0 or 9 is
                                    // stored as 0.
                                    exifInterface.setAttribute("Orientation", String.valueOf(orientation));
                                }
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Decoding starts at full resolution, and each OutOfMemoryError
                                // doubles the sample size.
                                options.inSampleSize = 1;
                                Bitmap bitmap = null;
                                OutOfMemoryError outOfMemoryError = null;
                                while (true) {
                                    // The loop stops once the sample size exceeds maxDownsampling;
                                    // for example, with a limit of 4 it tries 1, 2 and 4, then
                                    // stops at 8 with bitmap still null.
                                    if (options.inSampleSize > pictureOptions.getMaxDownsampling()) {
                                        break;
                                    }
                                    try {
                                        // A successful decode exits the loop at once; only
                                        // OutOfMemoryError is caught, so any other error
                                        // propagates to the outer handlers.
                                        bitmap = pictureTask.decode(imageData, exifOrientation, pictureOptions, options);
                                        break;
                                    } catch (OutOfMemoryError memoryError) {
                                        outOfMemoryError = memoryError;
                                        // Keeps the last OutOfMemoryError so that the rejection
                                        // below can carry it as its cause.
                                        options.inSampleSize *= 2;
                                    }
                                }
                                // A null bitmap means every allowed sample size ran out of memory.
                                if (bitmap == null) {
                                    promise.reject("ERR_CAMERA_OUT_OF_MEMORY", "Cannot allocate enough space to process the taken picture.", outOfMemoryError);
                                    inputStream.close();
                                } else {
                                    if (pictureOptions.getExif()) {
                                        bundle.putBundle("exif", ExifHelper.toBundle(exifInterface));
                                    }
                                    bundle.putInt("width", bitmap.getWidth());
                                    bundle.putInt("height", bitmap.getHeight());
                                    if (pictureOptions.getPictureRef()) {
                                        // With pictureRef the promise is resolved here with the
                                        // bitmap itself, and result stays null, so the final block
                                        // resolves nothing a second time.
                                        promise.resolve(new PictureRef(bitmap, (ImageMetadata) pictureTask.metadata));
                                        inputStream.close();
                                    } else {
                                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                        try {
                                            // Quality is a fraction scaled to the 0–100 compress
                                            // range; for example, 0.8 becomes 80, and the cast
                                            // truncates rather than rounds.
                                            bitmap.compress(pictureOptions.getImageType() == PictureFormat.PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, (int) (pictureOptions.getQuality() * 100.0d), outputStream);
                                            String path = PictureFiles.writeToFile(directory, outputStream, pictureOptions.getImageType().toExtension());
                                            // The bitmap is recycled only after it has been
                                            // compressed and written, so it must not be used
                                            // afterwards.
                                            bitmap.recycle();
                                            // The file was written from pixels alone, so EXIF tags
                                            // are copied from the parsed original, including the
                                            // mirrored orientation, into the saved file.
                                            if (pictureOptions.getExif()) {
                                                ExifInterface savedExif = new ExifInterface(path);
                                                String[][] tags = ExifTags.TAGS;
                                                // Walks the first 134 rows of ExifTags.TAGS, taking
                                                // the tag name from column 1, and copies only the
                                                // tags that have a value in the original.
                                                for (int tagIndex = 0; tagIndex < 134; tagIndex++) {
                                                    String tag = tags[tagIndex][1];
                                                    String tagValue = exifInterface.getAttribute(tag);
                                                    if (tagValue != null) {
                                                        savedExif.setAttribute(tag, tagValue);
                                                    }
                                                }
                                                // saveAttributes rewrites the file on disk, so this
                                                // happens before the URI is built and reported.
                                                savedExif.saveAttributes();
                                            }
                                            String uri = Uri.fromFile(new File(path)).toString();
                                            bundle.putString("uri", uri);
                                            bundle.putString("format", pictureOptions.getImageType().toExtension());
                                            if (pictureOptions.getBase64()) {
                                                // Unlike the skip-processing path, base64 here
                                                // encodes the compressed bytes that were written to
                                                // the file.
                                                bundle.putString("base64", Base64.encodeToString(outputStream.toByteArray(), 2));
                                            }
                                        } catch (Throwable error) {
                                            try {
                                                throw error;
                                            } catch (Throwable rethrown) {
                                                CloseableKt.closeFinally(outputStream, error);
                                                throw rethrown;
                                            }
                                        }
                                        outputStream.close();
                                        inputStream.close();
                                        // result is set only on this full-save path, after both
                                        // streams have been closed.
                                        result = bundle;
                                    }
                                }
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } catch (Throwable rethrown) {
                                    CloseableKt.closeFinally(inputStream, error);
                                    throw rethrown;
                                }
                            }
                        } catch (Exception error) {
                            // Checks run from the most specific case to the generic one; a
                            // ModuleException is passed through with its own code instead of
                            // E_TAKING_PICTURE_FAILED.
                            if (error instanceof Resources.NotFoundException) {
                                promise.reject("E_TAKING_PICTURE_FAILED", "Documents directory of the app could not be found.", error);
                            } else if (error instanceof IOException) {
                                promise.reject("E_TAKING_PICTURE_FAILED", "An unknown I/O exception has occurred.", error);
                            } else if (error instanceof IllegalArgumentException) {
                                promise.reject("E_TAKING_PICTURE_FAILED", "An incompatible parameter has been passed in. ", error);
                            } else if (error instanceof ModuleException) {
                                promise.reject((CodedException) error);
                            } else {
                                promise.reject("E_TAKING_PICTURE_FAILED", "An unknown exception has occurred.", error);
                            }
                            error.printStackTrace();
                        }
                    }
                    // A finished result is delivered exactly one way: as an event in fast mode, or
                    // by resolving the promise otherwise.
                    if (!pictureOptions.getPictureRef() && result != null) {
                        // In fast mode the result is wrapped with the request id and sent to the
                        // listener, and the promise is not resolved here.
                        if (pictureOptions.getFastMode()) {
                            Bundle event = new Bundle();
                            Number id = pictureOptions.getId();
                            if (id == null) {
                                // Fast mode requires an id; without one, the body fails before any
                                // event is sent.
                                Requirements.fail("Required value was null.");
                                return null;
                            }
                            event.putInt("id", id.intValue());
                            event.putBundle("data", result);
                            ((PictureListener) pictureTask.listener).onTaken(event);
                        } else {
                            promise.resolve(result);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    ResultKt.throwOnFailure(obj);
                    // The receiver may be null, and a state without a listener is skipped
                    // silently.
                    UseCaseState useCaseState = (UseCaseState) this.receiver;
                    if (useCaseState != null) {
                        UseCaseStateListener listener = useCaseState.listener;
                        if (listener != null) {
                            listener.onState(useCaseState);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 11: {
                    ResultKt.throwOnFailure(obj);
                    CameraUseCase cameraUseCase = (CameraUseCase) this.receiver;
                    // If the use case was already closed, setup is skipped entirely and only a
                    // debug message is logged.
                    if (cameraUseCase.closeGuard.isClosed()) {
                        if (Logs.isLoggable(3, "CXCP")) {
                            Log.d("CXCP", "UseCaseCamera is closed before starting the CameraGraph, skipping setup.");
                        }
                    } else {
                        // The built graph is stored in graphRef before the state tracker is
                        // updated, so both hold the same graph.
                        CameraGraphHandle graph = cameraUseCase.graphHolder.build();
                        CameraGraphBuilder graphBuilder = cameraUseCase.graphHolder;
                        graphBuilder.graphRef.graph = graph;
                        GraphStateTracker graphState = graphBuilder.state;
                        CameraGraphHandle updatedGraph = graph;
                        synchronized (graphState.lock) {
                            if (Logs.isLoggable(3, "CXCP")) {
                                Log.d("CXCP", "Camera graph updated from " + graphState.graph + " to " + updatedGraph);
                            }
                            CameraGraphState currentState = graphState.state;
                            CameraGraphState closedState = CameraGraphState.CLOSED;
                            // Any previous graph that is not yet CLOSED is taken through CLOSING
                            // to CLOSED, so listeners see both transitions; the new graph then
                            // starts in CLOSED under the same lock.
                            if (currentState != closedState) {
                                graphState.transition(CameraGraphState.CLOSING, null);
                                graphState.transition(closedState, null);
                            }
                            graphState.graph = updatedGraph;
                            graphState.state = closedState;
                        }
                        // Starting a graph that has already been shut down is an illegal state,
                        // and the body returns without starting it.
                        if (graph.shutdown.isSet()) {
                            Failures.illegalState("Cannot start " + graph + " after calling close()");
                            return null;
                        }
                        // The trace section spans the start notifications and the sync, and ends
                        // before surface setup begins.
                        Trace.beginSection(graph + "#start");
                        Log.i("CXCP", "Starting " + graph);
                        GraphStartNotifier notifier = graph.notifier;
                        Log.d("CXCP", notifier + " onGraphStarting");
                        // The notifier's state is set to STARTING before any listener is told, so
                        // a listener that reads the state sees the new stage.
                        notifier.state.set(GraphStage.STARTING);
                        // Every registered stage listener receives STARTING with its own source.
                        for (StageListener stageListener : (List<StageListener>) notifier.listeners) {
                            stageListener.node.onStage(stageListener.source(), GraphStage.STARTING);
                        }
                        SyncOwner syncOwner = graph.syncOwner;
                        // sync runs while holding the sync owner's lock.
                        synchronized (syncOwner.lock) {
                            syncOwner.sync();
                        }
                        Trace.endSection();
                        // The surface-to-stream map is read once here and passed into the surface
                        // setup job below.
                        Map streamMap = (Map) cameraUseCase.graphHolder.surfaceToStreamMap.getValue();
                        StateHolder stateHolder = (StateHolder) cameraUseCase.stateHolder.getValue();
                        UseCaseState validState;
                        // A state is used only when the readiness check passes; otherwise
                        // validState stays null and the surface search is skipped.
                        if (((Readiness) stateHolder.readiness.getValue()).isReady()) {
                            validState = (UseCaseState) stateHolder.state.getValue();
                        } else {
                            validState = null;
                        }
                        if (validState != null) {
                            // Looks up the stream of the first surface that is not part of the repeating request.
                            List repeatingSurfaces = Collections.unmodifiableList(validState.repeatingConfig.surfaces);
                            List allSurfaces = validState.allSurfaces();
                            DeferrableSurface extraSurface = null;
                            // Picks the first surface, in allSurfaces order, that is not in the
                            // repeating request.
                            for (Object candidate : (Iterable) allSurfaces) {
                                if (!repeatingSurfaces.contains((DeferrableSurface) candidate)) {
                                    extraSurface = (DeferrableSurface) candidate;
                                    break;
                                }
                            }
                            if (extraSurface != null) {
                                StreamHandle streamHandle = (StreamHandle) IterableHelpers.firstElement(cameraUseCase.graphHolder.streamsFor((Collection) CollectionsKt.listOf(extraSurface)));
                            }
                        }
                        if (Logs.isLoggable(3, "CXCP")) {
                            Log.d("CXCP", "Setting up Surfaces with UseCaseSurfaceManager");
                        }
                        // Readiness is checked again before setup; when it fails, only an error
                        // message is logged at level 6 (Log.ERROR).
                        if (((Readiness) ((StateHolder) cameraUseCase.stateHolder.getValue()).readiness.getValue()).isReady()) {
                            SurfaceManager surfaceManager = (SurfaceManager) cameraUseCase.surfaceManager.getValue();
                            StateHolder setupState = (StateHolder) cameraUseCase.stateHolder.getValue();
                            DeferredResult setupResult;
                            synchronized (surfaceManager.lock) {
                                // Under the manager's lock, setup may run once, never after a
                                // stop, and never while a teardown job exists; each violation
                                // throws IllegalStateException.
                                if (surfaceManager.surfaceJob != null) {
                                    throw new IllegalStateException("Surfaces should only be set up once!");
                                }
                                if (surfaceManager.stopped != null) {
                                    throw new IllegalStateException("Surfaces being setup after stopped!");
                                }
                                if (surfaceManager.teardownJob != null) {
                                    throw new IllegalStateException("Check failed.");
                                }
                                // The surfaces' use counts are incremented before the setup job
                                // starts, so the job works with surfaces that are in use.
                                List surfaces = (List) setupState.surfaces.getValue();
                                setup: {
                                    try {
                                        // If any surface is already closed, the increment throws
                                        // SurfaceClosedException and no setup job is launched.
                                        DeferrableSurfaces.incrementAll(surfaces);
                                    } catch (SurfaceClosedException surfaceClosed) {
                                        if (Logs.isLoggable(5, "CXCP")) {
                                            Log.w("CXCP", "Failed to increment DeferrableSurfaces: Surfaces closed");
                                        }
                                        // Logs a warning at level 5 (Log.WARN), then launches a
                                        // detached block that receives the state and the
                                        // exception.
                                        ContextRunner.launchDetached(surfaceManager.owner.scope, null, null, new InstallBlock(setupState, surfaceClosed, null, 29), 3);
                                        // The failed path completes at once with FALSE, so later
                                        // completion callbacks still run.
                                        setupResult = MapCapacity.immediateFuture(Boolean.FALSE);
                                        break setup;
                                    }
                                    // The setup job runs in the owner's scope and gets the state,
                                    // the manager, the surfaces, the stream map and the graph.
                                    AsyncJob surfaceJob = ContextRunner.launch(surfaceManager.owner.scope, null, new SurfaceSetupBlock(setupState, surfaceManager, surfaces, streamMap, graph, null), 3);
                                    setupResult = surfaceJob;
                                    // A completion listener that receives the same surface list is
                                    // registered on the job.
                                    setupResult.onComplete(new ListListener(11, surfaces));
                                    // The job is stored while the lock is still held, so a second
                                    // attempt fails the surfaceJob check above.
                                    surfaceManager.surfaceJob = surfaceJob;
                                }
                            }
                            // Registers a no-op callback on either result, whether it is the
                            // launched job or the immediate FALSE.
                            setupResult.onComplete(Callbacks.NO_OP);
                        } else if (Logs.isLoggable(6, "CXCP")) {
                            Log.e("CXCP", "Unable to create capture session due to conflicting configurations");
                        }
                    }
                    return Unit.INSTANCE;
                }
                default:
                    // Body 12 runs the task held by the receiver and returns Unit whatever the
                    // task returns.
                    ResultKt.throwOnFailure(obj);
                    ((SwitchTask) ((ExpoHolder) this.receiver).task).invoke();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves invokeSuspend unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each branch builds a new instance with the same receiver and a constant classId, so a
        // copy always runs the same body as the instance it was made from.
        switch (this.classId) {
            case 0:
                return new CameraTaskLambda((ImageFilterManager) this.receiver, continuation, 0);
            case 1:
                return new CameraTaskLambda((Function0) this.receiver, continuation, 1);
            case 2:
                return new CameraTaskLambda((AudioStream) this.receiver, continuation, 2);
            case 3:
                return new CameraTaskLambda((CameraController) this.receiver, continuation, 3);
            case 4:
                return new CameraTaskLambda(continuation, (CaptureSessionHolder) this.receiver, 4);
            case 5:
                return new CameraTaskLambda((ScreenFlashControl) this.receiver, continuation, 5);
            case 6:
                return new CameraTaskLambda((CameraSession) this.receiver, continuation, 6);
            case 7:
                return new CameraTaskLambda((ImageSource) this.receiver, continuation, 7);
            case 8:
                return new CameraTaskLambda((CachedPattern) this.receiver, continuation, 8);
            case 9:
                return new CameraTaskLambda((PictureTask) this.receiver, continuation, 9);
            case 10:
                return new CameraTaskLambda((UseCaseState) this.receiver, continuation, 10);
            case 11:
                return new CameraTaskLambda(continuation, (CameraUseCase) this.receiver, 11);
            default:
                return new CameraTaskLambda((ExpoHolder) this.receiver, continuation, 12);
        }
    }

    // Rethrows checked exceptions without declaring them, as the compiled coroutine body does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is; the declared
        // RuntimeException return type only lets callers write throw sneakyThrow(…).
        throw (T) thrown;
    }
}
