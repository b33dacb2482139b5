/*
 * Gathers many small implementations in one class. Which behaviour runs depends on the kind field
 * or on the interface method called. Ten shared instances carry kinds 1 to 10. Kinds 1, 3, 4 and 9
 * change toString, create(Container), getReturnType or convertValue. Static helpers build transfer
 * requests, check server origins, compress video and extract frames, report progress and change
 * text case. The synchronized instance methods read and rewrite a stored push registration JSON
 * object, keyed by owner and installation, under the instance lock.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import app.nous.nativebridge.NousPushService;

import com.facebook.hermes.instrumentation.HermesSamplingProfiler;
import com.facebook.hermes.reactexecutor.HermesExecutor;
import com.facebook.jni.HybridData;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.text.BreakIterator;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class NousPushRegistry implements ValueConverter, TimeMapper, ScopeContents, DescriptorScope, KeyPairFactory, CaptureResultInfo, CueParserFactory, ComponentCreator, JavaScriptExecutorFactory, TrackOutputTarget {
    public NousPushRegistry(int i) {
        this.kind = i;
    }
    /**
     * Filled in the static block with kinds 1 through 10, in that order.
     */
    public static final NousPushRegistry KIND_HERMES;
    public static final NousPushRegistry KIND_TWO;
    public static final NousPushRegistry KIND_THREE;
    public static final NousPushRegistry KIND_FOUR;
    public static final NousPushRegistry KIND_FIVE;
    public static final NousPushRegistry KIND_SIX;
    public static final NousPushRegistry KIND_SEVEN;
    public static final NousPushRegistry KIND_EIGHT;
    public static final NousPushRegistry KIND_NINE;
    public static final NousPushRegistry KIND_TEN;

    static {
        NousPushRegistry registry;
        registry = new NousPushRegistry(1);
        KIND_HERMES = registry;
        registry = new NousPushRegistry(2);
        KIND_TWO = registry;
        registry = new NousPushRegistry(3);
        KIND_THREE = registry;
        registry = new NousPushRegistry(4);
        KIND_FOUR = registry;
        registry = new NousPushRegistry(5);
        KIND_FIVE = registry;
        registry = new NousPushRegistry(6);
        KIND_SIX = registry;
        registry = new NousPushRegistry(7);
        KIND_SEVEN = registry;
        registry = new NousPushRegistry(8);
        KIND_EIGHT = registry;
        registry = new NousPushRegistry(9);
        KIND_NINE = registry;
        registry = new NousPushRegistry(10);
        KIND_TEN = registry;
    }

    /**
     * Read only by create(Container), getReturnType, convertValue and toString; every other
     * override behaves the same for all kinds.
     */
    public final int kind;
    public static NousPushRegistry current;

    @Override
    public Object create(Container container) {
        // Kind 3 wraps the background-qualified Executor, kind 9 looks up ParserDependency and
        // then builds a PlaceParser, and every other kind wraps the container's Context.
        switch (kind) {
            case 3:
                Object obj = container.getQualified(new ClassKey(BackgroundQualifier.class, Executor.class));
                Executor executor = (Executor) obj;
                return new ExecutorProvider(executor);
            case 9:
                ParserDependency dependency = (ParserDependency) container.get(ParserDependency.class);
                return new PlaceParser();
            default:
                return new ContextComponent((Context) container.get(Context.class));
        }
    }

    /**
     * Copies the task's URL as text along with its headers, body and method; when a plugin is set,
     * its config and class name are added, otherwise both stay null.
     */
    public static TransferRequest toRequestWithPlugin(TransferTask task) {
        TransferPlugin plugin = task.plugin;
        String name;
        PluginConfig config;
        if (plugin != null) {
            config = plugin.getConfig();
            name = plugin.getClass().getName();
        } else {
            config = null;
            name = null;
        }
        String url = task.url.toString();
        return new TransferRequest(url, task.headers, task.body, task.method, config, name);
    }

    /**
     * Same fields as toRequestWithPlugin, with plugin config and name always null.
     */
    public static TransferRequest toRequest(TransferTask task) {
        String url = task.url.toString();
        return new TransferRequest(url, task.headers, task.body, task.method, null, null);
    }

    public static UriTransferRequest toUriRequest(TransferTask task, Uri uri) {
        return new UriTransferRequest(uri.toString());
    }

    // Accepts only a bare https origin: no credentials, query, fragment or path beyond "/"
    public static String normalizeServerOrigin(String origin) throws URISyntaxException {
        URI uri = new URI(origin);
        if (Intrinsics.areEqual(uri.getScheme(), "https") && uri.getHost() != null && uri.getUserInfo() == null
                && uri.getRawQuery() == null && uri.getRawFragment() == null) {
            List allowedPaths = CollectionsKt.listOf(new String[]{"", "/"});
            String path = uri.getPath();
            if (allowedPaths.contains(path != null ? path : "")) {
                return StringsKt.trimEnd(origin, '/');
            }
        }
        // Reached for any other form, such as an http scheme, a missing host, or credentials, a
        // query or a fragment in the URI.
        Requirements.fail("Use a secure Nous server origin.");
        return null;
    }

    @Override
    public CueParser createParser(TrackFormat format) {
        // Maps each supported subtitle MIME type to its parser; DVB, tx3g, SSA and VobSub parsers
        // receive the format's initialization data, and PGS and VobSub both use ImageCueParser
        // through different constructors.
        String mimeType = format.mimeType;
        List initializationData = format.initializationData;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/dvbsubs":
                    return new DvbCueParser(initializationData);
                case "application/pgs":
                    return new ImageCueParser(5);
                case "application/x-mp4-vtt":
                    return new Mp4VttCueParser();
                case "text/vtt":
                    return new WebVttCueParser(15);
                case "application/x-quicktime-tx3g":
                    return new Tx3gCueParser(initializationData);
                case "text/x-ssa":
                    return new SsaCueParser(initializationData);
                case "application/vobsub":
                    return new ImageCueParser(initializationData);
                case "application/x-subrip":
                    return new SubripCueParser();
                case "application/ttml+xml":
                    return new TtmlCueParser();
                default:
                    break;
            }
        }
        // A null or unlisted MIME type ends here.
        Requirements.fail("Unsupported MIME type: " + mimeType);
        return null;
    }

    @Override
    public int getReplacementBehavior(TrackFormat format) {
        // Returns 2 for dvbsubs, pgs, mp4-vtt, tx3g and vobsub and 1 for vtt, ssa, subrip and
        // ttml; keep this set matched with createParser and supportsFormat.
        String mimeType = format.mimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-mp4-vtt":
                    return 2;
                case "text/vtt":
                    return 1;
                case "application/x-quicktime-tx3g":
                    return 2;
                case "text/x-ssa":
                    return 1;
                case "application/vobsub":
                    return 2;
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                default:
                    break;
            }
        }
        Requirements.fail("Unsupported MIME type: " + mimeType);
        return 0;
    }

    @Override
    public Collection getFunctions(LookupSite site) {
        // Every scope lookup reports no members.
        return EmptyItems.INSTANCE;
    }

    @Override
    public Collection getClassifiers(LookupSite site) {
        return EmptyItems.INSTANCE;
    }

    @Override
    public Collection getContributed(NameQuery query, LookupSite site) {
        return EmptyItems.INSTANCE;
    }

    @Override
    public Collection getVariables(LookupSite site) {
        return EmptyItems.INSTANCE;
    }

    @Override
    public ExposureState getExposureState() {
        // Capture-result queries report unknown exposure, focus mode and focus state, and empty
        // tags.
        return ExposureState.UNKNOWN;
    }

    @Override
    public FocusMode getFocusMode() {
        return FocusMode.UNKNOWN;
    }

    @Override
    public MetadataTags getTags() {
        return MetadataTags.EMPTY;
    }

    @Override
    public FocusState getFocusState() {
        return FocusState.UNKNOWN;
    }

    @Override
    public boolean supportsFormat(TrackFormat format) {
        String str = format.mimeType;
        // Objects.equals makes a null MIME type give false instead of throwing; the nine types
        // accepted are those createParser handles.
        return Objects.equals(str, "text/x-ssa") || Objects.equals(str, "text/vtt") || Objects.equals(str, "application/x-mp4-vtt") || Objects.equals(str, "application/x-subrip") || Objects.equals(str, "application/x-quicktime-tx3g") || Objects.equals(str, "application/pgs") || Objects.equals(str, "application/vobsub") || Objects.equals(str, "application/dvbsubs") || Objects.equals(str, "application/ttml+xml");
    }

    @Override
    public void attach(SeekMapInfo seekMapInfo) {
    }

    @Override
    public void reset() {
    }

    @Override
    public TrackBuffer createBuffer(int i, int i2) {
        // Every track gets a DiscardingBuffer, whatever its id and type.
        return new DiscardingBuffer();
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public long scaleTime(long j) {
        // Times pass through unchanged, and getDefaultTime reports -1.
        return j;
    }

    @Override
    public long getDefaultTime() {
        return -1L;
    }

    @Override
    public Object createKeyPairGenerator(String str, Provider provider) throws NoSuchAlgorithmException {
        // A null provider falls back to the lookup by algorithm name alone;
        // NoSuchAlgorithmException reaches the caller in both branches.
        if (provider == null) {
            return KeyPairGenerator.getInstance(str);
        }
        return KeyPairGenerator.getInstance(str, provider);
    }

    @Override
    public ValueKind getReturnType() {
        // Kind 4 reports a double-array result and all other kinds a string, matching what
        // convertValue produces.
        switch (kind) {
            case 4:
                return ValueKind.DOUBLE_ARRAY;
            default:
                return ValueKind.STRING;
        }
    }

    @Override
    public Object convertValue(Object value) {
        // Null input gives null for every kind. For kind 4, {1.5, 2.0} becomes a WritableArray
        // [1.5, 2.0]; for other kinds a URL becomes its text. The value must be a double[] for
        // kind 4 and a URL otherwise, or the cast throws ClassCastException.
        int i = kind;
        Object result = null;
        switch (i) {
            case 4:
                double[] values = (double[]) value;
                if (values != null) {
                    WritableArray createArray = Arguments.createArray();
                    result = createArray;
                    int length = values.length;
                    int index = 0;
                    while (index < length) {
                        double d = values[index];
                        index++;
                        createArray.pushDouble(d);
                    }
                }
                return result;
            default:
                URL url = (URL) value;
                if (url != null) {
                    result = url.toString();
                }
                return result;
        }
    }

    @Override
    public JavaScriptExecutor create() {
        Object executorField = HermesExecutor.Companion;
        HermesInitializer initializer = HermesExecutor.Companion;
        // Each call creates new hybrid native data and a new Hermes executor around it.
        HybridData data = HermesInitializer.initHybrid();
        return new HermesExecutor(data);
    }

    @Override
    public String toString() {
        // Only kind 1 names itself as the Hermes runtime; other kinds use Object.toString.
        switch (kind) {
            case 1:
                return "JSIExecutor+HermesRuntime";
            default:
                return super.toString();
        }
    }

    @Override
    public void startSamplingProfiler() {
        HermesSamplingProfiler.enable();
    }

    @Override
    public void stopSamplingProfiler(String outputFile) {
        // Samples are written to outputFile before sampling is turned off.
        HermesSamplingProfiler.dumpSampledTraceToFile(outputFile);
        HermesSamplingProfiler.disable();
    }

    public static SecretStore getRegistrationFile(Context context) {
        // The record lives in the no-backup files directory, so Android auto backup leaves it out.
        return new SecretStore(2, new File(context.getNoBackupFilesDir(), "nous-push-registration"), "nous-android-push");
    }

    /**
     * Returns null for a missing key or a JSON null, and otherwise the primitive's text content;
     * getJsonPrimitive throws if the value is an object or an array.
     */
    public static String readStringValue(JsonObject jsonObject, String str) {
        JsonElement jsonNode = (JsonElement) jsonObject.get(str);
        if (jsonNode != null) {
            JsonPrimitive scalar = JsonElementKt.getJsonPrimitive(jsonNode);
            if (scalar instanceof JsonNull) {
                return null;
            }
            return scalar.getContent();
        }
        return null;
    }

    /**
     * Never returns null: a null read, text that fails to parse, or JSON that is not an object all
     * give an empty object.
     */
    public synchronized JsonObject loadRegistration(Context context) {
        JsonObject jsonObject;
        String v = getRegistrationFile(context).read();
        if (v != null) {
            Object parsed;
            try {
                parsed = JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(v));
            } catch (Throwable th) {
                parsed = new Failure(th);
            }
            jsonObject = (JsonObject) (parsed instanceof Failure ? null : parsed);
            if (jsonObject != null) {
                return jsonObject;
            }
        }
        return new JsonObject(new LinkedHashMap());
    }

    /**
     * Removes the registration only when its owner equals str and an installation id is stored,
     * and returns that id; otherwise it returns null and changes nothing.
     */
    public synchronized String unregister(ReactApplicationContext context, String str) {
        JsonObject registration = loadRegistration(context);
        if (!Intrinsics.areEqual(readStringValue(registration, "owner"), str)) {
            return null;
        }
        String installation = readStringValue(registration, "installation");
        if (installation == null) {
            return null;
        }
        ((File) getRegistrationFile(context).file).delete();
        context.stopService(new Intent(context, NousPushService.class));
        context.getSystemService(NotificationManager.class).cancel(301);

        if (!Intrinsics.areEqual(readStringValue(registration, "mode"), "embedded")) {
            PathPattern pathPattern = UnifiedPushConnector.pattern;
            UnifiedPushConnector.unregister(context, installation, new WebPushKeyStore(context));
        }

        // The installation's web push keys are deleted in every mode.
        WebPushKeyStore keyStore = NousDatabase.INSTANCE.get(context).webPushKeys;
        Log.d("UnifiedPush", "Deleting WebPushKeys");
        keyStore.deleteKeys(installation);
        return installation;
    }

    public synchronized void activateEmbedded(ReactApplicationContext context, String ownerToken) {
        JsonObject registration = loadRegistration(context);

        // Acts only when the owner matches, the mode is embedded and the status is ready. It then
        // applies RegistrationTransforms(8) to the stored record and starts the push service in
        // the foreground. The nested updateRegistration call takes the same lock again, which
        // works because the lock is reentrant.
        if (Intrinsics.areEqual(readStringValue(registration, "owner"), ownerToken)) {
            if (Intrinsics.areEqual(readStringValue(registration, "mode"), "embedded")) {
                if (Intrinsics.areEqual(readStringValue(registration, "status"), "ready")) {
                    String installation = readStringValue(registration, "installation");
                    if (installation != null) {
                        this.updateRegistration(context, installation, new RegistrationTransforms(8));
                        context.startForegroundService(new Intent(context, NousPushService.class));
                    }
                }
            }
        }
    }

    /**
     * Copies the stored fields into a mutable map, lets transform edit it, and writes the result
     * back; nothing is written when the stored installation differs from the given one.
     */
    public synchronized void updateRegistration(ContextWrapper context, String installation, Function1<Map<String, JsonElement>, Unit> transform) {
        JsonObject registration = loadRegistration(context);
        if (Intrinsics.areEqual(readStringValue(registration, "installation"), installation)) {
            SecretStore registrationFile = getRegistrationFile(context);
            LinkedHashMap linkedHashMap = new LinkedHashMap(registration);
            transform.invoke(linkedHashMap);
            registrationFile.write(new JsonObject(linkedHashMap).toString());
        }
    }

    public static String compressFile(String fileUrl, String outputPath, int bitRate, ReactApplicationContext reactContext) {
        // Blocks the caller until TranscodeCallback releases the semaphore, then returns whatever
        // it placed in the reference, which may be null. Progress is reset to 0 first so
        // reportProgress starts from a clean baseline. An interrupted wait prints the stack trace
        // and returns the reference's value at once.
        ProgressState.lastProgress[0] = 0;

        VideoFormatStrategy videoFormatStrategy = new VideoFormatStrategy();

        SourceBuilder sourceBuilder = new SourceBuilder();
        sourceBuilder.setPath(fileUrl);

        SourceHandle sourceHandle = sourceBuilder.build();
        Semaphore sampaphore = new Semaphore(0);

        AtomicReference atomicReference = new AtomicReference(null);

        new TranscodeJob(videoFormatStrategy, sourceHandle, false).start(new TranscodeCallback(reactContext, outputPath, sampaphore, bitRate, atomicReference));
        try {
            sampaphore.acquire();
        } catch (InterruptedException unused) {
            unused.printStackTrace();
        }
        return (String) atomicReference.get();
    }

    // Reports only when the rounded value lands on a step and has moved past the last reported one
    public static final void reportProgress(int progress, int step, String id) {
        // A step of 0 turns off filtering, so every call reports. With step 10 and a last value of
        // 20, progress 30 reports 0.3 and stores 30, while 25 or a second 30 is skipped. The
        // stored value updates even when no callback is registered for id.
        int rounded = Math.round(progress);
        int[] lastProgress = ProgressState.lastProgress;
        if (step != 0 && (rounded % step != 0 || rounded <= lastProgress[0])) {
            return;
        }
        ConcurrentHashMap tasks = ProgressRegistry.tasks;
        double fraction = progress / 100.0;
        Function1 callback = (Function1) ProgressRegistry.callbacks.get(id);
        if (callback != null) {
            callback.invoke(fraction);
        }
        Log.d("react-native-compessor", "downloadProgress: " + fraction);
        lastProgress[0] = rounded;
    }

    /**
     * Sets every element to 0.0 in place; an empty array is left as it is.
     */
    public static final void zeroArray(double[] values) {
        int length = values.length;
        int i = 0;
        while (i < length) {
            values[i] = 0.0d;
            i++;
        }
    }

    public static final Bitmap extractVideoFrame(Context context, String filePath, HashMap headers) {
        Integer closestSyncOption = 2;
        if (filePath.length() != 0) {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                if (URLUtil.isFileUrl(filePath)) {
                    try {
                        filePath = URLDecoder.decode(filePath, "UTF-8");
                    } catch (UnsupportedEncodingException unused) {
                    }
                    metadataRetriever.setDataSource(StringExtensions.replaceText(filePath, "file://", ""));
                } else if (StringsKt.startsWith(filePath, "content://", false)) {
                    metadataRetriever.setDataSource(context, Uri.parse(filePath));
                } else {
                    metadataRetriever.setDataSource(filePath, headers);
                }

                // (time in microseconds, retrieval option) pairs, tried in order
                Pair[] attempts = {new Pair<>(0L, closestSyncOption), new Pair<>(0L, 3), new Pair<>(1000000L, closestSyncOption)};
                // The first non-null frame is returned. A RuntimeException from a single attempt
                // is swallowed so the next one runs, and if all three attempts fail an
                // IllegalStateException is thrown.
                for (int i = 0; i < 3; i++) {
                    Pair attempt = attempts[i];
                    long timeUs = ((Number) attempt.getFirst()).longValue();
                    int option = ((Number) attempt.getSecond()).intValue();
                    Bitmap frameAtTime = null;
                    try {
                        frameAtTime = metadataRetriever.getFrameAtTime(timeUs, option);
                    } catch (RuntimeException unused) {
                    }
                    if (frameAtTime != null) {
                        return frameAtTime;
                    }
                }
                throw new IllegalStateException("Unable to extract video frame from file");
            } finally {
                // The retriever is released on both the success and the failure path.
                try {
                    metadataRetriever.release();
                } catch (IOException unused2) {
                }
            }
        }
        // An empty path never creates a retriever.
        Requirements.fail("Video file path cannot be null or empty");
        return null;
    }

    public static String changeCase(String str, CaseVariant caseVariant) {
        // A null variant returns the text unchanged, and upper and lower case use the default
        // locale. CAPITALIZE walks word-break segments and uppercases the first character of each,
        // leaving the rest alone; for example hello world gives Hello World, and the space segment
        // passes through unchanged.
        if (caseVariant == null) {
            return str;
        }
        switch (caseVariant) {
            case UPPERCASE:
                return str.toUpperCase(Locale.getDefault());
            case LOWERCASE:
                return str.toLowerCase(Locale.getDefault());
            case CAPITALIZE:
                BreakIterator wordInstance = BreakIterator.getWordInstance();
                wordInstance.setText(str);
                StringBuilder sb = new StringBuilder(str.length());
                int first = wordInstance.first();
                for (int next = wordInstance.next(); next != -1; next = wordInstance.next()) {
                    String substring = str.substring(first, next);
                    if (substring.length() > 0) {
                        substring = Character.toUpperCase(substring.charAt(0)) + substring.substring(1);
                    }
                    sb.append(substring);
                    first = next;
                }
                return sb.toString();
            default:
                return str;
        }
    }
}
