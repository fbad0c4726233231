/*
 * Gives an outermost transaction a thread of its own from an executor; nested calls find the
 * context element and reuse that thread.
 */
package app.database

import database.SqliteDatabase
import java.util.concurrent.Executor
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Runs [block] in one transaction of [db] on a thread of [executor]. A call inside a running
 * transaction joins it.
 */
suspend fun <R> runInTransaction(db: SqliteDatabase, executor: Executor, block: suspend () -> R): R {
    // A nested call reuses the element's dispatcher, so it runs on the same thread.
    val context = coroutineContext[TransactionContextElement]?.transactionDispatcher ?: transactionContext(executor)
    return withContext(context) { TransactionBlock(this, db, block)() }
}

/** Takes a thread of [executor] for the transaction; it is held until the control job ends. */
private suspend fun transactionContext(executor: Executor): CoroutineContext {
    val controlJob = Job()
    coroutineContext[Job]?.invokeOnCompletion(ActionCallback(1, controlJob))
    // Suspends until waiter is resumed; waiter is passed, with controlJob, to the block that
    // runBlocking runs on the executor thread.
    val dispatcher = suspendCancellableCoroutine<ContinuationInterceptor> { waiter ->
        waiter.invokeOnCancellation(ActionCallback(0, controlJob))
        executor.execute { runBlocking { AwaitIdleSuspension(this, waiter, controlJob)() } }
    }
    // Both parts are returned, so code under withContext sees the element and can nest.
    return dispatcher + TransactionContextElement(controlJob, dispatcher)
}
