/*
 * A dispatcher over an Android Handler; every resume is queued on its looper, even when already on
 * that thread.
 */
package app.handler

import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/** Runs coroutines by posting them to [handler]. */
class HandlerWrapper(private val handler: Handler) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
