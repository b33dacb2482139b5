/*
 * Bundles many small, unrelated deferred actions into one Function0 whose invoke switches on an
 * integer kind and casts the stored target and argument to the types that branch expects. The
 * branches cover a wide range of work: unregistering camera availability callbacks, decoding
 * bitmaps, building record field descriptors and JSON alternative-name maps, adding muxer tracks,
 * probing camera feature and stream use-case support, and handling widget intents that talk to a
 * server and to shared preferences. Branches share no state beyond the three final fields, so an
 * instance always runs the same action. A target or argument that does not match its kind fails
 * its cast when invoke runs. Every throwable, checked or not, leaves invoke with its original type
 * through sneakyThrow.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;

import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.modal.ReactModalHostManager;

import expo.modules.camera.ExpoCameraView;
import expo.modules.interfaces.imageloader.ImageLoaderInterface;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.records.Field;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.reflect.KProperty1;
import kotlin.reflect.full.KClasses;
import kotlin.text.StringsKt;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNames;

import org.json.JSONObject;

/**
 * The integer kind selects one branch in invoke. Values 0 through 20 each have their own case, and
 * any other value, negatives included, runs the stream use-case check in the default branch.
 */
public final class SwitchTask implements Function0<Object> {
    /**
     * Set once at construction and never changed, so repeated invoke calls always take the same
     * branch.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on, cast to that branch's expected type only at call time.
     * Branch 14 never reads it.
     */
    public final Object target;
    /**
     * The second input of a branch, such as a buffer, URI, callback, context or config list.
     * Branch 15 reads the Intent from target and the Context from here.
     */
    public final Object argument;

