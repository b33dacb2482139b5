/*
 * A single Function1 whose invoke acts as one of 29 numbered small functions or a default one,
 * chosen by the id fixed at construction, so each instance always runs the same branch. The
 * branches include predicates (ASCII digit, cleared weak reference, inactive or closing screen,
 * null argument), factories (UriSource, CachedValue, ConcurrentHashMap), JSON helpers (descriptor
 * elements, entry text, an enabled flag) and a key=value dump of a ReadableMapBuffer entry. No
 * state is shared between calls; each result depends only on id and the argument. Many branches
 * call getClass() on the argument just to fail fast with NullPointerException on null.
 */
package unnamed;

import android.net.Uri;

import com.facebook.react.common.mapbuffer.ReadableMapBuffer;
import com.swmansion.rnscreens.ScreenFragment;

import expo.modules.kotlin.modules.ModuleDefinitionBuilder;
import expo.modules.kotlin.sharedobjects.SharedObjectRegistry;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;

import org.unifiedpush.android.connector.internal.LinkActivity;

public final class MultiFunction implements Function1 {
    /**
     * Selects the branch of invoke; set once by either constructor and never changed.
     */
    public final int id;

    public MultiFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Result holders that the boolean cases overwrite before returning; each case reads only
        // the one it needs.
        boolean defaultTrue = true;
        boolean defaultFalse = false;

