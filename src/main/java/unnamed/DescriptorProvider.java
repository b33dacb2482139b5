package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;

/** Kind 1: builds the descriptor of a DescriptorSerializer's object: an OBJECT kind named after its class, with no elements. */
public final class DescriptorProvider implements Function0 {
    public final int kind;
    public final DescriptorSerializer owner;

    public DescriptorProvider(int kind, DescriptorSerializer owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        String name = owner.value instanceof Unit ? "kotlin.Unit" : owner.value.getClass().getName();
        return SerialDescriptorsKt.buildSerialDescriptor(name, StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0],
                builder -> Unit.INSTANCE);
    }
}
