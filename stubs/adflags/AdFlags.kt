// Stand-in for the ad SDK's flags and executors (stubs/): not the real SDK; every flag is off, so init runs on the calling thread.
package adflags

import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object AdExecutors {
    @JvmField
    val backgroundExecutor: Executor = singleThread("ads-background")

    @JvmField
    val secondaryExecutor: Executor = singleThread("ads-secondary")

    private fun singleThread(name: String): Executor =
        Executors.newSingleThreadExecutor { r -> Thread(r, name).apply { isDaemon = true } }
}

object AdFlags {
    const val BACKGROUND_INIT: String = "ads:init_on_background_thread"

    /** Nothing to load: every flag keeps its default. */
    @JvmStatic
    fun initialize(context: Context) {
    }
}

class AdapterCreator

/** A flag with a fixed value. */
class Flag(private val value: Boolean) {
    fun get(): Any = value
}

object InitFlags {
    @JvmField
    val initOnBackgroundThread: Flag = Flag(false)

    @JvmField
    val initOnExecutor: Flag = Flag(false)
}
