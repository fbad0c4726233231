/*
 * Creates a Handler on the main looper whose messages are asynchronous, then wraps it, leaving the
 * wrapper null if creation throws.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object AsyncHandler {
	private val mainHandlerWrapper = runCatching { HandlerWrapper(createMainHandler(Looper.getMainLooper())) }.getOrNull()

	@Volatile
	private var choreographer: Choreographer? = null

	/** Creates a Handler on [looper] whose messages are asynchronous. */
	fun createMainHandler(looper: Looper): Handler {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
			val handler = createAsync.invoke(null, looper)
			return handler as Handler
		}

		// Below API 28, the hidden constructor's third argument true requests async messages;
		// without it, a plain synchronous Handler results.
		return try {
			Handler::class.java.getDeclaredConstructor(
					Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType,
											  )
				.newInstance(looper, null, true)
		} catch (e: NoSuchMethodException) { Handler(looper) }
	}
}
