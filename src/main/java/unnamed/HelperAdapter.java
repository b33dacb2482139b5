/*
 * Holds many small callback implementations in one class, plus static helpers; the int kind picks
 * behaviour only in convertValue and getReturnType. The static helpers decode Base64 and hex text
 * into ImmutableBytes, filter HttpProtocol lists into labels and length-prefixed bytes, turn a
 * type parameter into a projection, and run float samples through a high-pass, a level gate, four
 * biquad stages and a smoothed gain. Most interface methods are no-ops or return constant or empty
 * results. The others bind asset descriptors to media readers, write GIF data to a file, build
 * SHA-256 holders, record a timestamp once under two locks, and read window bounds by reflection
 * with a fallback. Nothing is shared between instances beyond the shared constants;
 * updateTimestamp keeps its state in TimestampState.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public class HelperAdapter implements WindowBoundsCalculator, ValueConverter, FileStore, MediaSourceBinder, PoolFactory, OneTimeInitializer, HeaderSource, Resettable, ChildrenProvider, ItemBinder, UseCasePredicate, ChainInterceptor {
    /**
     * Fixed at construction. Only the value 3 changes behaviour here: convertValue then turns
     * boolean arrays into a WritableArray, and getReturnType reports BOOLEAN_ARRAY. Every other
     * value passes objects through unchanged and reports UNKNOWN.
     */
    public final int kind;
    public HelperAdapter(int kind) {
        this.kind = kind;
    }


    /**
     * These shared instances differ only in kind. All interface methods except convertValue and
     * getReturnType behave the same for each of them.
     */
    public static final HelperAdapter DEFAULT_KIND = new HelperAdapter(1);
    public static final HelperAdapter PROTOCOL_KIND = new HelperAdapter(2);
    public static final HelperAdapter BOOLEAN_ARRAY_KIND = new HelperAdapter(3);
    public static final HelperAdapter KIND_FOUR = new HelperAdapter(4);
    public static final HelperAdapter KIND_FIVE = new HelperAdapter(5);
    public static final HelperAdapter KIND_SIX = new HelperAdapter(6);
    public static final HelperAdapter KIND_SEVEN = new HelperAdapter(7);
    public static final HelperAdapter KIND_NINE = new HelperAdapter(9);

    /**
     * Keeps every entry except HttpProtocol.HTTP_1_0, in input order, and then maps the survivors
     * to their label. Each element must be an HttpProtocol, or the cast throws ClassCastException.
     * An empty list gives an empty result.
     */
    public static ArrayList filterProtocols(List list) {
        ArrayList filtered = new ArrayList<>();
        for(Object item: ((Iterable)list)) {
            if(((HttpProtocol)item) != HttpProtocol.HTTP_1_0) {
                filtered.add(item);
            }
        }
        // The filter runs first so that the label list can be presized to the surviving count.
        // collectionSizeOrDefault supplies that count, with 10 as the default.
        ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for(HttpProtocol protocol: ((ArrayList<HttpProtocol>)filtered)) {
            labels.add(protocol.label);
        }
        return labels;
    }

    /**
     * Chooses how an erased type parameter is projected from the flexibility in attributes.
     * Non-raw attributes are first copied with FlexibilityMode.INFLEXIBLE, so only raw attributes
     * keep their own flexibility.
     */
    public static TypeArgumentProjection projectType(TypeParameterInfo parameter, ErasureAttributes attributes, UpperBoundEraser eraser, ErasedType erasedUpperBound) {
        if(!attributes.isRaw) {
            attributes = ErasureAttributes.copy(attributes, FlexibilityMode.INFLEXIBLE, false, null, null, 61);
        }
        switch(attributes.flexibility.ordinal()) {
        case 0:
        case 1: {
            // A parameter whose declared variance does not allow out gets an invariant projection
            // onto the nullable Any type from the parameter's built-ins, whatever the erased bound
            // is.
            if(!parameter.declaredVariance().outAllowed) {
                return new ProjectedType(BuiltInTypes.of(parameter).nullableAnyType(), ProjectionVariance.INVARIANT);
            }
            List parameters = erasedUpperBound.typeConstructor().getParameters();
            // If the erased bound's constructor has its own type parameters, it is projected with
            // OUT_VARIANCE. Otherwise the result falls back to a star projection built from the
            // parameter and attributes.
            if(!((Collection)parameters).isEmpty()) {
                return new ProjectedType(erasedUpperBound, ProjectionVariance.OUT_VARIANCE);
            }
            return StarProjections.forParameter(parameter, attributes);
        }
        case 2: {
            return new ProjectedType(erasedUpperBound, ProjectionVariance.INVARIANT);
        }
        default: {
            // Any ordinal other than 0, 1 or 2 is routed to Failures.unreachable. The null after
            // it is returned only if that call comes back normally.
            Failures.unreachable();
            return null;
        }
        }
    }

    /**
     * Encodes the labels from filterProtocols as consecutive records, so HTTP_1_0 never appears in
     * the output. Each record is one byte from writeByte(s.length()) followed by the string from
     * writeString. An empty or all-HTTP_1_0 list gives an empty array.
     */
    public static byte[] encodeLengthPrefixed(List list) throws EOFException {
        ByteBuffer8 buffer = new ByteBuffer8();
        for(String s: ((ArrayList<String>)HelperAdapter.filterProtocols(list))) {
            buffer.writeByte(s.length());
            buffer.writeString(s);
        }
        // Reads buffer.size bytes, which is everything written above, so the returned array holds
        // every record in order.
        return buffer.readByteArray(buffer.size);
    }

    // Accepts both the standard and the URL-safe alphabet; trailing padding and whitespace are ignored.
    public static ImmutableBytes decodeBase64(String s) {
        byte[] alphabet = Base64Alphabet.BASE64;
        int limit;
        // Walks back from the end past any run of '=', CR, LF, space and tab. Chars from limit
        // onward are never read, so padding is not checked for correctness.
        for(limit = s.length(); limit > 0; limit--) {
            char last = s.charAt(limit - 1);
            if(last != '=' && last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                break;
            }
        }
        // Upper bound on the output size: each char carries 6 bits. The long arithmetic keeps
        // limit * 6 from overflowing int on very long inputs. Example: "TWE=" trims to limit 3,
        // and 3 * 6 / 8 gives 2.
        int capacity = (int)(((long)limit) * 6L / 8L);
        byte[] decoded = new byte[capacity];
        int position = 0;
        int outCount = 0;
        int word = 0;
        int charCount = 0;
        while(position < limit) {
            // Maps each char to its 6-bit value. 'A'–'Z' become 0–25, 'a'–'z' minus 71 become
            // 26–51, and '0'–'9' plus 4 become 52–61. Both '+' and '-' become 62, and both '/' and
            // '_' become 63.
            int value = s.charAt(position);
            if(65 <= value && value < 91) {
                value -= 65;
            }
            else if(97 <= value && value < 0x7B) {
                value -= 71;
            }
            else if(48 <= value && value < 58) {
                value += 4;
            }
            else if(value == 43 || value == 45) {
                value = 62;
            }
            else if(value == 47 || value == 95) {
                value = 0x3F;
            }
            else if(value == 10 || value == 13 || value == 32 || value == 9) {
                // Whitespace inside the text is skipped without counting toward charCount, so
                // line-wrapped input decodes the same as unwrapped input.
                ++position;
                continue;
            }
            else {
                // Any other char, including '=' before the trimmed end, makes the whole decode
                // return null rather than a partial result.
                return null;
            }
            // word is never reset. Old bits shift past bit 31 and are lost, and the byte casts
            // below keep only the low bits that hold the current group.
            word = (word << 6) | value;
            // Every fourth counted char completes 24 bits, which are written out as three bytes,
            // high byte first.
            if((++charCount) % 4 == 0) {
                decoded[outCount] = (byte)(word >> 16);
                decoded[outCount + 1] = (byte)(word >> 8);
                decoded[outCount + 2] = (byte)word;
                outCount += 3;
            }
            ++position;
        }
        // Handles the chars left after the last full group of four. One leftover char holds only 6
        // bits, less than a byte, so the input is rejected.
        switch(charCount % 4) {
        case 1: {
            return null;
        }
        case 2: {
            // Two leftover chars hold 12 bits. Shifting left 12 and then right 16 keeps the top 8
            // of them as one byte, and the low 4 bits are dropped.
            decoded[outCount] = (byte)(word << 12 >> 16);
            ++outCount;
            break;
        }
        case 3: {
            // Three leftover chars hold 18 bits. Shifting left 6 aligns them to 24, and the top
            // two bytes are kept. Example: "TWE" gives 19, 22, 4 and then bytes 0x4D, 0x61.
            int shifted = word << 6;
            decoded[outCount] = (byte)(shifted >> 16);
            decoded[outCount + 1] = (byte)(shifted >> 8);
            outCount += 2;
        }
        }
        // capacity can exceed the real count when whitespace was skipped or the input ended in a
        // partial group. The array is then trimmed, so the ImmutableBytes length matches what was
        // decoded.
        if(outCount != capacity) {
            decoded = Arrays.copyOf(decoded, outCount);
        }
        return new ImmutableBytes(decoded);
    }

    public static ImmutableBytes decodeHex(String s) {
        // Two characters make each byte, high nibble first, so "1f" gives 0x1F. An odd length is
        // reported through Requirements.fail, and the empty string gives an empty result.
        if(s.length() % 2 == 0) {
            byte[] bytes = new byte[s.length() / 2];
            for(int index = 0; index < bytes.length; ++index) {
                // Byte index i takes chars 2i and 2i+1; the first is shifted left 4 and added to
                // the second.
                bytes[index] = (byte)((HexCharDecoder.digit(s.charAt(index * 2)) << 4) + HexCharDecoder.digit(s.charAt(index * 2 + 1)));
            }
            return new ImmutableBytes(bytes);
        }
        Requirements.fail("Unexpected hex string: " + s);
        return null;
    }

    /**
     * Encodes s as UTF-8 bytes and keeps s itself in the utf8 field of the new ImmutableBytes,
     * next to those bytes.
     */
    public static ImmutableBytes fromUtf8(String s) {
        ImmutableBytes bytes = new ImmutableBytes(Objects.requireNonNull(s.getBytes(StandardCharsets.UTF_8)));
        bytes.utf8 = s;
        return bytes;
    }

    /**
     * The FileStore side stores nothing. resolveFile returns null for every key, and onEvent and
     * onDispose ignore their arguments, so the writer passed to onEvent is never used here.
     */
    @Override
    public File resolveFile(CacheKey key) {
        return null;
    }

    @Override
    public void onEvent(CacheKey key, CacheWriter writer) {
    }

    @Override
    public void onDispose(CacheKey key) {
    }

    @Override
    public Object convertValue(Object object) {
        switch(this.kind) {
            case 3: {
                boolean[] values = (boolean[])object;
                WritableArray writableArray = null;
                // A null array stays null instead of becoming an empty WritableArray, so callers
                // can tell the two apart.
                if(values != null) {
                    writableArray = Arguments.createArray();
                    for(int index = 0; index < values.length; ++index) {
                        boolean value = values[index];
                        writableArray.pushBoolean(value);
                    }
                    return writableArray;
                }
                return null;
            }
            default: {
                return object;
            }
        }
    }

    @Override
    public boolean encodeGif(Object resource, File file, EncodeOptions options) {
        // The resource must wrap a GifImageDrawable whose frame loader is a GifFrameSource; any
        // other combination fails with ClassCastException.
        GifImageDrawable drawable = (GifImageDrawable)((ResourceHandle)resource).get();
        try {
            // Writes the decoder's whole source data to file, not re-encoded frames.
            // asReadOnlyBuffer gives a view with its own position, so writing it does not move the
            // position of the decoder's own buffer.
            ByteBufferCache.toFile(((GifFrameSource)drawable.state.frameLoader).decoder.data.asReadOnlyBuffer(), file);
            return true;
        }
        catch(IOException exception) {
            // A failed write returns false, with the warning logged only when that level is
            // enabled for the tag.
            if(Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", exception);
            }
            return false;
        }
    }

    @Override
    public int getEncodeStrategy(EncodeOptions options) {
        return 1;
    }

    /**
     * "Dalvik".equals(...) is called on the literal, so a missing java.vm.name property gives
     * false rather than a NullPointerException.
     */
    public static boolean isDalvik() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * Wraps a full copy of bytes, so later changes to the caller's array do not reach the returned
     * ImmutableBytes. The range check with offset 0 and count equal to the length passes for any
     * array, including an empty one.
     */
    public static ImmutableBytes toByteString(byte[] bytes) {
        ImmutableBytes empty = ImmutableBytes.EMPTY;
        int length = bytes.length;
        RangeChecks.checkOffsetAndCount(bytes.length, 0L, length);
        return new ImmutableBytes(ArraysKt.copyOfRange(bytes, 0, length));
    }

    @Override
    public void setExtractorSource(MediaExtractor mediaExtractor, Object source) throws IOException {
        // source must be an AssetFileDescriptor. The extractor reads only the slice given by its
        // start offset and length, not the whole underlying file.
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor)source;
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public Object create() {
        try {
            return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        }
        catch(NoSuchAlgorithmException noSuchAlgorithmException) {
            Failures.rethrow(noSuchAlgorithmException);
            return null;
        }
    }

    @Override
    public ValueKind getReturnType() {
        // The kind 3 case must match convertValue, which produces boolean arrays for the same
        // kind.
        switch(this.kind) {
            case 3: {
                return ValueKind.BOOLEAN_ARRAY;
            }
            default: {
                return ValueKind.UNKNOWN;
            }
        }
    }

    @Override
    public List getItems(HexDigits hexDigits) {
        return CollectionsKt.emptyList();
    }

    @Override
    public boolean accepts(UseCaseState useCaseState) {
        return false;
    }

    @Override
    public Iterable iterate(Object object) {
        ObjectMeta objectMeta = (ObjectMeta)object;
        PropertyReference[] properties = PropertyTable.PROPERTIES;
        return (Iterable)objectMeta.state().children();
    }

    @Override
    public void attachItems(HexDigits hexDigits, List list) {
    }

    /**
     * Records TimestampState.readValue() at most once. outerLock serializes every caller for the
     * whole sequence, so two callers can never both read and store a value.
     */
    @Override
    public void updateTimestamp() {
        synchronized(TimestampState.outerLock) {
            Object lock = TimestampState.lock;
            // The inner lock guards recorded and recordedValue. Once recorded is true, every later
            // call returns here before reading anything.
            synchronized(lock) {
                if(TimestampState.recorded) {
                    return;
                }
            }
            // The read runs outside the inner lock and inside outerLock, so code that takes only
            // the inner lock is not held up while the value is read.
            long value = TimestampState.readValue();
            synchronized(lock) {
                SystemClock.elapsedRealtime();
                // The value is stored before recorded is set, under the same lock, so anyone who
                // sees recorded as true under that lock also sees the value.
                TimestampState.recordedValue = value;
                TimestampState.recorded = true;
            }
        }
    }

    @Override
    public Map getHeaders(RequestInfo request) {
        return MapsKt.emptyMap();
    }

    @Override
    public void clear() {
    }

    @Override
    public void onReset() {
    }

    /**
     * Returns a new array of the same length and leaves samples untouched. For each sample it
     * applies a high-pass biquad, gates quiet passages by the tracked level, runs three peaking
     * stages and a high-shelf stage, applies a smoothed level-dependent gain, scales by 10^0.1 and
     * clamps to ±0.98. An empty input gives an empty array.
     */
    public static float[] applyLoudnessFilter(float[] samples) {
        // High-pass stage
        double cos = Math.cos(0.01282282715750936);
        double alpha = Math.sin(0.01282282715750936) / 1.414;
        double onePlusCos = 1.0 + cos;
        double norm = 1.0 + alpha;
        double outer = onePlusCos / 2.0 / norm;
        // Feedforward and feedback coefficients are divided by norm, so the loop can use an
        // implied leading feedback coefficient of 1 and store only two feedback terms.
        double[] highPassB = {outer, -onePlusCos / norm, outer};
        double[] highPassA = {cos * -2.0 / norm, (1.0 - alpha) / norm};
        // The stages are built anew on each call and carry their own filter state, so no filter
        // memory is shared between calls or threads. The list order below is the processing order.
        Biquad[] stages = new Biquad[4];
        stages[0] = HelperAdapter.peakingCoefficients(300.0, -2.5, 1.0);
        stages[1] = HelperAdapter.peakingCoefficients(3500.0, 3.0, 1.0);
        stages[2] = HelperAdapter.peakingCoefficients(6800.0, -4.0, 0.6);
        // High-shelf stage
        double shelfGain = Math.pow(10.0, 0.0375);
        double shelfCos = Math.cos(1.4247585730565955);
        double shelfSin = Math.sin(1.4247585730565955) / 2.0;
        double shelfAlpha = Math.sqrt(2.0) * shelfSin;
        double shelfTerm = Math.sqrt(shelfGain) * 2.0 * shelfAlpha;
        double gainPlusOne = shelfGain + 1.0;
        double gainMinusOne = shelfGain - 1.0;
        double minusCosTerm = gainMinusOne * shelfCos;
        double plusSum = gainPlusOne + minusCosTerm;
        double plusCosTerm = shelfCos * gainPlusOne;
        double plusDiff = gainPlusOne - minusCosTerm;
        // Six raw coefficients, three feedforward and then three feedback. How Biquad turns them
        // into the feedforward and feedback arrays read by the loop is up to Biquad.
        stages[3] = new Biquad((plusSum + shelfTerm) * shelfGain, (gainMinusOne + plusCosTerm) * (-2.0 * shelfGain), (plusSum - shelfTerm) * shelfGain, plusDiff + shelfTerm, (gainMinusOne - plusCosTerm) * 2.0, plusDiff - shelfTerm);
        List list = ListBuilders.listOf(stages);
        // Both coefficients are below 1, and attack is the smaller of the two. A smoother weighted
        // by attack therefore follows its target faster than one weighted by release.
        double attack = Math.exp(-0.0045351473922902496);
        double release = Math.exp(-0.0001511715797430083);
        int length = samples.length;
        float[] output = new float[length];
        double smoothedGain = 1.0;
        double envelope = 0.0;
        double highPassState1 = 0.0;
        double highPassState2 = 0.0;
        // The high-pass state, envelope and smoothedGain carry across samples, so each output
        // depends on every earlier input.
        for(int index = 0; index < length; ++index) {
            double sample = samples[index];
            Double finite = sample;
            // NaN and infinite samples fail the <= MAX_VALUE test and are treated as 0.0, which
            // keeps them out of the filter states.
            if(!(Math.abs(sample) <= Double.MAX_VALUE)) {
                finite = null;
            }
            double input = finite == null ? 0.0 : ((double)finite);
            // Transposed direct-form biquad: the output is b0·input plus the first state, and the
            // two states are then updated from this input and output.
            double filtered = highPassB[0] * input + highPassState1;
            highPassState1 = highPassB[1] * input - highPassA[0] * filtered + highPassState2;
            highPassState2 = highPassB[2] * input - highPassA[1] * filtered;
            double level = Math.abs(filtered);
            // The envelope moves toward the rectified level at the attack rate when the level is
            // above it and at the release rate otherwise.
            double levelCoefficient = level > envelope ? attack : release;
            envelope = (1.0 - levelCoefficient) * level + envelope * levelCoefficient;
            // Flooring at 1e-9 keeps log10 finite, so levelDb never drops below -180 even for
            // silence.
            double floored = 1.0E-9;
            if(!(envelope < 1.0E-9)) {
                floored = envelope;
            }
            double levelDb = Math.log10(floored) * 20.0;
            double gateGain;
            // Below -50 dB, the signal is cut by the full shortfall. Example: levelDb -60 gives
            // 10^(-10/20), about 0.316, while -50 and above pass unchanged.
            if(levelDb < -50.0) {
                gateGain = Math.pow(10.0, (levelDb + 50.0) / 20.0);
            }
            else {
                gateGain = 1.0;
            }
            double value = filtered * gateGain;
            // Each stage's output feeds the next, and each stage updates its own state1 and state2
            // with the same recurrence as the high-pass above.
            for(Biquad stage: ((List<Biquad>)list)) {
                double[] feedforward = stage.feedforward;
                double stageOutput = feedforward[0] * value + stage.state1;
                double scaled = feedforward[1] * value;
                double[] feedback = stage.feedback;
                stage.state1 = scaled - feedback[0] * stageOutput + stage.state2;
                stage.state2 = feedforward[2] * value - feedback[1] * stageOutput;
                value = stageOutput;
            }
            // Above -24 dB the target is 6 dB minus 0.75 dB per dB of excess; at or below -24 dB
            // it is +6 dB. Example: levelDb -12 gives -9 + 6 = -3 dB, a gain of about 0.708;
            // levelDb -30 gives about 1.995.
            double targetGain = Math.pow(10.0, ((levelDb > -24.0 ? -(levelDb + 24.0) * 0.75 : 0.0) + 6.0) / 20.0);
            // The roles are the reverse of the envelope's: a falling target uses the faster attack
            // rate, so gain cuts apply sooner than gain boosts.
            double gainCoefficient = targetGain < smoothedGain ? attack : release;
            smoothedGain = (1.0 - gainCoefficient) * targetGain + smoothedGain * gainCoefficient;
            double gained = value * smoothedGain;
            // The extra factor 10^0.1, about 1.259, is applied after the smoothed gain, and the
            // result is clamped to ±0.98 before narrowing to float.
            output[index] = (float)Clamping.clamp(Math.pow(10.0, 0.1) * gained, -0.98, 0.98);
        }
        return output;
    }

    /**
     * Builds peaking-band coefficients from an angle of 2π·frequency/44100. The amplitude uses
     * gainDb/40, and alpha grows as quality falls, widening the band. Example: frequency 300 gives
     * an angle of about 0.04274 and a cosW0 of about 0.99909.
     */
    public static Biquad peakingCoefficients(double frequency, double gainDb, double quality) {
        double cosW0 = Math.cos(6.283185307179586 * frequency / 44100.0);
        double amplitude = Math.pow(10.0, gainDb / 40.0);
        double alpha = Math.sin(6.283185307179586 * frequency / 44100.0) / (quality * 2.0);
        // The feedforward terms scale alpha by amplitude and the feedback terms divide it by
        // amplitude, with the middle -2·cosW0 shared. So gainDb 0 gives amplitude 1 and identical
        // feedforward and feedback sets.
        return new Biquad(1.0 + alpha * amplitude, -2.0 * cosW0, 1.0 - alpha * amplitude, 1.0 + alpha / amplitude, -2.0 * cosW0, 1.0 - alpha / amplitude);
    }

    /**
     * Returns 1.0 whatever the argument.
     */
    public float scale(float f) {
        return 1.0f;
    }

    /**
     * Pairs each class with the INSTANCE of its matching encoder in the given registry. Adding a
     * type to the encoding needs a line here, and what happens on a repeated class depends on
     * EncoderRegistry.
     */
    public void registerAdapters(EncoderRegistry registry) {
        registry.register(AcaciaRecord.class, AcaciaRecordEncoder.INSTANCE);
        registry.register(AlderRecord.class, AlderRecordEncoder.INSTANCE);
        registry.register(AspenRecord.class, AspenRecordEncoder.INSTANCE);
        registry.register(BalsaRecord.class, BalsaRecordEncoder.INSTANCE);
        registry.register(BirchRecord.class, BirchRecordEncoder.INSTANCE);
        registry.register(CedarRecord.class, CedarRecordEncoder.INSTANCE);
        registry.register(CherryRecord.class, CherryRecordEncoder.INSTANCE);
        registry.register(CypressRecord.class, CypressRecordEncoder.INSTANCE);
        registry.register(ElmRecord.class, ElmRecordEncoder.INSTANCE);
        registry.register(FirRecord.class, FirRecordEncoder.INSTANCE);
        registry.register(HawthornRecord.class, HawthornRecordEncoder.INSTANCE);
        registry.register(HemlockRecord.class, HemlockRecordEncoder.INSTANCE);
        registry.register(ContextRunner.class, ContextRunnerEncoder.INSTANCE);
        registry.register(RoundingUtils.class, RoundingUtilsEncoder.INSTANCE);
        registry.register(JuniperRecord.class, JuniperRecordEncoder.INSTANCE);
        registry.register(LarchRecord.class, LarchRecordEncoder.INSTANCE);
        registry.register(BoxwoodRecord.class, BoxwoodRecordEncoder.INSTANCE);
        registry.register(LindenRecord.class, LindenRecordEncoder.INSTANCE);
        registry.register(MapleRecord.class, MapleRecordEncoder.INSTANCE);
        registry.register(MulberryRecord.class, MulberryRecordEncoder.INSTANCE);
        registry.register(OakRecord.class, OakRecordEncoder.INSTANCE);
        registry.register(MangroveRecord.class, MangroveRecordEncoder.INSTANCE);
        registry.register(PalmRecord.class, PalmRecordEncoder.INSTANCE);
        registry.register(PineRecord.class, PineRecordEncoder.INSTANCE);
        registry.register(PoplarRecord.class, PoplarRecordEncoder.INSTANCE);
        registry.register(RedwoodRecord.class, RedwoodRecordEncoder.INSTANCE);
        registry.register(RowanRecord.class, RowanRecordEncoder.INSTANCE);
        registry.register(SequoiaRecord.class, SequoiaRecordEncoder.INSTANCE);
        registry.register(SpruceRecord.class, SpruceRecordEncoder.INSTANCE);
        registry.register(SumacRecord.class, SumacRecordEncoder.INSTANCE);
        registry.register(TeakRecord.class, TeakRecordEncoder.INSTANCE);
        registry.register(WalnutRecord.class, WalnutRecordEncoder.INSTANCE);
        registry.register(WillowRecord.class, WillowRecordEncoder.INSTANCE);
        registry.register(YewRecord.class, YewRecordEncoder.INSTANCE);
        registry.register(AgateRecord.class, AgateRecordEncoder.INSTANCE);
        registry.register(FeldsparRecord.class, FeldsparRecordEncoder.INSTANCE);
        registry.register(AmethystRecord.class, AmethystRecordEncoder.INSTANCE);
        registry.register(BasaltRecord.class, BasaltRecordEncoder.INSTANCE);
        registry.register(BerylRecord.class, BerylRecordEncoder.INSTANCE);
        registry.register(CobaltRecord.class, CobaltRecordEncoder.INSTANCE);
        registry.register(CopperRecord.class, CopperRecordEncoder.INSTANCE);
        registry.register(CorundumRecord.class, CorundumRecordEncoder.INSTANCE);
        registry.register(FlintRecord.class, FlintRecordEncoder.INSTANCE);
        registry.register(GarnetRecord.class, GarnetRecordEncoder.INSTANCE);
        registry.register(GraniteRecord.class, GraniteRecordEncoder.INSTANCE);
        registry.register(GraphiteRecord.class, GraphiteRecordEncoder.INSTANCE);
        registry.register(JadeiteRecord.class, JadeiteRecordEncoder.INSTANCE);
        registry.register(ChertRecord.class, ChertRecordEncoder.INSTANCE);
        registry.register(MarbleRecord.class, MarbleRecordEncoder.INSTANCE);
        registry.register(MicaRecord.class, MicaRecordEncoder.INSTANCE);
        registry.register(NickelRecord.class, NickelRecordEncoder.INSTANCE);
        registry.register(ObsidianRecord.class, ObsidianRecordEncoder.INSTANCE);
        registry.register(HexCharDecoder.class, HexCharDecoderEncoder.INSTANCE);
        registry.register(OnyxRecord.class, OnyxRecordEncoder.INSTANCE);
        registry.register(Clamping.class, ClampingEncoder.INSTANCE);
        registry.register(ChrysoliteRecord.class, ChrysoliteRecordEncoder.INSTANCE);
        registry.register(NacreRecord.class, NacreRecordEncoder.INSTANCE);
        registry.register(PewterRecord.class, PewterRecordEncoder.INSTANCE);
        registry.register(QuartzRecord.class, QuartzRecordEncoder.INSTANCE);
        registry.register(SpinelRecord.class, SpinelRecordEncoder.INSTANCE);
        registry.register(SapphireRecord.class, SapphireRecordEncoder.INSTANCE);
        registry.register(ShaleRecord.class, ShaleRecordEncoder.INSTANCE);
        registry.register(SlateRecord.class, SlateRecordEncoder.INSTANCE);
        registry.register(TopazRecord.class, TopazRecordEncoder.INSTANCE);
        registry.register(ZincRecord.class, ZincRecordEncoder.INSTANCE);
        registry.register(ZirconRecord.class, ZirconRecordEncoder.INSTANCE);
        registry.register(PixelUtilRecord.class, PixelUtilEncoder.INSTANCE);
        registry.register(BronzeRecord.class, BronzeRecordEncoder.INSTANCE);
        registry.register(IronRecord.class, IronRecordEncoder.INSTANCE);
        registry.register(SilverRecord.class, SilverRecordEncoder.INSTANCE);
        registry.register(TinRecord.class, TinRecordEncoder.INSTANCE);
        registry.register(ChalkRecord.class, ChalkRecordEncoder.INSTANCE);
        registry.register(ClayRecord.class, ClayRecordEncoder.INSTANCE);
        registry.register(GypsumRecord.class, GypsumRecordEncoder.INSTANCE);
        registry.register(TalcRecord.class, TalcRecordEncoder.INSTANCE);
        registry.register(PumiceRecord.class, PumiceRecordEncoder.INSTANCE);
        registry.register(AlbatrossRecord.class, AlbatrossRecordEncoder.INSTANCE);
        registry.register(BitternRecord.class, BitternRecordEncoder.INSTANCE);
        registry.register(BluejayRecord.class, BluejayRecordEncoder.INSTANCE);
        registry.register(TimestampState.class, TimestampStateEncoder.INSTANCE);
        registry.register(BuntingRecord.class, BuntingRecordEncoder.INSTANCE);
        registry.register(BuzzardRecord.class, BuzzardRecordEncoder.INSTANCE);
        registry.register(CanaryRecord.class, CanaryRecordEncoder.INSTANCE);
        registry.register(CardinalRecord.class, CardinalRecordEncoder.INSTANCE);
        registry.register(ListBuilders.class, ListBuildersEncoder.INSTANCE);
        registry.register(CondorRecord.class, CondorRecordEncoder.INSTANCE);
        registry.register(CraneRecord.class, CraneRecordEncoder.INSTANCE);
        registry.register(MapCapacity.class, MapCapacityEncoder.INSTANCE);
        registry.register(CrowRecord.class, CrowRecordEncoder.INSTANCE);
        registry.register(CuckooRecord.class, CuckooRecordEncoder.INSTANCE);
        registry.register(DoveRecord.class, DoveRecordEncoder.INSTANCE);
        registry.register(EagleRecord.class, EagleRecordEncoder.INSTANCE);
        registry.register(EgretRecord.class, EgretRecordEncoder.INSTANCE);
        registry.register(FalconRecord.class, FalconRecordEncoder.INSTANCE);
        registry.register(FinchRecord.class, FinchRecordEncoder.INSTANCE);
        registry.register(FlamingoRecord.class, FlamingoRecordEncoder.INSTANCE);
        registry.register(ExifOrientation.class, ExifOrientationEncoder.INSTANCE);
        registry.register(ResultUtils.class, ResultUtilsEncoder.INSTANCE);
        registry.register(ValueUtilsRecord.class, ValueUtilsEncoder.INSTANCE);
        registry.register(GannetRecord.class, GannetRecordEncoder.INSTANCE);
        registry.register(GooseRecord.class, GooseRecordEncoder.INSTANCE);
        registry.register(GrouseRecord.class, GrouseRecordEncoder.INSTANCE);
        registry.register(GullRecord.class, GullRecordEncoder.INSTANCE);
        registry.register(HawkRecord.class, HawkRecordEncoder.INSTANCE);
        registry.register(HeronRecord.class, HeronRecordEncoder.INSTANCE);
        registry.register(IbisRecord.class, IbisRecordEncoder.INSTANCE);
        registry.register(KestrelRecord.class, KestrelRecordEncoder.INSTANCE);
        registry.register(KingfisherRecord.class, KingfisherRecordEncoder.INSTANCE);
        registry.register(KiteRecord.class, KiteRecordEncoder.INSTANCE);
        registry.register(LarkRecord.class, LarkRecordEncoder.INSTANCE);
        registry.register(MagpieRecord.class, MagpieRecordEncoder.INSTANCE);
        registry.register(MoorhenRecord.class, MoorhenRecordEncoder.INSTANCE);
        registry.register(NuthatchRecord.class, NuthatchRecordEncoder.INSTANCE);
        registry.register(NightjarRecord.class, NightjarRecordEncoder.INSTANCE);
        registry.register(OrioleRecord.class, OrioleRecordEncoder.INSTANCE);
        registry.register(OspreyRecord.class, OspreyRecordEncoder.INSTANCE);
        registry.register(OwlRecord.class, OwlRecordEncoder.INSTANCE);
        registry.register(ParrotRecord.class, ParrotRecordEncoder.INSTANCE);
        registry.register(ContinuationUtils.class, ContinuationUtilsEncoder.INSTANCE);
        registry.register(PelicanRecord.class, PelicanRecordEncoder.INSTANCE);
        registry.register(PetrelRecord.class, PetrelRecordEncoder.INSTANCE);
        registry.register(PheasantRecord.class, PheasantRecordEncoder.INSTANCE);
        registry.register(PigeonRecord.class, PigeonRecordEncoder.INSTANCE);
        registry.register(PloverRecord.class, PloverRecordEncoder.INSTANCE);
        registry.register(PuffinRecord.class, PuffinRecordEncoder.INSTANCE);
        registry.register(QuailRecord.class, QuailRecordEncoder.INSTANCE);
        registry.register(RavenRecord.class, RavenRecordEncoder.INSTANCE);
        registry.register(RedstartRecord.class, RedstartRecordEncoder.INSTANCE);
        registry.register(AwaitHandlerRecord.class, AwaitHandlerEncoder.INSTANCE);
        registry.register(SandpiperRecord.class, SandpiperRecordEncoder.INSTANCE);
        registry.register(ShrikeRecord.class, ShrikeRecordEncoder.INSTANCE);
        registry.register(JsonFieldWriter.class, JsonFieldWriterEncoder.INSTANCE);
        registry.register(SkylarkRecord.class, SkylarkRecordEncoder.INSTANCE);
        registry.register(SparrowRecord.class, SparrowRecordEncoder.INSTANCE);
        registry.register(StarlingRecord.class, StarlingRecordEncoder.INSTANCE);
        registry.register(StorkRecord.class, StorkRecordEncoder.INSTANCE);
        registry.register(SwallowRecord.class, SwallowRecordEncoder.INSTANCE);
        registry.register(SwanRecord.class, SwanRecordEncoder.INSTANCE);
        registry.register(SwiftRecord.class, SwiftRecordEncoder.INSTANCE);
        registry.register(TernRecord.class, TernRecordEncoder.INSTANCE);
        registry.register(ThrushRecord.class, ThrushRecordEncoder.INSTANCE);
        registry.register(ToucanRecord.class, ToucanRecordEncoder.INSTANCE);
        registry.register(WarblerRecord.class, WarblerRecordEncoder.INSTANCE);
        registry.register(WrenRecord.class, WrenRecordEncoder.INSTANCE);
        registry.register(WoodpeckerRecord.class, WoodpeckerRecordEncoder.INSTANCE);
        registry.register(AsterRecord.class, AsterRecordEncoder.INSTANCE);
        registry.register(AzaleaRecord.class, AzaleaRecordEncoder.INSTANCE);
        registry.register(BegoniaRecord.class, BegoniaRecordEncoder.INSTANCE);
        registry.register(BluebellRecord.class, BluebellRecordEncoder.INSTANCE);
        registry.register(CamelliaRecord.class, CamelliaRecordEncoder.INSTANCE);
        registry.register(CloverRecord.class, CloverRecordEncoder.INSTANCE);
        registry.register(CrocusRecord.class, CrocusRecordEncoder.INSTANCE);
        registry.register(DaffodilRecord.class, DaffodilRecordEncoder.INSTANCE);
        registry.register(SedumRecord.class, SedumRecordEncoder.INSTANCE);
        registry.register(DelphiniumRecord.class, DelphiniumRecordEncoder.INSTANCE);
        registry.register(FernRecord.class, FernRecordEncoder.INSTANCE);
        registry.register(FoxgloveRecord.class, FoxgloveRecordEncoder.INSTANCE);
        registry.register(GardeniaRecord.class, GardeniaRecordEncoder.INSTANCE);
        registry.register(BroomRecord.class, BroomRecordEncoder.INSTANCE);
        registry.register(HibiscusRecord.class, HibiscusRecordEncoder.INSTANCE);
        registry.register(SnapdragonRecord.class, SnapdragonRecordEncoder.INSTANCE);
        registry.register(IvyRecord.class, IvyRecordEncoder.INSTANCE);
        registry.register(JonquilRecord.class, JonquilRecordEncoder.INSTANCE);
        registry.register(LavenderRecord.class, LavenderRecordEncoder.INSTANCE);
        registry.register(LilacRecord.class, LilacRecordEncoder.INSTANCE);
        registry.register(LobeliaRecord.class, LobeliaRecordEncoder.INSTANCE);
        registry.register(LotusRecord.class, LotusRecordEncoder.INSTANCE);
        registry.register(MagnoliaRecord.class, MagnoliaRecordEncoder.INSTANCE);
        registry.register(MarigoldRecord.class, MarigoldRecordEncoder.INSTANCE);
        registry.register(Results.class, ResultsEncoder.INSTANCE);
        registry.register(MintRecord.class, MintRecordEncoder.INSTANCE);
        registry.register(OrchidRecord.class, OrchidRecordEncoder.INSTANCE);
        registry.register(PansyRecord.class, PansyRecordEncoder.INSTANCE);
        registry.register(PeonyRecord.class, PeonyRecordEncoder.INSTANCE);
        registry.register(SorghumRecord.class, SorghumRecordEncoder.INSTANCE);
        registry.register(PrimroseRecord.class, PrimroseRecordEncoder.INSTANCE);
        registry.register(RosehipRecord.class, RosehipRecordEncoder.INSTANCE);
        registry.register(SagebrushRecord.class, SagebrushRecordEncoder.INSTANCE);
        registry.register(ThistleRecord.class, ThistleRecordEncoder.INSTANCE);
        registry.register(ThymeRecord.class, ThymeRecordEncoder.INSTANCE);
        registry.register(TulipRecord.class, TulipRecordEncoder.INSTANCE);
        registry.register(VerbenaRecord.class, VerbenaRecordEncoder.INSTANCE);
        registry.register(YarrowRecord.class, YarrowRecordEncoder.INSTANCE);
        registry.register(ZinniaRecord.class, ZinniaRecordEncoder.INSTANCE);
        registry.register(ChervilRecord.class, ChervilRecordEncoder.INSTANCE);
        registry.register(FennelRecord.class, FennelRecordEncoder.INSTANCE);
        registry.register(LupinRecord.class, LupinRecordEncoder.INSTANCE);
        registry.register(MallowRecord.class, MallowRecordEncoder.INSTANCE);
        registry.register(MossRecord.class, MossRecordEncoder.INSTANCE);
        registry.register(NettleRecord.class, NettleRecordEncoder.INSTANCE);
        registry.register(ReedRecord.class, ReedRecordEncoder.INSTANCE);
        registry.register(RushRecord.class, RushRecordEncoder.INSTANCE);
        registry.register(SorrelRecord.class, SorrelRecordEncoder.INSTANCE);
        registry.register(TansyRecord.class, TansyRecordEncoder.INSTANCE);
        registry.register(VetchRecord.class, VetchRecordEncoder.INSTANCE);
        registry.register(WisteriaRecord.class, WisteriaRecordEncoder.INSTANCE);
        registry.register(BrackenRecord.class, BrackenRecordEncoder.INSTANCE);
        registry.register(GorseRecord.class, GorseRecordEncoder.INSTANCE);
        registry.register(SedgeRecord.class, SedgeRecordEncoder.INSTANCE);
        registry.register(BrambleRecord.class, BrambleRecordEncoder.INSTANCE);
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object source) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor)source;
        // Same slice binding as setExtractorSource, for metadata reads. source must again be an
        // AssetFileDescriptor.
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public ChainElement wrap(ChainLink chain) {
        return chain;
    }

    // Reads the bounds from the hidden Configuration.windowConfiguration through reflection.
    @Override
    public Rect getWindowBounds(Activity activity) {
        try {
            // The whole body is wrapped so that a checked exception rethrown below can leave a
            // method that declares none.
            Configuration configuration = activity.getResources().getConfiguration();
            try {
                Field field = Configuration.class.getDeclaredField("windowConfiguration");
                // windowConfiguration is not public, so setAccessible is needed before reading it
                // from the activity's current Configuration.
                field.setAccessible(true);
                Object windowConfiguration = field.get(configuration);
                Object bounds = windowConfiguration.getClass().getDeclaredMethod("getBounds").invoke(windowConfiguration);
                // Returns a copy, so the caller can change the Rect without touching the Rect
                // returned by getBounds.
                return new Rect((Rect)bounds);
            }
            catch(Exception exception) {
                // Only the four reflection failures fall back. Any other exception, such as a
                // NullPointerException when the field holds null, propagates to the caller.
                if(!(exception instanceof NoSuchFieldException) && !(exception instanceof NoSuchMethodException) && !(exception instanceof IllegalAccessException) && !(exception instanceof InvocationTargetException)) {
                    throw exception;
                }
                WindowBoundsCalculator.Companion.getClass();
                Log.w(BoundsCalculatorTags.TAG, exception);
                // The fallback receives the same activity and gives the result whenever the
                // reflective path is unavailable. Each such fallback is logged as a warning first.
                return FallbackBoundsCalculator.INSTANCE.getWindowBounds(activity);
            }
        }
        catch(Throwable undeclared) {
            // sneakyThrow never returns normally. The throw keyword only marks this path as
            // ending, and the original Throwable reaches the caller unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no checked exception has to be
        // declared. The cast is unchecked and does not fail at run time.
        throw (T)thrown;
    }
}
