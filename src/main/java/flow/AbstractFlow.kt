package flow

import internals.SafeCollector
import kotlin.coroutines.coroutineContext

internal abstract class AbstractFlow<T> : Flow<T> {

    final override suspend fun collect(collector: FlowCollector<T>) {
        // The collector is bound to the caller's context and is released in finally even if the
        // block throws.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            // every instance is a SafeFlow, whose block runs against the safe collector
            (this as SafeFlow<T>).block(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
