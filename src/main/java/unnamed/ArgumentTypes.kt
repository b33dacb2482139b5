package unnamed

import kotlin.jvm.internal.Reflection
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

/** A lazily read value: the type of one module function argument. */
interface ActionLambda : () -> Any?

/** The target of a shared native reference. */
open class RefTarget

/** Kotlin types of Java classes, for module argument tables. */
object TypeUtils {
  @JvmStatic fun of(type: Class<*>): KType = Reflection.typeOf(type)

  @JvmStatic fun ofNullable(type: Class<*>): KType = Reflection.nullableTypeOf(type)

  @JvmStatic fun parameterized(type: Class<*>, argument: KTypeProjection): KType = Reflection.typeOf(type, argument)
}

object Types {
  /** `out T`: any subtype of [type]. */
  @JvmStatic fun wildcard(type: KType): KTypeProjection = KTypeProjection.covariant(type)
}
