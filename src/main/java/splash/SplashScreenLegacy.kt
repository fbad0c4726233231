/*
 * Wraps the AndroidX splash screen install in an open method that subclasses can override.
 * installSplashScreen is meant to be called in onCreate before the content view is set.
 */
package splash

import android.app.Activity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/** Leaves the launch theme: install() switches the activity to its postSplashScreenTheme. */
open class SplashScreenLegacy(protected val activity: Activity) {
    open fun install() {
        activity.installSplashScreen()
    }
}
