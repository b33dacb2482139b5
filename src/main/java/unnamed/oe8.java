package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KType;
import kotlin.reflect.jvm.KTypesJvm;

/** Expo: the record type of a Kotlin type, by the class it erases to. */
public final class oe8 {
    private oe8() {}

    public static r67 U(Object type) {
        return new r67(pe8.g(JvmClassMappingKt.getJavaClass(KTypesJvm.getJvmErasure((KType) type))), new x6(19));
    }
}
