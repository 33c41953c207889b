/*
 * Skips values while the predicate holds, then passes every later value downstream without testing
 * it again; matched records that switch.
 */
package flow

import kotlin.jvm.internal.Ref

internal class DropWhileCollector<T>(
    private val matched: Ref.BooleanRef,
    private val downstream: FlowCollector<T>,
    private val predicate: suspend (T) -> Boolean,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (!matched.element) {
            if (predicate(value)) return
            matched.element = true
        }
        downstream.emit(value)
    }
}
