package splash

import android.app.Activity

/** The splash screen on API 31 and later, where the library takes the platform's splash screen. */
class SplashScreenApi31(activity: Activity) : SplashScreenLegacy(activity)
