/*
 * A context element that lets nested transaction calls find and reuse the running transaction's
 * dispatcher and control job.
 */
package app.database

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Marks a coroutine context as inside a transaction: [transactionDispatcher] runs on the
 * transaction thread, which is held until [controlJob] ends.
 */
class TransactionContextElement(
    @JvmField val controlJob: Job,
    @JvmField val transactionDispatcher: ContinuationInterceptor
) : CoroutineContext.Element {
    /**
     * The companion is the key, so coroutineContext[TransactionContextElement] looks this element
     * up.
     */
    companion object Key : CoroutineContext.Key<TransactionContextElement>

    override val key: CoroutineContext.Key<TransactionContextElement> get() = Key

    /** The TransactionBlocks running in this transaction. */
    @JvmField
    val referenceCount = AtomicInteger(0)
}
