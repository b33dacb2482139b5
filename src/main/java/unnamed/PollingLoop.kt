/*
 * Invoking it calls owner.poll() once, whatever the mode value.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PollingLoop(private val owner: Poller, private val mode: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> owner.poll()
            else -> owner.poll()
        }
    }
}
