/*
 * Writes one info line to Logcat under the tag Ads when initialization completes.
 */
package listeners

import android.util.Log

/** Told once the ad SDK has finished its initialization. */
class InitListener {
    fun onInitializationComplete() {
        Log.i("Ads", "Mobile ads initialized")
    }
}
