package app.database

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class AwaitIdleSuspension (
		private val coroutineScope: CoroutineScope,
		private val waiter: CancellableContinuation<ContinuationInterceptor>,
		private val controlJob: Job,
						  ) {
	suspend operator fun invoke() {
		// hand the scope's interceptor to the waiting continuation
		val interceptor = coroutineScope.coroutineContext[ContinuationInterceptor]!!
		// The waiter receives this dispatcher first. This coroutine then holds the scope until the
		// job completes.
		waiter.resume(interceptor)
		// then stay suspended until the job has completed
		controlJob.join()
	}
}
