/*
 * Checks two uses of MultiFunction against the kotlinx.serialization JSON library. Instance 4
 * turns a map entry into the text JsonObject prints for one member. Instance 3, used as the
 * builder of a sealed descriptor, must yield the same element list as the library's JsonElement
 * descriptor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.AbstractMap;
import java.util.Map;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import org.junit.Test;

public class MultiFunctionTest {
    @Test
    public void jsonObjectEntryPrintsAsQuotedKeyColonValue() {
        JsonElement value = JsonElementKt.JsonPrimitive("x\ny");
        // The key `say "hi"` must print as "say \"hi\"" and the value with a newline as "x\ny",
        // joined by a colon with no spaces.
        Object text = new MultiFunction(4).invoke(new AbstractMap.SimpleEntry<>("say \"hi\"", value));
        assertEquals("\"say \\\"hi\\\"\":\"x\\ny\"", text);
        // Wrapping the entry text in braces must equal the library's printout of a one-member
        // object, so both sides escape alike.
        assertEquals("{" + text + "}", new JsonObject(Map.of("say \"hi\"", value)).toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonElementDescriptorNamesItsFiveKinds() {
        SerialDescriptor built = SerialDescriptorsKt.buildSerialDescriptor("kotlinx.serialization.json.JsonElement",
                PolymorphicKind.SEALED.INSTANCE, new SerialDescriptor[0], new MultiFunction(3));
        SerialDescriptor library = JsonElement.Companion.serializer().getDescriptor();
        assertEquals(library.getElementsCount(), built.getElementsCount());
        // Each element is compared by name, by its descriptor's serial name and by kind, in index
        // order, so a reordered list fails.
        for (int i = 0; i < built.getElementsCount(); i++) {
            assertEquals(library.getElementName(i), built.getElementName(i));
            assertEquals(library.getElementDescriptor(i).getSerialName(), built.getElementDescriptor(i).getSerialName());
            assertEquals(library.getElementDescriptor(i).getKind(), built.getElementDescriptor(i).getKind());
        }
    }
}
