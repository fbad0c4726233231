/*
 * Defers drawer navigation until the drawer has fully closed. NavItemListener writes the tapped
 * item into the shared CallbackHolder and starts the close, and this listener reads that item when
 * the close ends. Both must therefore be given the same holder.
 */
package listeners

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.navOptions
import app.database.ActionCallback
import com.belnedor.keep.activities.MainActivity
import holders.CallbackHolder

/** Once the drawer has closed, goes to the destination of the drawer item tapped last. */
class DrawerListener(
    private val holder: CallbackHolder,
    private val activity: MainActivity
) : DrawerLayout.SimpleDrawerListener() {
    /**
     * Runs for every close, including a swipe or a back press, and not only after an item tap.
     */
    override fun onDrawerClosed(drawerView: View) {
        // A close with no tap behind it leaves item null and does nothing.
        val item = holder.item ?: return
        // Cleared before navigating so that a later close does not repeat the same navigation.
        holder.item = null
        activity.navController.navigate(item.itemId, null, navOptions(ActionCallback(2, activity)))
    }
}
