package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

/** Reads a value of its descriptor's shape from a kotlinx-serialization Decoder. */
public interface TypeSerializer {
    Object serialize(Decoder decoder);

    SerialDescriptor getDescriptor();
}
