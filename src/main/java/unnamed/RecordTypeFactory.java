package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KType;
import kotlin.reflect.jvm.KTypesJvm;

/** Expo: the record type of a Kotlin type, by the class it erases to. */
public final class RecordTypeFactory {
    private RecordTypeFactory() {}

    public static RecordType fromKType(Object type) {
        return new RecordType(TypeInformationFactory.of(JvmClassMappingKt.getJavaClass(KTypesJvm.getJvmErasure((KType) type))), new RecordTypeLazyPart(19));
    }
}
