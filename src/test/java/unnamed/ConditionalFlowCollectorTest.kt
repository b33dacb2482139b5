/*
 * Feeds five values through ConditionalFlowCollector, whose predicate is asked until it first
 * returns false; from that value on every value, the later 1 included, goes downstream and the
 * predicate is not asked again.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConditionalFlowCollectorTest {
    @Test
    fun dropsValuesUntilTheConditionFirstFailsThenPassesEverything() = runBlocking {
        val passed = mutableListOf<Any?>()
        val asked = mutableListOf<Any?>()
        val collector = ConditionalFlowCollector(FlowState(), FlowCollector { passed.add(it) }) { value ->
            asked.add(value)
            (value as Int) < 3
        }
        flowOf(1, 2, 5, 1, 7).collect(collector)
        assertEquals(listOf(5, 1, 7), passed)
        assertEquals(listOf(1, 2, 5), asked)
    }
}
