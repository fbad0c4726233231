/*
 * Handles drawer item taps in two steps. It stores the tapped item in a CallbackHolder and closes
 * the drawer, and the listener reading that holder navigates once the close ends. The holder is
 * the only state the two share, so both must be given the same instance. Building the listener
 * also sets the drawer's item text colours.
 */
package navselection

import android.view.MenuItem
import androidx.core.view.GravityCompat
import com.belnedor.keep.R
import com.belnedor.keep.activities.MainActivity
import com.google.android.material.navigation.NavigationView
import holders.CallbackHolder
import ui.colors.ColorStateListInflater

/**
 * A drawer item tap (kind 2) is kept in [holder] and closes the drawer; DrawerListener then
 * navigates. The drawer items take their checked and default colours from color/drawer_item.
 */
class NavItemListener(
    private val kind: Int,
    private val holder: CallbackHolder,
    private val activity: MainActivity
) : NavigationView.OnNavigationItemSelectedListener {
    init {
        val resources = activity.resources
        // Inflated against the activity theme, so theme attributes in the selector resolve. use
        // closes the XML parser afterwards, even if inflating throws.
        activity.binding.NavigationView.itemTextColor =
            resources.getXml(R.color.drawer_item).use { ColorStateListInflater.inflate(resources, it, activity.theme) }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        holder.item = item
        activity.binding.drawerLayout.closeDrawer(GravityCompat.START)
        // Returning true makes NavigationView show the item as checked.
        return true
    }
}
