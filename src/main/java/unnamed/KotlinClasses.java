package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** kotlin-reflect: the Kotlin class of a Java class (a Kotlin class is returned as it is). */
public final class KotlinClasses {
    private KotlinClasses() {}

    public static KClass kotlinClassOf(Object type) {
        return type instanceof KClass ? (KClass) type : JvmClassMappingKt.getKotlinClass((Class) type);
    }
}