    /**
     * Nothing is checked here. A target or argument of the wrong type only shows up as a
     * ClassCastException when invoke runs, and the outer handler rethrows it unchanged.
     */
    public SwitchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Returns Unit for side-effect branches and a Bitmap, Integer, Boolean, List or Map for the
     * others. Null is returned where a branch has no result, such as end of stream in branch 2 or
     * a missing listener in branch 19.
     */
    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    ((SingleValueCallback) this.target).invoke((CallbackValue) this.argument);
                    return Unit.INSTANCE;
                }
                case 1: {
                    AppContext owner = (AppContext) this.target;
                    WeakReference weakReference = (WeakReference) this.argument;
                    // A new wrapper is built on every call, pairing the AppContext with the weak
                    // reference passed in.
                    return new WeakObjectInAppContext(owner, weakReference);
                }
                case 2: {
                    // Asks for at most 8192 bytes, written from offset 0 of the buffer. A read of
                    // 5000 bytes yields Integer 5000, while -1 is mapped to null instead of being
                    // returned as a count.
                    int n = ((ByteSource) this.target).read((byte[]) this.argument, 0, 8192);
                    return n != -1 ? Integer.valueOf(n) : null;
                }
                case 3: {
                    ((CameraManager) this.target).unregisterAvailabilityCallback((CameraAvailabilityCallback) this.argument);
                    return Unit.INSTANCE;
                }
                case 4: {
                    CameraManagerCompat manager = (CameraManagerCompat) this.target;
                    ManagerAvailabilityCallback callback = (ManagerAvailabilityCallback) this.argument;
                    // Goes through the wrapper's cameraManager field, so the callback is removed
                    // from the platform manager that wrapper holds.
                    manager.cameraManager.unregisterAvailabilityCallback(callback);
                    return Unit.INSTANCE;
                }
                case 5: {
                    ((CameraManager) this.target).unregisterAvailabilityCallback((ManagerAvailabilityCallback) this.argument);
                    return Unit.INSTANCE;
                }
                case 6: {
                    ClassKeyedRegistry registry = (ClassKeyedRegistry) this.target;
                    Class clazz = (Class) this.argument;
                    registry.entries.remove(clazz);
                    return Unit.INSTANCE;
                }
                case 7: {
                    Context context = (Context) this.target;
                    Uri uri = (Uri) this.argument;
                    ContentResolver contentResolver = context.getContentResolver();
                    // Below API 28 (Build.VERSION_CODES.P) the MediaStore helper is used, because
                    // ImageDecoder only exists from that level. Both paths read through the app's
                    // ContentResolver, and an IOException from either leaves invoke unchanged.
                    Bitmap bitmap = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? MediaStore.Images.Media.getBitmap(contentResolver, uri) : ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri));
                    return bitmap;
                }
                case 8: {
                    ImageLoadingModule module = (ImageLoadingModule) this.target;
                    Uri uri = (Uri) this.argument;
                    // The loader is looked up by its interface class in the legacy module
                    // registry. A missing entry and an object of another type both leave
                    // imageLoaderInterface null and lead to the CodedException below.
                    Object object = ((AppContextHolder) module.holder).getAppContext().legacyModuleRegistry.modules.get(ImageLoaderInterface.class);
                    ImageLoaderInterface imageLoaderInterface = object instanceof ImageLoaderInterface ? (ImageLoaderInterface) object : null;
                    if (imageLoaderInterface == null) {
                        throw new CodedException("Module 'ImageLoader' not found. Are you sure all modules are linked correctly?", null);
                    }
                    String string = uri.toString();
                    // The URI is passed in string form; the load's outcome is only observed
                    // through the returned Future.
                    Future<Bitmap> future = imageLoaderInterface.loadImageForManipulationFromURL(string);
                    try {
                        // This blocks the calling thread until the loader finishes. A load failure
                        // is rethrown as ImageLoadingFailedException, carrying the file derived from the URI and the
                        // original exception.
                        return (Bitmap) future.get();
                    }
                    catch (ExecutionException executionException) {
                        // Only ExecutionException is translated here. An InterruptedException from
                        // get is not caught in this block and leaves through the outer handler
                        // unchanged.
                        File file = UriFiles.toFile(uri);
                        throw new ImageLoadingFailedException(file, executionException);
                    }
                }
                case 9: {
                    // The target is the log tag and the argument the message; both are cast to
                    // String.
                    Log.d((String) this.target, (String) this.argument);
                    return Unit.INSTANCE;
                }
                case 10: {
                    // Delegates entirely; the result is whatever bindAppContext returns.
                    return ExpoCameraView.bindAppContext((AppContext) this.target, (ExpoCameraView) this.argument);
                }
                case 11: {
                    RecordConversionStrategy strategy = (IntrospectableRecordConversionStrategy) this.target;
                    TypeConverterProvider converterProvider = (TypeConverterProvider) this.argument;
                    // Fields come from precomputed introspection data on the record's type
                    // information rather than from reflection. Branch 20 builds a comparable
                    // result through Kotlin reflection.
                    IntrospectionData introspection = ((RecordType) strategy.recordType).typeInformation.getIntrospection();
                    ArrayList fields;
                    if (introspection != null) {
                        IntrospectedProperty[] properties = introspection.properties;
                        fields = new ArrayList<>();
                        // Properties are visited in introspection order, and only those carrying
                        // Field produce a descriptor. The resulting list therefore keeps that
                        // order with unannotated properties left out.
                        for (IntrospectedProperty property : properties) {
                            IntrospectedAnnotation[] annotations = property.annotations;
                            String name = property.name;
                            IntrospectedAnnotation fieldAnnotation = null;
                            for (IntrospectedAnnotation annotation : annotations) {
                                if (((Class) annotation.type).equals(Field.class)) {
                                    fieldAnnotation = annotation;
                                    break;
                                }
                            }
                            RecordFieldDescriptor field;
                            if (fieldAnnotation != null) {
                                // The Field annotation's "key" value is used, defaulting to the
                                // property name when the annotation has no such entry. For
                                // example, a property named width with key "w" is read under "w",
                                // and with key "" it is read under "width" through the next line.
                                String key = (String) ((Map) fieldAnnotation.values).getOrDefault("key", name);
                                String resolvedKey = key.length() == 0 ? name : key;
                                // marked records whether the property also carries Required.
                                boolean marked = false;
                                for (IntrospectedAnnotation annotation : property.annotations) {
                                    if (((Class) annotation.type).equals(Required.class)) {
                                        marked = true;
                                        break;
                                    }
                                }
                                // Each field gets its own RecordType built from the property's
                                // type information. Its converter is obtained for that RecordType
                                // from the provider passed as the argument.
                                TypeInformation type = TypeInformationFactory.of(property.type);
                                RecordType recordType = new RecordType(type, new RecordTypeLazyPart(19));
                                // The setter reference wraps the introspected property's set
                                // method, which takes an object and a value. The check below
                                // confirms it can be used as a two-argument function before it is
                                // stored.
                                PropertySetterReference setter = new PropertySetterReference(2, property, IntrospectedProperty.class, "set", "set(Ljava/lang/Object;Ljava/lang/Object;)V", 0, 1);
                                TypeIntrinsics.beforeCheckcastToFunctionOfArity(setter, 2);
                                TypeConverter converter = converterProvider.obtainTypeConverter(recordType);
                                // The Required flag travels into the descriptor together with the
                                // resolved key, type, setter and converter.
                                field = new RecordFieldDescriptor(resolvedKey, recordType, setter, converter, marked);
                            } else {
                                field = null;
                            }
                            if (field != null) {
                                fields.add(field);
                            }
                        }
                    } else {
                        // Without introspection data no fields are built, and null is the result
                        // if Requirements.fail returns.
                        Requirements.fail("Introspectable data is required for IntrospectableRecordConversionStrategy");
                        fields = null;
                    }
                    return fields;
                }
                case 12: {
                    SerialDescriptor descriptor = (SerialDescriptor) this.target;
                    Json json = (Json) this.argument;
                    // A LinkedHashMap keeps the names in the order the elements and their names
                    // are visited.
                    Map<String, Integer> map = new LinkedHashMap<>();
                    json.getConfiguration().getNamingStrategy();
                    int count = descriptor.getElementsCount();
                    // Each alternative name maps to the index of its element. A name claimed
                    // twice, by two elements or twice by one, throws JsonException naming both holders.
                    for (int i = 0; i < count; ++i) {
                        ArrayList nameAnnotations = new ArrayList<>();
                        // Lists the annotations on element i; only JsonNames instances are kept.
                        for (Object element : (Iterable) descriptor.getElementAnnotations(i)) {
                            if (element instanceof JsonNames) {
                                nameAnnotations.add(element);
                            }
                        }
                        // Elements without a JsonNames annotation, or whose names are null, add nothing.
                        JsonNames names = (JsonNames) CollectionsKt.singleOrNull(nameAnnotations);
                        if (names == null) continue;
                        String[] stringArray = names.names();
                        if (stringArray == null) continue;
                        for (String string : stringArray) {
                            String elementKind;
                            // The descriptor kind only chooses the wording of the error message:
                            // enum descriptors say "enum value" and all others say "property".
                            if (Intrinsics.areEqual(descriptor.getKind(), SerialKind.ENUM.INSTANCE)) {
                                elementKind = "enum value";
                            } else {
                                elementKind = "property";
                            }
                            if (map.containsKey(string)) {
                                // For example, if element 0 ("id") declares the name "uid" and
                                // element 2 ("userId") also declares "uid", the second sighting
                                // throws. The message names both elements, reading the earlier
                                // index back from the map.
                                throw new JsonException("The suggested name '" + string + "' for " + elementKind + ' ' + descriptor.getElementName(i) + " is already one of the names for " + elementKind + ' ' + descriptor.getElementName(((Number) MapsKt.getValue(map, string)).intValue()) + " in " + descriptor);
                            }
                            // Alternative names are checked only against one another, not against
                            // the elements' own serial names.
                            map.put(string, i);
                        }
                    }
                    // An empty result is replaced by MapsKt.emptyMap() instead of the fresh map.
                    return map.isEmpty() ? MapsKt.emptyMap() : map;
                }
                case 13: {
                    MuxerWrapper owner = (MuxerWrapper) this.target;
                    MediaFormat mediaFormat = (MediaFormat) this.argument;
                    // The muxer and its started flag live in the wrapper's state object.
                    // checkState enforces that tracks may only be added before the muxer has
                    // started.
                    MuxerState holder = (MuxerState) owner.state;
                    Mp4Writer muxer = (Mp4Writer) holder.muxer;
                    Checks.checkState(!holder.started);
                    int trackIndex;
                    try {
                        if (false) {
                            throw (MuxerException) null;
                        }
                        // -3.4028235E38f is the most negative float and serves as the default when
                        // the key is absent. The capture-rate metadata entry is therefore written
                        // only when the format carries that key.
                        float captureRate = MediaFormatUtil.getFloat(mediaFormat, "capture-rate", -3.4028235E38f);
                        if (captureRate != -3.4028235E38f) {
                            // For example, a capture rate of 120.0f has the bits 0x42F00000, which
                            // become the bytes 0x42, 0xF0, 0x00, 0x00.
                            int floatToIntBits = Float.floatToIntBits(captureRate);
                            // Big-endian bytes of the float value
                            byte[] byArray = {(byte) (floatToIntBits >> 24), (byte) (floatToIntBits >> 16),
                                    (byte) (floatToIntBits >> 8), (byte) floatToIntBits};
                            muxer.addMetadata(new MdtaMetadataEntry("com.android.capture.fps", byArray, 0, 23));
                        }
                        MediaFormatInfo format = MediaFormatUtil.createFormatFromMediaFormat(mediaFormat);
                        SortedTrackList trackList = muxer.trackList;
                        // Indices are handed out by post-increment. The first track added gets the
                        // muxer's starting nextTrackIndex, the next gets that value plus one, and
                        // so on. This index is what the branch returns.
                        trackIndex = muxer.nextTrackIndex;
                        muxer.nextTrackIndex = trackIndex + 1;
                        MuxerTrack track = new MuxerTrack(trackIndex, format);
                        ArrayList tracks = trackList.tracks;
                        // The track goes into two lists. trackList.tracks is re-sorted with the
                        // comparator after each add, while muxer.tracks is only appended to.
                        tracks.add(track);
                        Collections.sort(tracks, new MuxerTrackComparator(14));
                        muxer.tracks.add(track);
                    }
                    catch (MuxerException exception) {
                        // A MuxerException is handed to Failures.illegalStateFrom, and null is
                        // returned if that call comes back.
                        Failures.illegalStateFrom(exception);
                        return null;
                    }
                    // The int is boxed to Integer as the Function0 result.
                    return trackIndex;
                }
                case 14: {
                    FeatureQuery request = (FeatureQuery) this.argument;
                    // Only the request argument is read; the target is not used in this branch.
                    String cameraId = request.cameraId;
                    FeatureSessionConfig sessionConfig = request.sessionConfig;
                    // Without a profile checker for this camera id, nothing further is computed.
                    CameraProfileChecker profileChecker = CameraProfileCheckers.forCamera(cameraId);
                    FeatureSupportResult result;
                    // The result stays a plain FeatureSupportResult when no profile checker exists for the camera,
                    // no features are required, none are available, or no config size passes.
                    if (profileChecker == null) {
                        result = new FeatureSupportResult();
                    } else {
                        Set requiredFeatures = sessionConfig.getRequiredFeatures();
                        if (requiredFeatures.isEmpty()) {
                            result = new FeatureSupportResult();
                        } else {
                            Set availableFeatures = new LinkedHashSet<>();
                            // A feature counts as available when its registry holds at least one
                            // entry for this camera id, summed over all of its source maps. Null
                            // or empty entry sets contribute nothing.
                            for (Map.Entry entry : (Set<Map.Entry>) ((Map) FeatureRegistries.registries.getValue()).entrySet()) {
                                CameraFeature feature = (CameraFeature) entry.getKey();
                                FeatureRegistry registry = (FeatureRegistry) entry.getValue();
                                ArrayList matches = new ArrayList<>();
                                for (Map map : (Collection<Map>) registry.bySource.values()) {
                                    Set entries = (Set) map.get(cameraId);
                                    if (entries != null) {
                                        matches.addAll(entries);
                                    }
                                }
                                if (!matches.isEmpty()) {
                                    availableFeatures.add(feature);
                                }
                            }
                            // The supported set is the intersection of the required and available
                            // features. It is built on a copy, so the session config's own set
                            // stays unchanged. For example, required {A, B} and available {B, C}
                            // give {B}.
                            Set supportedFeatures = CollectionsKt.toMutableSet(requiredFeatures);
                            supportedFeatures.retainAll(availableFeatures);
                            if (supportedFeatures.isEmpty()) {
                                result = new FeatureSupportResult();
                            } else {
                                // The session config's sizes are turned into a HashSet so that the
                                // membership test in the loop below is a direct lookup.
                                List list = sessionConfig.getSizes(34);
                                Iterable maxSizes = (Iterable) list;
                                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(maxSizes, 12));
                                HashSet sizeSet = new HashSet<>(capacity);
                                CollectionsKt.toCollection(maxSizes, sizeSet);
                                // The offered configs are copied before filtering, and only
                                // SizedStreamConfig entries take part.
                                ArrayList candidates = new ArrayList<>(OfferedStreamConfigs.configs);
                                ArrayList configs = new ArrayList<>();
                                for (Object candidate : candidates) {
                                    if (candidate instanceof SizedStreamConfig) {
                                        configs.add(candidate);
                                    }
                                }
                                ArrayList pairs = new ArrayList<>();
                                for (SizedStreamConfig config : (ArrayList<SizedStreamConfig>) configs) {
                                    List configSizes = config.sizes;
                                    Size match = null;
                                    // For each config, the first of its own sizes that is both
                                    // requested and accepted by the profile checker is chosen.
                                    // Later matching sizes are ignored, and configs with no match
                                    // are dropped.
                                    for (Object element : (Iterable) configSizes) {
                                        Size size = (Size) element;
                                        if (sizeSet.contains(size) && profileChecker.isSizeSupported(size.getWidth(), size.getHeight())) {
                                            match = size;
                                            break;
                                        }
                                    }
                                    Pair pair;
                                    if (match != null) {
                                        pair = new Pair<>(config, match);
                                    } else {
                                        pair = null;
                                    }
                                    if (pair != null) {
                                        pairs.add(pair);
                                    }
                                }
                                // Each surviving config maps to its chosen size. When none
                                // survive, the plain result is returned, so a non-empty feature
                                // set is only ever reported together with at least one sized
                                // config.
                                Map map = MapsKt.toMap(pairs);
                                result = map.isEmpty() ? new FeatureSupportResult() : new FeatureSupportResult(supportedFeatures, map);
                            }
                        }
                    }
                    return result;
                }
                case 15: {
                    // Handles a widget broadcast. The Intent's action picks the step, and its
                    // "place" extra is parsed into a WidgetPlace, which may be null.
                    Intent intent = (Intent) this.target;
                    Context context = (Context) this.argument;
                    String placeExtra = intent.getStringExtra("place");
                    WidgetPlace place = WidgetPlaceParser.parse(placeExtra);
                    String action = intent.getAction();
                    handled: {
                        if (action != null) {
                            // The hash code only narrows the choice; each case then confirms the
                            // action with equals. A mismatch or an unknown action jumps past the
                            // labeled block to the final widget refresh.
                            switch (action.hashCode()) {
                                case -1367724422:
                                    if (!action.equals("cancel")) {
                                        break handled;
                                    }
                                    break;
                                case -979805852: {
                                    // A prompt is recorded only when a place was parsed, the user
                                    // is not asleep and a session fingerprint exists. Otherwise
                                    // nothing is stored and the widgets are just refreshed.
                                    if (!action.equals("prompt") || place == null) {
                                        break handled;
                                    }
                                    WidgetClient client = WidgetClient.INSTANCE;
                                    // The WidgetClient lock is held across the state read and the
                                    // write, so recording a prompt cannot interleave with the
                                    // cancel or confirm check further down, which takes the same
                                    // lock.
                                    synchronized (client) {
                                        if (client.loadState(context).asleep) {
                                            break handled;
                                        }
                                        String session = WidgetClient.cookieFingerprint();
                                        if (session == null) {
                                            break handled;
                                        }
                                        // The random token, session fingerprint and
                                        // elapsed-realtime stamp stored with the place are what a
                                        // later cancel or confirm must match. apply writes them
                                        // asynchronously.
                                        context.getApplicationContext()
                                                .getSharedPreferences("nous_widget_state", 0).edit()
                                                .putString("pending_place", place.key)
                                                .putString("pending_token", UUID.randomUUID().toString())
                                                .putString("pending_session", session)
                                                .putLong("pending_time", SystemClock.elapsedRealtime()).apply();
                                        break handled;
                                    }
                                }
                                case 114581: {
                                    if (!action.equals("tab")) {
                                        break handled;
                                    }
                                    WidgetClient client = WidgetClient.INSTANCE;
                                    String tab = intent.getStringExtra("tab");
                                    if (tab == null) {
                                        // A missing tab extra defaults to "sleep", and any value
                                        // other than "checkin" is also stored as "sleep".
                                        tab = "sleep";
                                    }
                                    synchronized (client) {
                                        context.getApplicationContext()
                                                .getSharedPreferences("nous_widget_state", 0).edit()
                                                .putString("mini_tab", tab.equals("checkin") ? "checkin" : "sleep")
                                                .remove("pending_place").remove("pending_token").apply();
                                        break handled;
                                    }
                                }
                                case 109522647: {
                                    if (!action.equals("sleep")) {
                                        break handled;
                                    }
                                    WidgetClient client = WidgetClient.INSTANCE;
                                    // The request asks for the opposite of the stored asleep flag.
                                    // A null response ends the step with local state unchanged.
                                    boolean asleep = !client.loadState(context).asleep;
                                    JSONObject response = WidgetClient.sendJsonRequest("/api/mobile/sleep", "POST",
                                            new JSONObject().put("asleep", asleep));
                                    if (response == null) {
                                        break handled;
                                    }
                                    // The server's "asleep" value wins; if the response lacks it,
                                    // the requested value is stored. For example, stored false, a
                                    // request for true and a response without the key save true.
                                    client.setAsleep(context, response.optBoolean("asleep", asleep));
                                    break handled;
                                }
                                case 951117504:
                                    if (!action.equals("confirm")) {
                                        break handled;
                                    }
                                    break;
                                default:
                                    break handled;
                            }
                            // "cancel" and "confirm" both consume the pending prompt first
                            if (place == null) {
                                // With no parsed place there is nothing to match, so the branch
                                // only refreshes.
                                NousWidgetUpdater.updateWidgets(context);
                                return Unit.INSTANCE;
                            }
                            WidgetClient client = WidgetClient.INSTANCE;
                            String token = intent.getStringExtra("token");
                            boolean committed;
                            synchronized (client) {
                                WidgetState state = client.loadState(context);
                                String pendingSession = context.getApplicationContext()
                                        .getSharedPreferences("nous_widget_state", 0)
                                        .getString("pending_session", null);
                                // The pending prompt is consumed only when all of these hold: the
                                // user is awake, the stored place equals this place, the intent's
                                // token equals the stored token, and the session saved with the
                                // prompt still equals the current cookie fingerprint. Any mismatch
                                // leaves the prompt in storage.
                                if (!state.asleep && state.place == place && token != null && Intrinsics.areEqual(state.token, token)
                                        && pendingSession != null && pendingSession.equals(WidgetClient.cookieFingerprint())) {
                                    // commit writes synchronously and returns whether the write
                                    // succeeded, and that result gates everything below. The check
                                    // and the removal both happen under the client lock.
                                    committed = context.getApplicationContext()
                                            .getSharedPreferences("nous_widget_state", 0).edit()
                                            .remove("pending_place").remove("pending_token")
                                            .remove("pending_session").commit();
                                } else {
                                    committed = false;
                                }
                            }
                            // A failed match or a failed write ends the branch with a refresh. A
                            // successful cancel reaches the same refresh through the final lines.
                            if (!committed) {
                                NousWidgetUpdater.updateWidgets(context);
                                return Unit.INSTANCE;
                            }
                            // Only confirm goes on to post a check-in; for cancel, clearing the
                            // pending prompt was the whole step.
                            if (Intrinsics.areEqual(intent.getAction(), "confirm")) {
                                Handler mainHandler = NousWidgetUpdater.mainHandler;
                                String presetKey = place.key;
                                String fallbackLabel = place.label;
                                CheckinResult result;
                                // The asleep flag is read again here, outside the lock. An asleep
                                // user gets FAILED without any request being sent.
                                if (client.loadState(context).asleep) {
                                    result = CheckinResult.FAILED;
                                } else if (place == WidgetPlace.HERE) {
                                    // Location is read only with fine or coarse permission, and
                                    // from API 29 (Build.VERSION_CODES.Q) with background location
                                    // permission as well. The value 0 is
                                    // PackageManager.PERMISSION_GRANTED.
                                    boolean fineGranted = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
                                    boolean coarseGranted = context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
                                    Location location;
                                    if ((fineGranted || coarseGranted) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                                            || context.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == 0)) {
                                        Object systemService = context.getSystemService(Context.LOCATION_SERVICE);
                                        LocationManager manager;
                                        if (systemService instanceof LocationManager) {
                                            manager = (LocationManager) systemService;
                                        } else {
                                            manager = null;
                                        }
                                        if (manager != null) {
                                            location = null;
                                            // Newest last known fix over all providers
                                            for (String provider : CollectionsKt.listOf(new String[]{"gps", "network", "passive"})) {
                                                Location candidate = null;
                                                try {
                                                    candidate = manager.getLastKnownLocation(provider);
                                                } catch (SecurityException e) {
                                                    // Provider not permitted; skip it.
                                                }
                                                // A candidate replaces the current best only when
                                                // its fix time is strictly newer. On a tie, the
                                                // provider earlier in the list (gps, then network,
                                                // then passive) is kept.
                                                if (candidate == null || location != null
                                                        && candidate.getTime() <= location.getTime()) {
                                                    continue;
                                                }
                                                location = candidate;
                                            }
                                            if (location != null) {
                                                // Only fixes from the last five minutes count
                                                long age = System.currentTimeMillis() - location.getTime();
                                                // The accepted age range is 0 to 300000 ms
                                                // inclusive. A fix 299999 ms old is kept and one
                                                // 300001 ms old is dropped. A fix stamped in the
                                                // future gives a negative age and is dropped too.
                                                if (0L > age || age >= 300001L) {
                                                    location = null;
                                                }
                                            } else {
                                                location = null;
                                            }
                                        } else {
                                            location = null;
                                        }
                                    } else {
                                        location = null;
                                    }
                                    if (location == null) {
                                        // Without a usable fix, no check-in is posted and the
                                        // result asks for the app's own place picker instead.
                                        result = CheckinResult.NEEDS_APP_PICKER;
                                    } else {
                                        String language = Locale.getDefault().getLanguage();
                                        // A blank default language is sent as "en".
                                        String lang = StringsKt.isBlank(language) ? "en" : language;
                                        JSONObject response = WidgetClient.sendJsonRequest("/api/reverse-geocode?lat="
                                                + location.getLatitude() + "&lng=" + location.getLongitude()
                                                + "&lang=" + lang, "GET", null);
                                        String placeName;
                                        String rawName;
                                        // org.json's optString returns an empty string for a
                                        // missing key, so the non-null test usually passes. The
                                        // trim and the empty check below turn missing or blank
                                        // names into null, which falls back to the place's own
                                        // label.
                                        if (response != null && (rawName = response.optString("place")) != null) {
                                            placeName = StringsKt.trim(rawName).toString();
                                        } else {
                                            placeName = null;
                                        }
                                        if (placeName == null || placeName.length() == 0) {
                                            placeName = null;
                                        }
                                        String label = placeName == null ? fallbackLabel : placeName;
                                        // The post carries an empty body, the friends audience,
                                        // the label and the coordinates. Any non-null response
                                        // counts as SUCCESS and null counts as FAILED.
                                        result = WidgetClient.sendJsonRequest("/api/mobile/posts", "POST",
                                                new JSONObject().put("kind", "post").put("body", "")
                                                .put("audience", "friends")
                                                .put("checkin",
                                                new JSONObject().put("place", label).put("lat", location.getLatitude())
                                                .put("lng", location.getLongitude()))) != null ? CheckinResult.SUCCESS
                                                : CheckinResult.FAILED;
                                    }
                                } else {
                                    // Places other than HERE take their name from the server's
                                    // presets. A failed request or a missing presets object leaves
                                    // the fallback label.
                                    JSONObject response = WidgetClient.sendJsonRequest("/api/mobile/compose/place-presets", "GET", null);
                                    JSONObject presets;
                                    if (response != null) {
                                        presets = response.optJSONObject("presets");
                                    } else {
                                        presets = null;
                                    }
                                    String placeName;
                                    String rawName;
                                    if (presets != null && (rawName = presets.optString(presetKey)) != null) {
                                        placeName = StringsKt.trim(rawName).toString();
                                    } else {
                                        placeName = null;
                                    }
                                    if (placeName == null || placeName.length() == 0) {
                                        placeName = null;
                                    }
                                    String label = placeName == null ? fallbackLabel : placeName;
                                    // Unlike the location post, this one sends the preset key
                                    // instead of coordinates.
                                    result = WidgetClient.sendJsonRequest("/api/mobile/posts", "POST",
                                            new JSONObject().put("kind", "post").put("body", "")
                                            .put("audience", "friends")
                                            .put("checkin", new JSONObject().put("place", label).put("presetKey", presetKey)))
                                            != null ? CheckinResult.SUCCESS : CheckinResult.FAILED;
                                }
                                // This branches on the constant's position in CheckinResult, not
                                // its name, so reordering that enum changes which branch runs.
                                // Position 1 opens the app and position 2 only refreshes. Any
                                // position above 2 reaches Failures.unreachable() and returns null without a
                                // refresh.
                                int ordinal = result.ordinal();
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        if (ordinal == 2) {
                                            NousWidgetUpdater.updateWidgets(context);
                                            return Unit.INSTANCE;
                                        }
                                        Failures.unreachable();
                                        return null;
                                    }
                                    // Let the app pick the place instead
                                    Uri uri = Uri.parse("nous://checkin");
                                    // The view intent is limited to this app's package and carries
                                    // FLAG_ACTIVITY_NEW_TASK because it is started from a
                                    // non-activity context. It is handed to the main-thread
                                    // handler to start.
                                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri)
                                            .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mainHandler.post(new ActivityStarter(context, viewIntent));
                                } else {
                                    // receipt_until marks a window ending 2200 ms from now. The
                                    // delayed task is posted for 2250 ms, so it runs 50 ms after
                                    // that window has ended.
                                    context.getApplicationContext().getSharedPreferences("nous_widget_state", 0)
                                            .edit().putLong("receipt_until", System.currentTimeMillis() + 2200L)
                                            .apply();
                                    mainHandler.postDelayed(new ContextTask(context, 1), 2250L);
                                }
                            }
                        }
                    }
                    // Reached by every path that breaks out of the labeled block, by a successful
                    // cancel, and by confirm results at positions 0 and 1, so the widgets redraw
                    // once the step is done.
                    NousWidgetUpdater.updateWidgets(context);
                    return Unit.INSTANCE;
                }
                case 16: {
                    ValueSupplier first = (ValueSupplier) this.target;
                    ValueSupplier second = (ValueSupplier) this.argument;
                    // Both suppliers are invoked on each call and their maps merged, with the
                    // second map's value winning on a shared key. For example, {a=1, b=2} plus
                    // {b=3} gives {a=1, b=3}.
                    return MapsKt.plus((Map) first.supplier.invoke(), (Map) second.supplier.invoke());
                }
                case 17: {
                    EventHandlerRegistry registry = (EventHandlerRegistry) this.target;
                    KeyedEvent event = (KeyedEvent) this.argument;
                    List listeners = null;
                    // Listeners are copied into a list while the registry lock is held, then
                    // called after it is released. A listener that changes the registry therefore
                    // does not affect this pass, and no listener runs under the lock.
                    synchronized (registry) {
                        Map map = registry.handlers.get(event.key);
                        if (map != null) {
                            Collection values = map.values();
                            if (values != null) {
                                listeners = CollectionsKt.toList((Iterable) values);
                            }
                        }
                        if (listeners == null) {
                            // An event key with no handler map, or with no handlers, yields an
                            // empty list, and the branch just returns Unit.
                            listeners = CollectionsKt.emptyList();
                        }
                    }
                    for (Function1 function : (List<Function1>) listeners) {
                        function.invoke(event);
                    }
                    return Unit.INSTANCE;
                }
                case 18: {
                    // Delegates to DrawingView.drawOn and returns its result.
                    return DrawingView.drawOn((DrawingView) this.target, (Canvas) this.argument);
                }
                case 19: {
                    ReactModalHostView dialog = (ReactModalHostView) this.target;
                    ModalHostDialog event = (ModalHostDialog) this.argument;
                    Object result = null;
                    OnRequestCloseListener listener = dialog.onRequestCloseListener;
                    // Without a registered listener, Failures.illegalState is called and the result is null rather
                    // than Unit.
                    if (listener != null) {
                        ModalRequestCloseListener callback = (ModalRequestCloseListener) listener;
                        // The close request is dispatched with the dispatcher, context and view
                        // captured by the listener, plus the dialog passed as the argument.
                        ReactModalHostManager.dispatchRequestClose((EventDispatcher) callback.dispatcher, (ThemedReactContext) callback.context, (ReactModalHostView) callback.view, event);
                        result = Unit.INSTANCE;
                    } else {
                        Failures.illegalState("onRequestClose callback must be set if back key is expected to close the modal");
                    }
                    return result;
                }
                case 20: {
                    RecordType recordType = (RecordType) this.target;
                    TypeConverterProvider converterProvider = (TypeConverterProvider) this.argument;
                    // Member properties come from Kotlin reflection on the record's class, in the
                    // order KClasses reports them.
                    ArrayList properties = new ArrayList<>(KClasses.getMemberProperties(KotlinClasses.kotlinClassOf(recordType.typeInformation.getType())));
                    ArrayList pairs = new ArrayList<>();
                    for (KProperty1 property : (ArrayList<KProperty1>) properties) {
                        Field field = null;
                        for (Object annotation : (Iterable) property.getAnnotations()) {
                            if ((Annotation) annotation instanceof Field) {
                                field = (Field) annotation;
                                break;
                            }
                        }
                        Pair pair;
                        if (field != null) {
                            // The converter is obtained for the property's declared return type,
                            // turned into a RecordType.
                            TypeConverter converter = converterProvider.obtainTypeConverter(RecordTypeFactory.fromKType(property.getReturnType()));
                            String key = field.key();
                            // A key for which StringsKt.isBlank holds falls back to the property name.
                            if (StringsKt.isBlank(key)) {
                                // Branch 11 falls back only for an empty key, whereas here a key
                                // made only of spaces, such as "  ", also falls back to the
                                // property name.
                                key = null;
                            }
                            if (key == null) {
                                key = property.getName();
                            }
                            // As in branch 11, a Required annotation on the property sets the flag
                            // passed into the descriptor.
                            boolean marked = false;
                            for (Object annotation : (Iterable) property.getAnnotations()) {
                                if ((Annotation) annotation instanceof Required) {
                                    marked = true;
                                    break;
                                }
                            }
                            RecordPropertyDescriptor descriptor = new RecordPropertyDescriptor(converter, key, marked);
                            pair = new Pair<>(property, descriptor);
                        } else {
                            pair = null;
                        }
                        if (pair != null) {
                            pairs.add(pair);
                        }
                    }
                    // Each Field-annotated KProperty1 is paired with its descriptor; properties
                    // without Field do not appear in the map.
                    return MapsKt.toMap(pairs);
                }
                default: {
                    StreamUseCaseChecker checker = (StreamUseCaseChecker) this.target;
                    List configs = (List) this.argument;
                    CameraInfoInternal cameraInfo = checker.cameraInfo;
                    boolean supported = false;
                    // The use-case characteristic exists from API 33
                    // (Build.VERSION_CODES.TIRAMISU); on older levels the answer is always false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
                        long[] useCases = (long[]) ((Camera2CameraInfoImpl) cameraInfo).getCharacteristic(key);
                        // A missing or empty use-case array also gives false.
                        if (useCases != null && useCases.length != 0) {
                            HashSet<Long> available = new HashSet<>();
                            for (long useCase : useCases) {
                                available.add(useCase);
                            }
                            // Every requested stream use case has to be advertised by the camera
                            Iterator iterator = configs.iterator();
                            // supported becomes true only when the iterator runs out, and the
                            // first config whose use case is missing ends the loop with false. For
                            // example, with available {1, 3, 4}, configs asking for 1 and 3 give
                            // true and 1 and 2 give false. An empty config list gives true.
                            do {
                                if (!iterator.hasNext()) {
                                    supported = true;
                                    break;
                                }
                            } while (available.contains(((UseCaseStreamConfig) iterator.next()).streamUseCase.value));
                        }
                    }
                    // The result is boxed to Boolean.
                    return supported;
                }
            }
        } catch (Throwable thrown) {
            // Catching Throwable and rethrowing through sneakyThrow lets checked exceptions from
            // the branches, such as IOException or InterruptedException, escape invoke with their
            // original type. invoke's Function0 signature declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure the cast to T is not checked, so the original throwable is thrown as it
        // is. The RuntimeException return type only lets callers write throw sneakyThrow(...), so
        // the compiler treats that path as ending.
        throw (T) thrown;
    }
}
