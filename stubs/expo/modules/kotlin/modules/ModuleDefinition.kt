// Stand-in for Expo modules' definition DSL (expo-modules-core): ModuleDefinition { ... }, async functions (a promise
// settled when the body's coroutine ends, arguments converted to the function's declared types), and the start and
// stop of observing a module's events, which JS asks for with its first listener and after its last.
package expo.modules.kotlin.modules

import expo.modules.kotlin.records.Field
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.reflect.KClass
import kotlin.reflect.KType

fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder(this).apply(block).buildModule()

/**
 * The body runs as a coroutine; JS gets a promise of its result. Each argument is converted to argTypes' type; those
 * JS leaves out are null.
 */
fun ModuleDefinitionBuilder.AsyncFunction(name: String, vararg argTypes: () -> Any?, body: suspend (Array<Any?>) -> Any?) {
  Function(name, { args: Array<Any?> ->
    val converted = Array(maxOf(args.size, argTypes.size)) { i ->
      convertArgument(args.getOrNull(i), ((argTypes.getOrNull(i)?.invoke() as KType?)?.classifier as? KClass<*>)?.java)
    }
    startPromise(body, converted)
  })
}

/** Starts [body] (a suspend function of the arguments) as a coroutine; the promise settles when it ends. */
@Suppress("UNCHECKED_CAST")
fun startPromise(body: Any, args: Array<Any?>): CompletableFuture<Any?> {
  val promise = CompletableFuture<Any?>()
  (body as suspend (Array<Any?>) -> Any?).startCoroutine(args, Continuation(EmptyCoroutineContext) { result ->
    result.fold({ promise.complete(it) }, { promise.completeExceptionally(it) })
  })
  return promise
}

fun ModuleDefinitionBuilder.OnStartObserving(body: () -> Unit) {
  Function("startObserving", { _: Array<Any?> -> body() })
}

fun ModuleDefinitionBuilder.OnStopObserving(body: () -> Unit) {
  Function("stopObserving", { _: Array<Any?> -> body() })
}

/** A JS value (numbers as Double, objects as maps) as the declared type: Int, an enum by name, a record by its fields. */
private fun convertArgument(value: Any?, cls: Class<*>?): Any? {
  return when {
    cls == null -> value
    value == null -> null
    cls.isInstance(value) -> value
    cls == Int::class.javaPrimitiveType || cls == Int::class.javaObjectType -> (value as Number).toInt()
    cls.isEnum -> cls.enumConstants.first { (it as Enum<*>).name.equals(value as String, ignoreCase = true) }
    value is Map<*, *> -> cls.getDeclaredConstructor().newInstance().also { record ->
      for (field in cls.declaredFields.filter { it.isAnnotationPresent(Field::class.java) }) {
        val key = field.getAnnotation(Field::class.java).key.ifEmpty { field.name }
        if (value.containsKey(key)) {
          field.isAccessible = true
          field.set(record, convertArgument(value[key], field.type))
        }
      }
    }
    else -> value
  }
}