        switch (this.id) {
            case 0:
                char charValue = ((Character) obj).charValue();
                // Accepts only ASCII '0' through '9', since ':' directly follows '9'; for example
                // '7' gives true and 'a' gives false.
                if (!('0' <= charValue && charValue < ':')) {
                    defaultTrue = false;
                }
                return Boolean.valueOf(defaultTrue);
            case 1:
                NodeGroup nodeGroup = (NodeGroup) obj;
                // Here and in later cases getClass() only forces a NullPointerException on a null
                // argument.
                nodeGroup.getClass();
                return (Iterable) nodeGroup.content.children;
            case 2:
                File cacheDir = (File) obj;
                cacheDir.getClass();
                // Wraps the directory as a file-scheme Uri.
                return new UriSource(Uri.fromFile(cacheDir));
            case 3:
                ClassSerialDescriptorBuilder builder = (ClassSerialDescriptorBuilder) obj;
                builder.getClass();
                // Adds five non-optional elements with no annotations, one per JSON element kind,
                // each backed by a DeferredDescriptor over IndexedLambda 20 to 24.
                builder.element("JsonPrimitive", new DeferredDescriptor(new IndexedLambda(20)), Collections.emptyList(), false);
                builder.element("JsonNull", new DeferredDescriptor(new IndexedLambda(21)), Collections.emptyList(), false);
                builder.element("JsonLiteral", new DeferredDescriptor(new IndexedLambda(22)), Collections.emptyList(), false);
                builder.element("JsonObject", new DeferredDescriptor(new IndexedLambda(23)), Collections.emptyList(), false);
                builder.element("JsonArray", new DeferredDescriptor(new IndexedLambda(24)), Collections.emptyList(), false);
                return Unit.INSTANCE;
            case 4:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                String str = (String) entry.getKey();
                JsonElement jsonNode = (JsonElement) entry.getValue();
                StringBuilder sb = new StringBuilder();
                // The key goes through KeyWriter.appendKey and the value through JsonElement's
                // toString, joined by a colon.
                KeyWriter.appendKey(sb, str);
                sb.append(':');
                sb.append(jsonNode);
                return sb.toString();
            case 5:
                ((Boolean) obj).getClass();
                MultiFunction linkFunction = LinkActivity.linkCallback;
                return Unit.INSTANCE;
            case 6:
                WeakReference weakReference = (WeakReference) obj;
                AtomicInteger counter = ReferenceTracker.counter;
                weakReference.getClass();
                // True once the referent has been cleared.
                if (weakReference.get() == null) {
                    defaultFalse = true;
                }
                return Boolean.valueOf(defaultFalse);
            case 7:
                ValueHolder valueHolder = (ValueHolder) obj;
                valueHolder.getClass();
                return String.valueOf(valueHolder.value);
            case 8:
                Map properties = (Map) obj;
                properties.getClass();
                Boolean enabled = Boolean.TRUE;
                int elementsState = JsonElements.state;
                // Mutates the passed map, setting key enabled to a true JSON primitive and
                // replacing any earlier value.
                properties.put("enabled", JsonElementKt.JsonPrimitive(enabled));
                return Unit.INSTANCE;
            case 9:
                Class cls = (Class) obj;
                cls.getClass();
                // Cases 9 and 10 differ only in the boolean handed to CachedValue.
                return new CachedValue(new ClassLambda(cls, 1), false, null);
            case 10:
                Class weaklyCachedClass = (Class) obj;
                weaklyCachedClass.getClass();
                return new CachedValue(new ClassLambda(weaklyCachedClass, 1), true, null);
            case 11:
                ((Class) obj).getClass();
                // The class is only null-checked; each call returns a new empty map.
                return new ConcurrentHashMap();
            case 12:
                ((Class) obj).getClass();
                return new ConcurrentHashMap();
            case 13:
                Map map = (Map) obj;
                map.getClass();
                return map;
            case 14:
                // Ignores the argument.
                return JsonNull.INSTANCE;
            case 15:
                ((List) obj).getClass();
                return Unit.INSTANCE;
            case 16:
                // Cases 16 and 17 always throw whatever Errors.unexpected builds for the argument.
                throw Errors.unexpected(obj);
            case 17:
                throw Errors.unexpected(obj);
            case 18:
                BufferEntry bufferEntry = (BufferEntry) obj;
                EntryType[] types = ReadableMapBuffer.ENTRY_TYPES;
                bufferEntry.getClass();
                // Builds key=value text for one map buffer entry.
                StringBuilder sb2 = new StringBuilder();
                int i = bufferEntry.offset;
                ReadableMapBuffer readableMapBuffer = bufferEntry.buffer;
                // The key is stored as a 16-bit short, which Java reads as signed, so masking with
                // 65535 makes it unsigned; a stored -1 prints as 65535.
                sb2.append(readableMapBuffer.buffer.getShort(i) & 65535);
                sb2.append('=');
                // The value field starts 4 bytes after the entry offset; ordinals 0 to 8 choose
                // how it is decoded.
                switch (bufferEntry.getType().ordinal()) {
                    case 0:
                        bufferEntry.checkType(EntryType.BOOL);
                        // A boolean is stored as an int and prints true only when it equals 1.
                        sb2.append(readableMapBuffer.buffer.getInt(i + 4) == 1);
                        break;
                    case 1:
                        sb2.append(bufferEntry.getNumber());
                        break;
                    case 2:
                        sb2.append(bufferEntry.getDecimal());
                        break;
                    case 3:
                        sb2.append('\"');
                        sb2.append(bufferEntry.getText());
                        sb2.append('\"');
                        break;
                    case 4:
                        sb2.append(bufferEntry.getChild().toString());
                        break;
                    case 5:
                        bufferEntry.checkType(EntryType.LONG);
                        sb2.append(readableMapBuffer.buffer.getLong(i + 4));
                        break;
                    case 6:
                        bufferEntry.checkType(EntryType.INT_BUFFER);
                        ByteBuffer byteBuffer = readableMapBuffer.buffer;
                        // The data starts at readableMapBuffer.getKeyOffsetForBucketIndex(count) plus the int at offset+4. The
                        // int at offset+8 is a byte length, so 12 bytes give 3 ints.
                        int k = readableMapBuffer.getKeyOffsetForBucketIndex(readableMapBuffer.count) + byteBuffer.getInt(i + 4);
                        int intCount = byteBuffer.getInt(i + 8) / 4;
                        int[] ints = new int[intCount];
                        // Reading through a duplicate leaves the shared buffer's position
                        // untouched; ByteBuffer.duplicate resets byte order to big-endian, so the
                        // original order is copied before reading.
                        ByteBuffer duplicate = byteBuffer.duplicate();
                        duplicate.order(byteBuffer.order());
                        duplicate.position(k);
                        duplicate.asIntBuffer().get(ints);
                        sb2.append(Arrays.toString(ints));
                        break;
                    case 7:
                        bufferEntry.checkType(EntryType.DOUBLE_BUFFER);
                        ByteBuffer byteBuffer2 = readableMapBuffer.buffer;
                        int k2 = readableMapBuffer.getKeyOffsetForBucketIndex(readableMapBuffer.count) + byteBuffer2.getInt(i + 4);
                        // Same layout as the int case but with 8-byte elements, so a length of 24
                        // gives 3 doubles.
                        int doubleCount = byteBuffer2.getInt(i + 8) / 8;
                        double[] doubles = new double[doubleCount];
                        ByteBuffer duplicate2 = byteBuffer2.duplicate();
                        duplicate2.order(byteBuffer2.order());
                        duplicate2.position(k2);
                        duplicate2.asDoubleBuffer().get(doubles);
                        sb2.append(Arrays.toString(doubles));
                        break;
                    case 8:
                        bufferEntry.checkType(EntryType.MAP_BUFFER_LIST);
                        ArrayList arrayList = new ArrayList();
                        ByteBuffer byteBuffer3 = readableMapBuffer.buffer;
                        int listStart = readableMapBuffer.getKeyOffsetForBucketIndex(readableMapBuffer.count) + byteBuffer3.getInt(i + 4);
                        // totalLength is the total byte length of the nested buffers, including their
                        // 4-byte length prefixes. Buffers of 10 and 6 bytes give 24, with data
                        // starting at 4 and 18.
                        int totalLength = byteBuffer3.getInt(i + 8);
                        int position = 0;
                        // each nested buffer is preceded by its length
                        while (position < totalLength) {
                            int length = byteBuffer3.getInt(listStart + position);
                            position += 4;
                            // Each nested buffer is read starting right after its 4-byte prefix,
                            // then the position skips its data.
                            arrayList.add(readableMapBuffer.readMapBufferValue(listStart + position));
                            position += length;
                        }
                        sb2.append(arrayList.toString());
                        break;
                    default:
                        // Calls BranchErrors.noMatch for an unlisted ordinal, then returns null if
                        // that call returns.
                        BranchErrors.noMatch();
                        return null;
                }
                // Returns the StringBuilder itself, not a String as case 4 does.
                return sb2;
            case 19:
                ((Unit) obj).getClass();
                // Always true; the Unit argument is only null-checked.
                return Boolean.valueOf(defaultTrue);
            case 20:
                ScreenHolder screenHolder = (ScreenHolder) obj;
                screenHolder.getClass();
                // The cast throws ClassCastException unless the holder is a ScreenFragment; the
                // result is true only for ScreenState.INACTIVE.
                if (((ScreenFragment) screenHolder).getScreen().getActivityState() == ScreenState.INACTIVE) {
                    defaultFalse = true;
                }
                return Boolean.valueOf(defaultFalse);

            case 21:
                ScreenHolder screenHolder2 = (ScreenHolder) obj;
                screenHolder2.getClass();
                return Boolean.valueOf(screenHolder2.isClosing());
            case 22:
                ElementSequence sequence = (ElementSequence) obj;
                sequence.getClass();
                // Returns the sequence's iterator after the null check.
                return sequence.iterator();
            case 23:
                // Identity with no null check, unlike case 13.
                return obj;
            case 24:
                // True only for a null argument.
                if (obj == null) {
                    defaultFalse = true;
                }
                return Boolean.valueOf(defaultFalse);
            case 25:
                Class sharedObjectClass = (Class) obj;
                // Cases 25 and 26 pass the argument straight to SharedObjectRegistry with no null
                // check.
                return SharedObjectRegistry.registerClass(sharedObjectClass);
            case 26:
                ModuleDefinitionBuilder moduleBuilder = (ModuleDefinitionBuilder) obj;
                return SharedObjectRegistry.registerModuleClasses(moduleBuilder);
            case 27:
                // Constant zero, whatever the argument.
                return Float.valueOf(0.0f);
            case 28:
                ((UpdateEvent) obj).getClass();
                return Unit.INSTANCE;
            default:
                // Every id outside 0 to 28, negatives included, casts the argument to TextNode and
                // returns its toString.
                TextNode textNode = (TextNode) obj;
                textNode.getClass();
                return textNode.toString();
        }
    }

    /**
     * The owner is not stored; only the id affects behaviour.
     */
    public MultiFunction(FunctionOwner owner, int i) {
        this.id = i;
    }
}
