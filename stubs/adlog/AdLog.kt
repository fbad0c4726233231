// Stand-in for the ad SDK's logger (stubs/): not the real SDK; writes to android.util.Log with tag "Ads".
package adlog

import android.util.Log

object AdLog {
    private const val TAG = "Ads"

    @JvmStatic
    fun warn(message: String, t: Throwable) {
        Log.w(TAG, message, t)
    }

    @JvmStatic
    fun error(message: String, t: Throwable) {
        Log.e(TAG, message, t)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }
}
