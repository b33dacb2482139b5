/*
 * A no-argument Kotlin function that, each time it is invoked, maps the held Java class to its
 * KClass.
 */
package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;

/** Kind 1: the Kotlin class of the Java class. */
public final class ClassLambda implements Function0 {
    public final Class cls;
    public final int kind;

    public ClassLambda(Class cls, int kind) {
        this.cls = cls;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return JvmClassMappingKt.getKotlinClass(cls);
    }
}
