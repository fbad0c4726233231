/*
 * Holds one ErrorReporter, which writes a failure and its stack trace to Logcat at error level.
 * shared is the single registry, created when the companion loads.
 */
package services

import android.util.Log

/** The app's shared services. */
class ServiceRegistry {
    @JvmField
    val errorReporter = ErrorReporter()

    /** Logs a failure together with what it concerned. */
    class ErrorReporter {
        fun report(subject: String?, error: Throwable) {
            // A null subject appears as the word null in the message.
            Log.e("ErrorReporter", "Failed: $subject", error)
        }
    }

    companion object {
        @JvmField
        val shared = ServiceRegistry()
    }
}
