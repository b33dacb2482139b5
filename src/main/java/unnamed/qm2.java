package unnamed;

import kotlin.jvm.functions.Function0;

/** Kotlin's Function0 under its short name. */
public interface qm2 extends Function0<Object> {
}
