package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** kotlin-reflect: the Kotlin class of a Java class (a Kotlin class is returned as it is). */
public final class bd8 {
    private bd8() {}

    public static Object g(Object type) {
        return type instanceof KClass ? type : JvmClassMappingKt.getKotlinClass((Class) type);
    }
}
