/*
 * Returning false tells the navigation UI that this fallback did not handle Up.
 */
package listeners

import androidx.navigation.ui.AppBarConfiguration

/** Up fallback when the navigation has no up target: never handled. */
class NavigateUpFallback : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean = false
}
