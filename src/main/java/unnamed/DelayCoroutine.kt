/*
 * Implements a two-argument suspend lambda as an explicit state machine. In mode 0, state is the
 * resume label; in mode 1, it holds the captured number. invoke calls create for a fresh instance
 * and then runs invokeSuspend on it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

/** Mode 0 waits three seconds; mode 1 reports whether the given number is positive. */
class DelayCoroutine(
	arity: Int,
	completion: Continuation<Any?>?,
	@JvmField val mode: Int
) : CoroutineLambda(arity, completion), Function2<Any?, Any?, Any?> {

	@JvmField
	var state: Int = 0

	override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> = when (mode) {
		// Every call gets a new instance bound to completion, so state is never shared between
		// calls.
		0 -> DelayCoroutine(2, completion, 0)
		else -> {
			val coroutine = DelayCoroutine(2, completion, 1)
			coroutine.state = (value as Number).toInt()
			coroutine
		}
	}

	override fun invoke(first: Any?, second: Any?): Any? = when (mode) {
		0 -> (create(first as CoroutineScope, second as Continuation<Any?>) as DelayCoroutine).invokeSuspend(Unit)
		else -> {
			val number = (first as Number).toInt()
			val completion = second as Continuation<Any?>
			(create(number, completion) as DelayCoroutine).invokeSuspend(Unit)
		}
	}

	override fun invokeSuspend(result: Any?): Any? {
		when (mode) {
			0 -> {
				val label = state
				// Label 0 starts the delay, label 1 is the resume after it, and any other label
				// fails.
				if (label != 0) {
					if (label != 1) {
						error("call to 'resume' before 'invoke' with coroutine")
						return null
					}
					ResultChecks.throwOnFailure(result)
				} else {
					ResultChecks.throwOnFailure(result)
					// state is set to 1 before delaying, so a resume lands in the label-1 branch.
					// If delayMillis finishes without suspending, Unit is returned at once.
					state = 1
					val outcome = DelayUtils.delayMillis(3000L, this)
					val suspended = COROUTINE_SUSPENDED
					if (outcome == suspended) {
						return suspended
					}
				}
				return Unit
			}

			else -> {
				ResultChecks.throwOnFailure(result)
				// For example, state 5 gives true, while 0 or -3 gives false.
				return state > 0
			}
		}
	}
}
