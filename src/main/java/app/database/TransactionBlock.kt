package app.database

import database.SqliteDatabase
import kotlinx.coroutines.CoroutineScope

class TransactionBlock<R> (
		private val coroutineScope: CoroutineScope,
		private val database: SqliteDatabase,
		private val block: suspend () -> R
											   ) {
	suspend operator fun invoke(): R {
		// the transaction element must already be part of the scope's context
		val txElement = coroutineScope.coroutineContext[TransactionContextElement.Key]!!
		// increase the reference count of the transaction
		txElement.referenceCount.incrementAndGet()
		try {
			database.beginTransaction()
			try {
				val result = block()
				database.setTransactionSuccessful()
				return result
			} finally {
				database.endTransaction()
			}
		} finally {
			// release the reference; the last release cancels the control job
			val count = txElement.referenceCount.decrementAndGet()
			// Thrown from finally, this replaces any exception raised by the block.
			if (count < 0) {
				throw IllegalStateException("Transaction was never started or was already released.")
			}
			if (count == 0) {
				txElement.controlJob.cancel()
			}
		}

	}
}
