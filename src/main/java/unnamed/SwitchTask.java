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
import android.util.Size;

import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.modal.ReactModalHostManager;

import expo.modules.camera.ExpoCameraView;
import expo.modules.interfaces.imageloader.ImageLoaderInterface;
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

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty1;

import org.json.JSONObject;

/**
 * Runs one of several small actions chosen by kind. target and argument must have the types the
 * chosen case casts them to, or a ClassCastException leaves invoke. Any kind outside 0 to 20 takes
 * the default branch.
 */
public final class SwitchTask implements qm2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SwitchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    ((k0) this.target).invoke((d6) this.argument);
                    return Unit.INSTANCE;
                }
                case 1: {
                    si owner = (si) this.target;
                    WeakReference weakReference = (WeakReference) this.argument;
                    return new ht7(owner, weakReference);
                }
                case 2: {
                    int n = ((x91) this.target).read((byte[]) this.argument, 0, 8192);
                    // -1 marks end of input and becomes null. Otherwise this is the count of bytes
                    // placed at the start of the buffer, at most 8192.
                    return n != -1 ? Integer.valueOf(n) : null;
                }
                case 3: {
                    ((CameraManager) this.target).unregisterAvailabilityCallback((sd0) this.argument);
                    return Unit.INSTANCE;
                }
                case 4: {
                    le0 manager = (le0) this.target;
                    je0 callback = (je0) this.argument;
                    manager.X.unregisterAvailabilityCallback(callback);
                    return Unit.INSTANCE;
                }
                case 5: {
                    ((CameraManager) this.target).unregisterAvailabilityCallback((je0) this.argument);
                    return Unit.INSTANCE;
                }
                case 6: {
                    qy5 registry = (qy5) this.target;
                    Class clazz = (Class) this.argument;
                    ((LinkedHashMap) registry.y).remove(clazz);
                    return Unit.INSTANCE;
                }
                case 7: {
                    Context context = (Context) this.target;
                    Uri uri = (Uri) this.argument;
                    ContentResolver contentResolver = context.getContentResolver();
                    // ImageDecoder exists only from API 28, so older devices use the MediaStore
                    // helper.
                    Bitmap bitmap = Build.VERSION.SDK_INT < 28 ? MediaStore.Images.Media.getBitmap(contentResolver, uri) : ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri));
                    return bitmap;
                }
                case 8: {
                    bz module = (bz) this.target;
                    Uri uri = (Uri) this.argument;
                    Object object = ((LinkedHashMap) ((p53) module.X).b().j.X).get(ImageLoaderInterface.class);
                    ImageLoaderInterface imageLoaderInterface = object instanceof ImageLoaderInterface ? (ImageLoaderInterface) object : null;
                    // The loader is looked up by its interface class; without a registered one,
                    // the call fails before any loading starts.
                    if (imageLoaderInterface == null) {
                        throw new rc3("Module 'ImageLoader' not found. Are you sure all modules are linked correctly?", null);
                    }
                    String string = uri.toString();
                    mg6 future = imageLoaderInterface.b(string);
                    try {
                        // This blocks the calling thread until the loader finishes. A load failure
                        // is rethrown as pq1, carrying the file derived from the URI and the
                        // original exception.
                        return (Bitmap) future.get();
                    }
                    catch (ExecutionException executionException) {
                        File file = if8.f(uri);
                        throw new pq1(file, executionException);
                    }
                }
                case 9: {
                    ci2.f((String) this.target, (String) this.argument);
                    return Unit.INSTANCE;
                }
                case 10: {
                    return ExpoCameraView.bindAppContext((si) this.target, (ExpoCameraView) this.argument);
                }
                case 11: {
                    t2 strategy = (nc3) this.target;
                    p67 converterProvider = (p67) this.argument;
                    iv4 introspection = ((r67) strategy.x).a.b();
                    ArrayList fields;
                    if (introspection != null) {
                        kv4[] properties = introspection.a;
                        fields = new ArrayList<>();
                        for (kv4 property : properties) {
                            hv4[] annotations = property.b;
                            String name = property.a;
                            hv4 fieldAnnotation = null;
                            for (hv4 annotation : annotations) {
                                if (((Class) annotation.X).equals(Field.class)) {
                                    fieldAnnotation = annotation;
                                    break;
                                }
                            }
                            mc3 field;
                            if (fieldAnnotation != null) {
                                // The key comes from the annotation's "key" entry. It falls back
                                // to the property name both when that entry is absent and when it
                                // is empty.
                                String key = (String) ((Map) fieldAnnotation.y).getOrDefault("key", name);
                                String resolvedKey = key.length() == 0 ? name : key;
                                // marked records whether the property also carries rv5.
                                boolean marked = false;
                                for (hv4 annotation : property.b) {
                                    if (((Class) annotation.X).equals(rv5.class)) {
                                        marked = true;
                                        break;
                                    }
                                }
                                tg5 type = pe8.g(property.c);
                                r67 recordType = new r67(type, new x6(19));
                                tt2 setter = new tt2(2, property, kv4.class, "set", "set(Ljava/lang/Object;Ljava/lang/Object;)V", 0, 1);
                                e77.d(2, setter);
                                n67 converter = converterProvider.a(recordType);
                                field = new mc3(resolvedKey, recordType, setter, converter, marked);
                            } else {
                                field = null;
                            }
                            // Properties without a Field annotation are skipped, and the list
                            // keeps property order.
                            if (field != null) {
                                fields.add(field);
                            }
                        }
                    } else {
                        // Without introspection data no fields are built, and null is the result
                        // if x80.o returns.
                        x80.o("Introspectable data is required for IntrospectableRecordConversionStrategy");
                        fields = null;
                    }
                    return fields;
                }
                case 12: {
                    qb6 descriptor = (qb6) this.target;
                    mg3 json = (mg3) this.argument;
                    Map<String, Integer> map = new LinkedHashMap<>();
                    qu7.d(descriptor, json);
                    int count = descriptor.c();
                    // Each alternative name maps to the index of its element. A name claimed
                    // twice, by two elements or twice by one, throws fh3 naming both holders.
                    for (int i = 0; i < count; ++i) {
                        ArrayList nameAnnotations = new ArrayList<>();
                        for (Object element : (Iterable) descriptor.e(i)) {
                            if (element instanceof jh3) {
                                nameAnnotations.add(element);
                            }
                        }
                        // Elements without a jh3 annotation, or whose names are null, add nothing.
                        jh3 names = (jh3) wv0.e0(nameAnnotations);
                        if (names == null) continue;
                        String[] stringArray = names.names();
                        if (stringArray == null) continue;
                        for (String string : stringArray) {
                            String elementKind;
                            if (jc3.c(descriptor.j(), tb6.c)) {
                                elementKind = "enum value";
                            } else {
                                elementKind = "property";
                            }
                            if (map.containsKey(string)) {
                                throw new fh3("The suggested name '" + string + "' for " + elementKind + ' ' + descriptor.d(i) + " is already one of the names for " + elementKind + ' ' + descriptor.d(((Number) u34.i(map, string)).intValue()) + " in " + descriptor);
                            }
                            map.put(string, i);
                        }
                    }
                    // An empty result is replaced by mw1.x instead of the fresh map.
                    return map.isEmpty() ? mw1.x : map;
                }
                case 13: {
                    q54 owner = (q54) this.target;
                    MediaFormat mediaFormat = (MediaFormat) this.argument;
                    g01 holder = (g01) owner.c;
                    ph4 muxer = (ph4) holder.Y;
                    dz7.p(!holder.x);
                    int trackIndex;
                    try {
                        if (false) {
                            throw (ej4) null;
                        }
                        float captureRate = qg0.c(mediaFormat, "capture-rate", -3.4028235E38f);
                        // The default passed above doubles as an absent marker, so only a rate
                        // actually present in the format adds the capture fps metadata. For
                        // example, 120.0f has bits 0x42F00000 and is written as bytes 42 F0 00 00.
                        if (captureRate != -3.4028235E38f) {
                            int floatToIntBits = Float.floatToIntBits(captureRate);
                            // Big-endian bytes of the float value
                            byte[] byArray = {(byte) (floatToIntBits >> 24), (byte) (floatToIntBits >> 16),
                                    (byte) (floatToIntBits >> 8), (byte) floatToIntBits};
                            muxer.b(new o54("com.android.capture.fps", byArray, 0, 23));
                        }
                        zh2 format = qg0.a(mediaFormat);
                        th4 trackList = muxer.X;
                        // The returned index comes from the counter, not the track's position
                        // after sorting. It stays stable as later tracks reorder the list.
                        trackIndex = muxer.k0;
                        muxer.k0 = trackIndex + 1;
                        e37 track = new e37(trackIndex, format);
                        ArrayList tracks = trackList.c;
                        tracks.add(track);
                        Collections.sort(tracks, new k00(14));
                        muxer.Y.add(track);
                    }
                    catch (ej4 exception) {
                        cd2.n(exception);
                        return null;
                    }
                    return trackIndex;
                }
                case 14: {
                    ff4 request = (ff4) this.argument;
                    String cameraId = request.b;
                    ci0 sessionConfig = request.c;
                    ah7 profileChecker = bh7.a(cameraId);
                    ef4 result;
                    // The result stays a plain ef4 when no profile checker exists for the camera,
                    // no features are required, none are available, or no config size passes.
                    if (profileChecker == null) {
                        result = new ef4();
                    } else {
                        Set requiredFeatures = sessionConfig.a();
                        if (requiredFeatures.isEmpty()) {
                            result = new ef4();
                        } else {
                            Set availableFeatures = new LinkedHashSet<>();
                            for (Map.Entry entry : (Set<Map.Entry>) ((Map) au1.g.getValue()).entrySet()) {
                                // A feature counts as available when any map in its registry lists
                                // at least one entry for this camera id.
                                xt1 feature = (xt1) entry.getKey();
                                bi2 registry = (bi2) entry.getValue();
                                ArrayList matches = new ArrayList<>();
                                for (Map map : (Collection<Map>) registry.a.values()) {
                                    Set entries = (Set) map.get(cameraId);
                                    if (entries != null) {
                                        matches.addAll(entries);
                                    }
                                }
                                if (!matches.isEmpty()) {
                                    availableFeatures.add(feature);
                                }
                            }
                            Set supportedFeatures = wv0.o0(requiredFeatures);
                            supportedFeatures.retainAll(availableFeatures);
                            if (supportedFeatures.isEmpty()) {
                                result = new ef4();
                            } else {
                                List list = sessionConfig.O(34);
                                Iterable maxSizes = (Iterable) list;
                                int capacity = v34.e(yv0.r(maxSizes, 12));
                                HashSet sizeSet = new HashSet<>(capacity);
                                wv0.j0(maxSizes, sizeSet);
                                ArrayList candidates = new ArrayList<>(pc5.i);
                                ArrayList configs = new ArrayList<>();
                                for (Object candidate : candidates) {
                                    if (candidate instanceof mv) {
                                        configs.add(candidate);
                                    }
                                }
                                ArrayList pairs = new ArrayList<>();
                                for (mv config : (ArrayList<mv>) configs) {
                                    List configSizes = config.m;
                                    Size match = null;
                                    // Takes the first size in the config's own order that is among
                                    // the session's sizes and also accepted by the profile
                                    // checker. Configs with no such size are dropped.
                                    for (Object element : (Iterable) configSizes) {
                                        Size size = (Size) element;
                                        if (sizeSet.contains(size) && profileChecker.h0(size.getWidth(), size.getHeight())) {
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
                                Map map = u34.p(pairs);
                                // Even with supported features, an empty config map still gives
                                // the plain result.
                                result = map.isEmpty() ? new ef4() : new ef4(supportedFeatures, map);
                            }
                        }
                    }
                    return result;
                }
                case 15: {
                    Intent intent = (Intent) this.target;
                    Context context = (Context) this.argument;
                    String placeExtra = intent.getStringExtra("place");
                    WidgetPlace place = WidgetPlaceParser.parse(placeExtra);
                    String action = intent.getAction();
                    handled: {
                        if (action != null) {
                            // Each hash case re-checks with equals because different strings can
                            // share a hash code. A mismatch leaves through the handled label and
                            // only refreshes widgets.
                            switch (action.hashCode()) {
                                case -1367724422:
                                    if (!action.equals("cancel")) {
                                        break handled;
                                    }
                                    break;
                                case -979805852: {
                                    // A prompt is ignored without a place, while asleep, or when
                                    // no cookie fingerprint is available. Otherwise it replaces
                                    // any earlier pending prompt and its token, so a confirm for
                                    // the earlier prompt no longer matches.
                                    if (!action.equals("prompt") || place == null) {
                                        break handled;
                                    }
                                    WidgetClient client = WidgetClient.INSTANCE;
                                    synchronized (client) {
                                        if (client.loadState(context).asleep) {
                                            break handled;
                                        }
                                        String session = WidgetClient.cookieFingerprint();
                                        if (session == null) {
                                            break handled;
                                        }
                                        // pending_time is on the elapsedRealtime clock, so
                                        // anything comparing against it must use that clock, not
                                        // wall time.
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
                                        tab = "sleep";
                                    }
                                    synchronized (client) {
                                        // Any tab value other than checkin is stored as sleep.
                                        // Clearing pending_place and pending_token makes an
                                        // outstanding confirm or cancel fail the match.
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
                                    // This requests the opposite of the stored state. The server's
                                    // asleep value wins, and the requested value is used if the
                                    // reply lacks it. No reply leaves the stored state unchanged.
                                    boolean asleep = !client.loadState(context).asleep;
                                    JSONObject response = WidgetClient.sendJsonRequest("/api/mobile/sleep", "POST",
                                            new JSONObject().put("asleep", asleep));
                                    if (response == null) {
                                        break handled;
                                    }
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
                                // With no place, a cancel or confirm ends with only a widget
                                // refresh.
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
                                // All five conditions are checked under the client lock, so of two
                                // confirms carrying the same token only the first finds the
                                // pending entry. The second sees it removed and only refreshes
                                // widgets. A token from an earlier prompt fails because each
                                // prompt stores a fresh UUID. A prompt saved under a different
                                // cookie fingerprint fails the session check.
                                if (!state.asleep && state.place == place && token != null && jc3.c(state.token, token)
                                        && pendingSession != null && pendingSession.equals(WidgetClient.cookieFingerprint())) {
                                    // commit() is used rather than apply() because its boolean
                                    // decides whether the check-in runs; if the write fails,
                                    // nothing is posted.
                                    committed = context.getApplicationContext()
                                            .getSharedPreferences("nous_widget_state", 0).edit()
                                            .remove("pending_place").remove("pending_token")
                                            .remove("pending_session").commit();
                                } else {
                                    committed = false;
                                }
                            }
                            if (!committed) {
                                NousWidgetUpdater.updateWidgets(context);
                                return Unit.INSTANCE;
                            }
                            // Only confirm goes on to post. A committed cancel just clears the
                            // pending prompt and falls through to the refresh.
                            if (jc3.c(intent.getAction(), "confirm")) {
                                Handler mainHandler = NousWidgetUpdater.mainHandler;
                                String presetKey = place.key;
                                String fallbackLabel = place.label;
                                CheckinResult result;
                                // The state is re-read outside the lock; if asleep here, the
                                // check-in fails without any request.
                                if (client.loadState(context).asleep) {
                                    result = CheckinResult.FAILED;
                                } else if (place == WidgetPlace.HERE) {
                                    boolean fineGranted = da8.a(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
                                    boolean coarseGranted = da8.a(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
                                    Location location;
                                    // This needs fine or coarse permission, and from API 29 also
                                    // background location. Without them no fix is read, and the
                                    // result asks for the app picker.
                                    if ((fineGranted || coarseGranted) && (Build.VERSION.SDK_INT < 29
                                            || da8.a(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0)) {
                                        Object systemService = context.getSystemService("location");
                                        LocationManager manager;
                                        if (systemService instanceof LocationManager) {
                                            manager = (LocationManager) systemService;
                                        } else {
                                            manager = null;
                                        }
                                        if (manager != null) {
                                            location = null;
                                            // Newest last known fix over all providers
                                            for (String provider : (List<String>) xv0.k(new String[]{"gps", "network", "passive"})) {
                                                Location candidate = null;
                                                try {
                                                    candidate = manager.getLastKnownLocation(provider);
                                                } catch (SecurityException e) {
                                                    // Provider not permitted; skip it.
                                                }
                                                // The strict comparison keeps the earlier provider
                                                // on equal timestamps, so gps wins a tie over
                                                // network, and network over passive.
                                                if (candidate == null || location != null
                                                        && candidate.getTime() <= location.getTime()) {
                                                    continue;
                                                }
                                                location = candidate;
                                            }
                                            if (location != null) {
                                                // Only fixes from the last five minutes count
                                                long age = System.currentTimeMillis() - location.getTime();
                                                // This accepts an age from 0 to 300000 ms inclusive.
                                                // A fix stamped ahead of the wall clock gives a
                                                // negative age and is dropped, as is anything at
                                                // 300001 ms or older.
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
                                        result = CheckinResult.NEEDS_APP_PICKER;
                                    } else {
                                        String language = Locale.getDefault().getLanguage();
                                        String lang = qq6.G(language) ? "en" : language;
                                        JSONObject response = WidgetClient.sendJsonRequest("/api/reverse-geocode?lat="
                                                + location.getLatitude() + "&lng=" + location.getLongitude()
                                                + "&lang=" + lang, "GET", null);
                                        String placeName;
                                        String rawName;
                                        // optString gives an empty string, not null, for a missing
                                        // key. The length check below is therefore what sends a
                                        // missing name to the place's own label.
                                        if (response != null && (rawName = response.optString("place")) != null) {
                                            placeName = qq6.b0(rawName).toString();
                                        } else {
                                            placeName = null;
                                        }
                                        if (placeName == null || placeName.length() == 0) {
                                            placeName = null;
                                        }
                                        String label = placeName == null ? fallbackLabel : placeName;
                                        // The check-in counts as a success when the post request
                                        // returns any response at all.
                                        result = WidgetClient.sendJsonRequest("/api/mobile/posts", "POST",
                                                new JSONObject().put("kind", "post").put("body", "")
                                                .put("audience", "friends")
                                                .put("checkin",
                                                new JSONObject().put("place", label).put("lat", location.getLatitude())
                                                .put("lng", location.getLongitude()))) != null ? CheckinResult.SUCCESS
                                                : CheckinResult.FAILED;
                                    }
                                } else {
                                    JSONObject response = WidgetClient.sendJsonRequest("/api/mobile/compose/place-presets", "GET", null);
                                    JSONObject presets;
                                    if (response != null) {
                                        presets = response.optJSONObject("presets");
                                    } else {
                                        presets = null;
                                    }
                                    String placeName;
                                    String rawName;
                                    // As with the geocode reply, a missing preset comes back
                                    // empty, and the length check falls back to the place's label.
                                    if (presets != null && (rawName = presets.optString(presetKey)) != null) {
                                        placeName = qq6.b0(rawName).toString();
                                    } else {
                                        placeName = null;
                                    }
                                    if (placeName == null || placeName.length() == 0) {
                                        placeName = null;
                                    }
                                    String label = placeName == null ? fallbackLabel : placeName;
                                    result = WidgetClient.sendJsonRequest("/api/mobile/posts", "POST",
                                            new JSONObject().put("kind", "post").put("body", "")
                                            .put("audience", "friends")
                                            .put("checkin", new JSONObject().put("place", label).put("presetKey", presetKey)))
                                            != null ? CheckinResult.SUCCESS : CheckinResult.FAILED;
                                }
                                // This branches on the constant's position in CheckinResult, not
                                // its name, so reordering that enum changes which branch runs.
                                // Position 1 opens the app and position 2 only refreshes. Any
                                // position above 2 reaches cd2.o() and returns null without a
                                // refresh.
                                int ordinal = result.ordinal();
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        if (ordinal == 2) {
                                            NousWidgetUpdater.updateWidgets(context);
                                            return Unit.INSTANCE;
                                        }
                                        cd2.o();
                                        return null;
                                    }
                                    // Let the app pick the place instead
                                    Uri uri = Uri.parse("nous://checkin");
                                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri)
                                            .setPackage(context.getPackageName()).addFlags(268435456);
                                    // The activity start is posted to the main handler. The intent
                                    // is limited to this app's package and carries
                                    // FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs
                                    // to start an activity.
                                    mainHandler.post(new ActivityStarter(context, viewIntent));
                                } else {
                                    context.getApplicationContext().getSharedPreferences("nous_widget_state", 0)
                                            .edit().putLong("receipt_until", System.currentTimeMillis() + 2200L)
                                            .apply();
                                    // The receipt deadline is stored 2200 ms ahead and this task
                                    // is posted for 2250 ms, so it runs about 50 ms after the
                                    // deadline. With now at 10000, receipt_until is 12200 and the
                                    // task fires near 12250.
                                    mainHandler.postDelayed(new ContextTask(context, 1), 2250L);
                                }
                            }
                        }
                    }
                    // Every path that doesn't return early ends here, including a null or unknown
                    // action, prompt, tab and sleep.
                    NousWidgetUpdater.updateWidgets(context);
                    return Unit.INSTANCE;
                }
                case 16: {
                    uq4 first = (uq4) this.target;
                    uq4 second = (uq4) this.argument;
                    return u34.m((Map) first.a.invoke(), (Map) second.a.invoke());
                }
                case 17: {
                    he5 registry = (he5) this.target;
                    dq2 event = (dq2) this.argument;
                    List listeners = null;
                    // Handlers are gathered under the registry lock but invoked after it is
                    // released, so callbacks never run while the lock is held. With no map for the
                    // event's key, nothing is invoked.
                    synchronized (registry) {
                        Map map = (Map) registry.d.get(event.d);
                        if (map != null) {
                            Collection values = map.values();
                            if (values != null) {
                                listeners = wv0.l0((Iterable) values);
                            }
                        }
                        if (listeners == null) {
                            listeners = lw1.x;
                        }
                    }
                    for (Function1 function : (List<Function1>) listeners) {
                        function.invoke(event);
                    }
                    return Unit.INSTANCE;
                }
                case 18: {
                    return bk5.c((bk5) this.target, (Canvas) this.argument);
                }
                case 19: {
                    ok5 dialog = (ok5) this.target;
                    hy0 event = (hy0) this.argument;
                    Object result = null;
                    mk5 listener = dialog.l0;
                    // Without a registered listener, lv6.f is called and the result is null rather
                    // than Unit.
                    if (listener != null) {
                        pl callback = (pl) listener;
                        ReactModalHostManager.dispatchRequestClose((EventDispatcher) callback.y, (rz6) callback.X, (ok5) callback.Y, event);
                        result = Unit.INSTANCE;
                    } else {
                        lv6.f("onRequestClose callback must be set if back key is expected to close the modal");
                    }
                    return result;
                }
                case 20: {
                    r67 recordType = (r67) this.target;
                    p67 converterProvider = (p67) this.argument;
                    ArrayList properties = gd8.c(bd8.g(recordType.a.a()));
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
                            n67 converter = converterProvider.a(oe8.U(property.getReturnType()));
                            String key = field.key();
                            // A key for which qq6.G holds falls back to the property name.
                            if (qq6.G(key)) {
                                key = null;
                            }
                            if (key == null) {
                                key = property.getName();
                            }
                            boolean marked = false;
                            for (Object annotation : (Iterable) property.getAnnotations()) {
                                if ((Annotation) annotation instanceof rv5) {
                                    marked = true;
                                    break;
                                }
                            }
                            ps5 ps5 = new ps5(converter, key, marked);
                            pair = new Pair<>(property, ps5);
                        } else {
                            pair = null;
                        }
                        if (pair != null) {
                            pairs.add(pair);
                        }
                    }
                    // Only Field-annotated properties appear in the map.
                    return u34.p(pairs);
                }
                default: {
                    ht6 checker = (ht6) this.target;
                    List configs = (List) this.argument;
                    li0 cameraInfo = checker.a;
                    boolean supported = false;
                    // The stream use case key exists only from API 33. Below that, or when the
                    // camera lists no use cases, the answer is false.
                    if (Build.VERSION.SDK_INT >= 33) {
                        CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
                        long[] useCases = (long[]) ((ie0) cameraInfo).c(key);
                        if (useCases != null && useCases.length != 0) {
                            HashSet<Long> available = new HashSet<>();
                            for (long useCase : useCases) {
                                available.add(useCase);
                            }
                            // Every requested stream use case has to be advertised by the camera
                            Iterator iterator = configs.iterator();
                            // An empty configs list yields true once the camera lists any use
                            // case. Each looked-up value must be a boxed Long to equal the set's
                            // entries.
                            do {
                                if (!iterator.hasNext()) {
                                    supported = true;
                                    break;
                                }
                            } while (available.contains(((nt6) iterator.next()).c.x));
                        }
                    }
                    return supported;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException from bitmap decoding or InterruptedException
            // from a future are rethrown as they are, not wrapped, although invoke declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
