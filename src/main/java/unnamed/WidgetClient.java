/*
 * WidgetClient gathers unrelated helpers behind one class that implements many small callback
 * interfaces. It percent-encodes and decodes URL components, splits query strings into a flat
 * name/value list, and joins such a list back into a query string. It sends cookie-authenticated
 * JSON requests to the widget host, hashes that cookie, and manages widget state in the
 * "nous_widget_state" preferences. setAsleep writes that state and loadState reads it, both
 * synchronized on the instance. The rest are adapters: image capture post-processing, scheduler
 * settings, Mac lookup, Task and Bundle unwrapping, and an always-empty long cursor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.webkit.CookieManager;

import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

import com.google.android.gms.tasks.Task;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.crypto.Mac;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * No instance fields exist, so every instance behaves the same. The synchronized methods lock only
 * their own instance, so calls on two different instances do not exclude each other.
 */
public class WidgetClient implements ValueMapper, LongCursor, BundleContinuation, CryptoEngineSource, TaskContinuation,
        HasReturnType, BitmapCallback, ValueProvider, ComponentCreator {
    /**
     * Nothing in this class tells these instances apart; each is built by the implicit no-argument
     * constructor.
     */
    public static final WidgetClient ALPHA = new WidgetClient();
    public static final WidgetClient BETA = new WidgetClient();
    public static final WidgetClient GAMMA = new WidgetClient();
    public static final WidgetClient DELTA = new WidgetClient();
    public static final WidgetClient EPSILON = new WidgetClient();
    public static final WidgetClient ZETA = new WidgetClient();
    public static final WidgetClient ETA = new WidgetClient();
    public static final WidgetClient THETA = new WidgetClient();
    public static final WidgetClient IOTA = new WidgetClient();
    public static final WidgetClient KAPPA = new WidgetClient();
    public static final WidgetClient INSTANCE = new WidgetClient();

    // Bits set in defaults select the default value of the matching argument.
    public static String percentEncode(String str, int pos, int limit, String encodeSet, int defaults) {
        // Bit 1 forces start to 0 and bit 2 forces end to the string length. For example, defaults
        // of 3 encode the whole string. Bits 8, 16, 32 and 64 each turn the matching flag off when
        // set.
        int start = (defaults & 1) != 0 ? 0 : pos;
        int end = (defaults & 2) != 0 ? str.length() : limit;
        boolean alreadyEncoded = (defaults & 8) == 0;
        boolean strict = (defaults & 16) == 0;
        boolean plusIsSpace = (defaults & 32) == 0;
        boolean unicodeAllowed = (defaults & 64) == 0;
        // Dereferences str so a null argument fails here with a NullPointerException.
        str.getClass();
        int index = start;
        // This fast path only scans. If every code point may stay as it is, the substring is
        // returned without building a buffer.
        while (index < end) {
            int codePoint = str.codePointAt(index);
            // A code point may stay literal only if all of these hold: it is printable (at least
            // 32 and not 127) and is ASCII unless unicodeAllowed; it is absent from encodeSet; it
            // is a '%' only when alreadyEncoded and either not strict or starting a valid escape;
            // and it is a '+' only when plusIsSpace is off.
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || unicodeAllowed)
                    && !StringsKt.contains(encodeSet, (char) codePoint, false)
                    && (codePoint != 37 || (alreadyEncoded && (!strict || isPercentEncoded(index, end, str))))
                    && (codePoint != 43 || !plusIsSpace)) {
                index += Character.charCount(codePoint);
                continue;
            }
            // The slow path starts at the first code point that needs work and copies the prefix
            // already checked as is.
            ByteBuffer8 byteBuffer8 = new ByteBuffer8();
            byteBuffer8.writeSubstring(start, index, str);
            ByteBuffer8 utf8Buffer = null;
            while (index < end) {
                int current = str.codePointAt(index);
                // With alreadyEncoded, tab, line feed, form feed and carriage return are dropped
                // entirely instead of being escaped.
                if (!alreadyEncoded || (current != 9 && current != 10 && current != 12 && current != 13)) {
                    // A '+' stays literal only for already-encoded input. Otherwise it becomes %2B
                    // so a later decode does not read it as a space.
                    if (current == 43 && plusIsSpace) {
                        byteBuffer8.writeString(alreadyEncoded ? "+" : "%2B");
                    } else if (current >= 32 && current != 127 && (current < 128 || unicodeAllowed)
                            && !StringsKt.contains(encodeSet, (char) current, false)
                            && (current != 37 || (alreadyEncoded && (!strict || isPercentEncoded(index, end, str))))) {
                        byteBuffer8.writeCodePoint(current);
                    } else {
                        // The UTF-8 scratch buffer is created once and reused. Draining it after
                        // each writeCodePoint emits one escape per encoded byte, so a multi-byte
                        // character yields several escapes.
                        if (utf8Buffer == null) {
                            utf8Buffer = new ByteBuffer8();
                        }
                        utf8Buffer.writeCodePoint(current);
                        while (!utf8Buffer.exhausted()) {
                            byte encodedByte = utf8Buffer.readByte();
                            byteBuffer8.writeByte(37);
                            // Masking with 255 before shifting keeps negative bytes from
                            // sign-extending. For a space (32, 0x20), the two digits are DIGITS[2]
                            // and DIGITS[0].
                            byteBuffer8.writeByte(HexDigits.DIGITS[((encodedByte & 255) >> 4) & 15]);
                            byteBuffer8.writeByte(HexDigits.DIGITS[encodedByte & 15]);
                        }
                    }
                }
                // Advancing by charCount consumes a surrogate pair as one code point.
                index += Character.charCount(current);
            }
            return byteBuffer8.readString();
        }
        return str.substring(start, end);
    }

    /**
     * True only when pos holds '%' and the next two chars are hex digits inside limit. With "%4G",
     * the 'G' gives -1 and the result is false.
     */
    public static boolean isPercentEncoded(int pos, int limit, String str) {
        int last = pos + 2;
        return last < limit && str.charAt(pos) == '%' && Character.digit(str.charAt(pos + 1), 16) != -1
                && Character.digit(str.charAt(last), 16) != -1;
    }

    // Bits set in defaults select the default value of the matching argument.
    public static String percentDecode(String str, int pos, int limit, int defaults) {
        // Bit 1 forces start to 0, bit 2 forces end to the length, and bit 4 turns off reading '+'
        // as a space.
        int start = (defaults & 1) != 0 ? 0 : pos;
        int end = (defaults & 2) != 0 ? str.length() : limit;
        boolean plusIsSpace = (defaults & 4) == 0;
        str.getClass();
        int index = start;
        // If the range holds no '%' and no space-meaning '+', the plain substring is returned
        // unchanged.
        while (index < end) {
            char c = str.charAt(index);
            if (c == '%' || (c == '+' && plusIsSpace)) {
                ByteBuffer8 byteBuffer8 = new ByteBuffer8();
                byteBuffer8.writeSubstring(start, index, str);
                while (index < end) {
                    int codePoint = str.codePointAt(index);
                    // An escape needs two characters after the '%' inside end, and both must be
                    // hex digits. Otherwise the '%' falls through and is copied literally.
                    if (codePoint == 37 && index + 2 < end) {
                        int high = Character.digit(str.charAt(index + 1), 16);
                        int low = Character.digit(str.charAt(index + 2), 16);
                        if (high != -1 && low != -1) {
                            // For "%2B", high is 2 and low is 11, giving (2 << 4) + 11 = 43, the
                            // '+' byte. The raw bytes gather in the buffer and readString turns
                            // them into the result at the end.
                            byteBuffer8.writeByte((high << 4) + low);
                            // Skips the '%' and both hex digits, three chars in all.
                            index += Character.charCount(codePoint) + 2;
                            continue;
                        }
                    } else if (codePoint == 43 && plusIsSpace) {
                        byteBuffer8.writeByte(32);
                        index++;
                        continue;
                    }
                    byteBuffer8.writeCodePoint(codePoint);
                    index += Character.charCount(codePoint);
                }
                return byteBuffer8.readString();
            }
            index++;
        }
        return str.substring(start, end);
    }

    /**
     * Returns null when there is no non-blank cookie, when the status is outside 2xx, or when
     * anything inside the request fails. A 2xx response with a blank body yields an empty
     * JSONObject. Failures outside the inner try, such as building the URL or opening the
     * connection, are rethrown unchecked through sneakyThrow.
     */
    public static JSONObject sendJsonRequest(String path, String method, JSONObject body) {
        try {
            String cookieFingerprint;
            try {
                String cookie = CookieManager.getInstance().getCookie("https://widget.example");
                if (cookie == null) {
                    cookieFingerprint = null;
                } else {
                    if (StringsKt.isBlank(cookie)) {
                        cookieFingerprint = null;
                    } else {
                        cookieFingerprint = cookie;
                    }
                }
            } catch (Throwable e) {
                cookieFingerprint = null;
            }
            // Without a cookie the request is never sent.
            if (cookieFingerprint == null) {
                return null;
            }
            URLConnection connection = new URL("https://widget.example".concat(path)).openConnection();
            connection.getClass();
            HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            // Redirects are not followed, so a 3xx response counts as non-2xx and gives null.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod(method);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(12000);
            httpURLConnection.setRequestProperty("Origin", "https://widget.example");
            httpURLConnection.setRequestProperty("X-Nous-Client", "android-widget");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            // The raw cookie string goes out as the Cookie header.
            httpURLConnection.setRequestProperty("Cookie", cookieFingerprint);
            if (body != null) {
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
            }
            // The finally block disconnects on success, on non-2xx and on any exception alike.
            try {
                if (body != null) {
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream(),
                            StandardCharsets.UTF_8);
                    try {
                        outputStreamWriter.write(body.toString());
                    } catch (Throwable e) {
                        // closeFinally closes the writer, keeping e as the primary failure, and
                        // the rethrow then ends in the null return below.
                        CloseableKt.closeFinally(outputStreamWriter, e);
                        throw e;
                    }
                    outputStreamWriter.close();
                }
                int responseCode = httpURLConnection.getResponseCode();
                JSONObject jSONObject = null;
                if (200 <= responseCode && responseCode < 300) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    inputStream.getClass();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8192);
                    String text;
                    try {
                        text = TextStreamsKt.readText(bufferedReader);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(bufferedReader, e);
                        throw e;
                    }
                    bufferedReader.close();
                    // A blank 2xx body becomes an empty object rather than a JSON parse error.
                    if (StringsKt.isBlank(text)) {
                        jSONObject = new JSONObject();
                    } else {
                        jSONObject = new JSONObject(text);
                    }
                }
                return jSONObject;
            } catch (Throwable e) {
                return null;
            } finally {
                httpURLConnection.disconnect();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null under the same cookie rules as sendJsonRequest. Otherwise it returns the
     * SHA-256 of the cookie's UTF-8 bytes as lowercase hex: 32 digest bytes become 64 characters.
     */
    public static String cookieFingerprint() throws IOException, NoSuchAlgorithmException {
        String cookie;
        try {
            cookie = CookieManager.getInstance().getCookie("https://widget.example");
            if (cookie != null) {
                if (StringsKt.isBlank(cookie)) {
                    cookie = null;
                }
            }
        } catch (Throwable e) {
            cookie = null;
        }
        if (cookie == null) {
            return null;
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(cookie.getBytes(StandardCharsets.UTF_8));
        digest.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        int count = 0;
        for (byte b : digest) {
            count++;
            if (count > 1) {
                sb.append((CharSequence) "");
            }
            // %02x on a Byte prints negative values as two hex digits of the unsigned byte, so -1
            // prints as "ff".
            sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
        }
        sb.append((CharSequence) "");
        return sb.toString();
    }

    /**
     * Produces a flat list of alternating names and values, with null as the value when a segment
     * has no '='. For example, "a=1&b" gives [a, 1, b, null] and "a=1&" gives [a, 1, "", null].
     */
    public static ArrayList parseQueryPairs(String str) {
        int ampersandIndex;
        ArrayList arrayList = new ArrayList();
        int pos = 0;
        do {
            ampersandIndex = StringsKt.indexOf(str, '&', pos, false);
            if (ampersandIndex == -1) {
                ampersandIndex = str.length();
            }
            int equalsIndex = StringsKt.indexOf(str, '=', pos, false);
            // An '=' found beyond the current '&' belongs to a later segment, so this segment is
            // treated as a bare name.
            if (equalsIndex != -1 && equalsIndex <= ampersandIndex) {
                arrayList.add(str.substring(pos, equalsIndex));
                arrayList.add(str.substring(equalsIndex + 1, ampersandIndex));
            } else {
                String substring = str.substring(pos, ampersandIndex);
                arrayList.add(substring);
                arrayList.add(null);
            }
            // The do-while runs while pos is at most the length, so even "" yields one pair, ["",
            // null].
            pos = ampersandIndex + 1;
        }
        while (pos <= str.length());
        return arrayList;
    }

    /**
     * Expects an even-length list of name/value pairs, as produced by parseQueryPairs, and visits
     * indices 0, 2, 4 and so on.
     */
    public static void appendQueryPairs(StringBuilder sb, List list) {
        list.getClass();
        // For a list of size 4, the progression has first 0, last 2 and step 2. For an empty list
        // it has first greater than last.
        IntStepRange intRange = new IntStepRange(RangesKt.step(RangesKt.until(0, list.size()), 2));
        int first = intRange.first;
        int last = intRange.last;
        int step = intRange.step;
        // These checks return early on an empty progression for either step sign.
        if (step > 0) {
            if (first > last) {
                return;
            }
        } else if (first < last) {
            return;
        }
        int index = first;
        while (true) {
            String name = (String) list.get(index);
            String value = (String) list.get(index + 1);
            // Every pair after the first is prefixed with '&'.
            if (index > 0) {
                sb.append('&');
            }
            sb.append(name);
            // A null value writes the bare name, so "a=1&b" round-trips through parseQueryPairs.
            if (value != null) {
                sb.append('=');
                sb.append(value);
            }
            if (index != last) {
                index += step;
            } else {
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        // Unwraps the wrapper's value and boxes it, and passes null through as null.
        ValueWrapper valueWrapper = (ValueWrapper) obj;
        if (valueWrapper != null) {
            return ValueWrapper.box(valueWrapper.value);
        }
        return null;
    }

    @Override
    public void reset() {
    }

    /**
     * This cursor is always empty: next returns false, and nextLong and sizeLong throw.
     */
    @Override
    public long nextLong() {
        throw new NoSuchElementException();
    }

    @Override
    public TaskResult toResult(Object obj) {
        BaseBundle baseBundle = (Bundle) obj;
        int marker = Constants.VALUE;
        // A Bundle carrying the "google.messenger" key yields a null result. Any other Bundle, or
        // null, passes through as the value.
        if (baseBundle != null && baseBundle.containsKey("google.messenger")) {
            return Results.forValue(null);
        }
        return Results.forValue(baseBundle);
    }

    @Override
    public long sizeLong() {
        throw new NoSuchElementException();
    }

    /**
     * Builds a ProcessingResult from a captured image and its transform info. JPEG images also get
     * their EXIF parsed and, unless the rotation quirk is present, a size, crop and transform
     * adjusted for the EXIF rotation.
     */
    public Object createImageProxy(Object obj) throws CaptureException {
        ImageData imageData = (ImageData) obj;
        CameraImage imageProxy = imageData.image;
        TransformInfo transformInfo = imageData.transformInfo;
        ExifData exifData;
        if (ImageFormats.isJpeg(imageProxy.getFormat())) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ExifDefaults exifDefaults = ExifData.DEFAULTS;
                // The buffer is rewound first so the copy starts at offset 0, and capacity bytes
                // are read into the array.
                ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
                ((Buffer) buffer).rewind();
                byte[] bytes = new byte[buffer.capacity()];
                buffer.get(bytes);
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                exifData = new ExifData(new ExifReader(stream));
                ((Buffer) imageProxy.getPlanes()[0].getBuffer()).rewind();
            } catch (IOException e) {
                // Any EXIF read failure surfaces as a CaptureException with code 1.
                throw new CaptureException(1, "Failed to extract EXIF data.", e);
            }
        } else {
            exifData = null;
        }
        // When the rotation-option quirk is registered, the JPEG adjustment is skipped and the
        // generic path below is used.
        if ((ImageCaptureRotationOptionQuirk) QuirkRegistry.quirks.get(ImageCaptureRotationOptionQuirk.class) != null) {
            ConfigOption rotationOption = CaptureConfigItem.ROTATION_OPTION;
        } else if (ImageFormats.isJpeg(imageProxy.getFormat())) {
            Objects.requireNonNull(exifData, "JPEG image must have exif.");
            Size size = new Size(imageProxy.getWidth(), imageProxy.getHeight());
            // Only the rotation the EXIF does not already cover is applied. With rotationDegrees
            // 90 and EXIF 0, a 4000x3000 buffer becomes 3000x4000.
            int rotation = transformInfo.rotationDegrees - exifData.getRotation();
            Size rotatedSize = RotationUtils.is90or270(RotationUtils.within360(rotation))
                    ? new Size(size.getHeight(), size.getWidth()) : size;
            Matrix transform = RotationUtils.getRectToRect(new RectF(0.0f, 0.0f, size.getWidth(), size.getHeight()),
                    new RectF(0.0f, 0.0f, rotatedSize.getWidth(), rotatedSize.getHeight()), rotation, false);
            RectF rectF = new RectF(transformInfo.cropRect);
            transform.mapRect(rectF);
            // Mapping through a rotation can swap the rectangle's edges, so sort restores left ≤
            // right and top ≤ bottom before rounding.
            rectF.sort();
            Rect rect = new Rect();
            rectF.round(rect);
            // The result reports the EXIF rotation and the sensor transform followed by the new
            // rotation transform.
            int exifRotation = exifData.getRotation();
            Matrix matrix = new Matrix(transformInfo.sensorToBufferTransform);
            matrix.postConcat(transform);
            // Uses the image's own metadata when its info carries any, and otherwise a
            // ConstantMetadata(12).
            CaptureMetadata metadata = imageProxy.getImageInfo() instanceof HasMetadata
                    ? ((HasMetadata) imageProxy.getImageInfo()).metadata : new ConstantMetadata(12);
            imageProxy.getFormat();
            return new ProcessingResult(imageProxy, exifData, imageProxy.getFormat(), rotatedSize, rect, exifRotation,
                    matrix, metadata);
        }
        // On this path the crop, rotation and sensor transform pass through unchanged, and the
        // size is the image's own.
        Rect cropRect = transformInfo.cropRect;
        int rotationDegrees = transformInfo.rotationDegrees;
        Matrix sensorToBufferTransform = transformInfo.sensorToBufferTransform;
        CaptureMetadata metadata = imageProxy.getImageInfo() instanceof HasMetadata
                ? ((HasMetadata) imageProxy.getImageInfo()).metadata : new ConstantMetadata(12);
        Size size = new Size(imageProxy.getWidth(), imageProxy.getHeight());
        // The JPEG block above always sets exifData or throws, so this check holds for any JPEG
        // that reaches here.
        if (ImageFormats.isJpeg(imageProxy.getFormat())) {
            Objects.requireNonNull(exifData, "JPEG image must have Exif.");
        }
        return new ProcessingResult(imageProxy, exifData, imageProxy.getFormat(), size, cropRect, rotationDegrees,
                sensorToBufferTransform, metadata);
    }

    @Override
    public Object getMacInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        // A null provider means the default provider lookup.
        if (provider == null) {
            return Mac.getInstance(str);
        }
        return Mac.getInstance(str, provider);
    }

    @Override
    public void onBitmapReady(ImageCaptureCallback imageCaptureCallback, Bitmap bitmap) {
    }

    @Override
    public Object get() {
        // Builds scheduler settings with three PriorityConfig entries: DEFAULT, HIGHEST, and
        // VERY_LOW, which alone requires DEVICE_IDLE.
        SystemTimeSource timeSource = new SystemTimeSource(27);
        HashMap map = new HashMap();
        // The flag set is the non-null empty set, so each of these null checks passes.
        Set set = Collections.EMPTY_SET;
        if (set != null) {
            PriorityConfig defaultConfig = new PriorityConfig(30000L, 86400000L, set);
            map.put(TransportPriority.DEFAULT, defaultConfig);
            if (set != null) {
                PriorityConfig highestConfig = new PriorityConfig(1000L, 86400000L, set);
                map.put(TransportPriority.HIGHEST, highestConfig);
                if (set != null) {
                    SchedulerFlag[] flags = {SchedulerFlag.DEVICE_IDLE};
                    Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(flags)));
                    if (idleFlags != null) {
                        PriorityConfig veryLowConfig = new PriorityConfig(86400000L, 86400000L, idleFlags);
                        map.put(TransportPriority.VERY_LOW, veryLowConfig);
                        // Settings are returned only if the map holds an entry for every
                        // TransportPriority value. Otherwise illegalState is reported and null is
                        // returned.
                        if (map.keySet().size() >= TransportPriority.values().length) {
                            new HashMap();
                            return new SchedulerSettings(timeSource, map);
                        }
                        Failures.illegalState("Not all priorities have been configured");
                        return null;
                    }
                    Failures.nullPointer("Null flags");
                    return null;
                }
                Failures.nullPointer("Null flags");
                return null;
            }
            Failures.nullPointer("Null flags");
            return null;
        }
        Failures.nullPointer("Null flags");
        return null;
    }

    @Override
    public ValueType getReturnType() {
        return ValueType.DOUBLE;
    }

    @Override
    public Object awaitBundle(Task task) {
        try {
            // isSuccessful is false for a failed task, and also for one not yet complete.
            if (!task.isSuccessful()) {
                // The message is logged only when the "Rpc" tag allows debug output.
                if (Log.isLoggable("Rpc", Log.DEBUG)) {
                    Log.d("Rpc", "Error making request: ".concat(String.valueOf(task.getException())));
                }
                // Callers see a failed task as IOException("SERVICE_NOT_AVAILABLE") with the
                // task's exception as cause, thrown unchecked through sneakyThrow.
                throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
            }
            return (Bundle) task.getResult();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the widget state written by setAsleep. The receipt flag compares receipt_until with
     * the wall clock.
     */
    public synchronized WidgetState loadState(Context context) {
        context.getClass();
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("nous_widget_state", 0);
        long currentTimeMillis = System.currentTimeMillis();
        long receiptUntil = sharedPreferences.getLong("receipt_until", 0L);
        // pending_time is compared with elapsedRealtime, a clock that counts from boot. With a
        // stored 1,000,000 and a current 1,020,000, the age is 20,000 and the action is active. At
        // 1,031,000 it is not. A stored time later than now gives a negative age, which counts as
        // inactive.
        long pendingAge = SystemClock.elapsedRealtime() - sharedPreferences.getLong("pending_time", 0L);
        // A pending action counts only within 30 seconds of being stored.
        boolean pendingActive = 0L <= pendingAge && pendingAge < 30001L;
        boolean asleep = sharedPreferences.getBoolean("asleep", false);
        String string = sharedPreferences.getString("mini_tab", "sleep");
        // Falls back to "sleep" if the stored value is null.
        String miniTab = string == null ? "sleep" : string;
        WidgetPlace pendingPlace;
        if (pendingActive) {
            WidgetPlaceParser parser = WidgetPlace.PARSER;
            // The pending place and token are read only while the pending action is active, and
            // are null otherwise.
            String placeKey = sharedPreferences.getString("pending_place", null);
            parser.getClass();
            pendingPlace = WidgetPlaceParser.parse(placeKey);
        } else {
            pendingPlace = null;
        }
        String pendingToken = pendingActive ? sharedPreferences.getString("pending_token", null) : null;
        return new WidgetState(asleep, miniTab, pendingPlace, pendingToken, receiptUntil > currentTimeMillis);
    }

    @Override
    public Object create(Container container) {
        // Looks up the Executor qualified by BlockingExecutor and fails with a
        // NullPointerException if the container returns null.
        Object i = container.getQualified(new ClassKey(BlockingExecutor.class, Executor.class));
        i.getClass();
        Executor executor = (Executor) i;
        return new ExecutorProvider(executor);
    }

    public synchronized void setAsleep(Context context, boolean asleep) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("nous_widget_state", 0)
                .edit();
        editor.putBoolean("asleep", asleep);
        // Going to sleep discards any pending place and token. Waking leaves them in place, and
        // loadState's age check still governs them.
        if (asleep) {
            editor.remove("pending_place").remove("pending_token");
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later loadState sees the change.
        editor.apply();
    }

    @Override
    public boolean next() {
        return false;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at runtime and the original throwable
        // propagates unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }
}
