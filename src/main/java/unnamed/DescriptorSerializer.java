package unnamed;

import kotlin.Lazy;
import kotlin.Unit;

public final class DescriptorSerializer implements TypeSerializer {
    public final Object value;
    public final Lazy descriptorLazy;

    public DescriptorSerializer(Unit value) {
        this.value = value;
        DescriptorProvider provider = new DescriptorProvider(1, this);
        // The descriptor is not built in the constructor; it is created on the first getDescriptor
        // call.
        descriptorLazy = LazyFactory.create(LazyMode.PUBLICATION, provider);
    }

    @Override
    public Object serialize(ValueDecoder decoder) {
        TypeDescriptor descriptor = this.getDescriptor();
        StructureDecoder structure = decoder.beginStructure(descriptor);
        int index = structure.decodeElementIndex(this.getDescriptor());
        if (index != -1) {
            throw new DecodingException("Unexpected index " + index);
        } else {
            structure.endStructure(descriptor);
            return this.value;
        }
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return (TypeDescriptor) this.descriptorLazy.getValue();
    }
}
