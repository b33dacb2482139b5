/*
 * Deserializes a structure that must hold no elements, returning the fixed value given at
 * construction instead of reading data. The descriptor is built lazily by a DescriptorProvider on
 * the first getDescriptor call; in PUBLICATION mode concurrent callers may each run the provider,
 * but only one result is kept.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

public final class DescriptorSerializer implements DeserializationStrategy {
    public final Object value;
    public final Lazy descriptorLazy;

    public DescriptorSerializer(Unit value) {
        this.value = value;
        DescriptorProvider provider = new DescriptorProvider(1, this);
        descriptorLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, provider);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = this.getDescriptor();
        CompositeDecoder structure = decoder.beginStructure(descriptor);
        int index = structure.decodeElementIndex(this.getDescriptor());
        // decodeElementIndex returns -1 (DECODE_DONE) when no elements remain, so any other index
        // means the input carried a field, and that input is rejected.
        if (index != -1) {
            throw new SerializationException("Unexpected index " + index);
        } else {
            structure.endStructure(descriptor);
            return this.value;
        }
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return (SerialDescriptor) this.descriptorLazy.getValue();
    }
}
