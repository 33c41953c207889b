/*
 * emit and collectOnce always throw NullPointerException. collectOnce first creates a
 * SafeCollector with no downstream and releases it in finally.
 */
package flow

import internals.SafeCollector
import kotlin.coroutines.coroutineContext

internal class ThrowingCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T): Nothing = throw NullPointerException()

    suspend fun collectOnce() {
        val safeCollector = SafeCollector<T>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
