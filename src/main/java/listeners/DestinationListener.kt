/*
 * Keeps the activity's drawer, search field and take-note button in step with navigation; it runs
 * on every destination change, back presses included.
 */
package listeners

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.belnedor.keep.R
import com.belnedor.keep.activities.MainActivity
import holders.CallbackHolder

/** Checks the drawer item of each new destination; the search field shows only on Search, the take-note button only on Notes. */
class DestinationListener(
    private val holder: CallbackHolder,
    private val activity: MainActivity
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val binding = activity.binding
        // Drawer items are matched by id, so each item's id must be its destination's id.
        binding.NavigationView.setCheckedItem(destination.id)
        binding.EnterSearchKeyword.visibility = if (destination.id == R.id.Search) View.VISIBLE else View.GONE
        // GONE, not INVISIBLE, so the hidden views take no space.
        binding.TakeNoteFAB.visibility = if (destination.id == R.id.Notes) View.VISIBLE else View.GONE
    }
}
