/*
 * Robolectric tests of the main activity's navigation. They check that the app starts on Notes
 * with four drawer items and that the search field feeds SearchViewModel. They also check that
 * drawer taps navigate only once the drawer has closed, and cover Up on Search and on a top-level
 * screen. The last test shows the query surviving recreation.
 */
package com.belnedor.keep

import android.view.View
import androidx.core.view.GravityCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.belnedor.keep.activities.MainActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensOnNotesWithDrawerMenuAndSearchField() {
        val activity = launch()
        assertEquals(R.id.Notes, activity.navController.currentDestination!!.id)
        val menu = activity.binding.NavigationView.menu
        // Drawer items are listed in menu order, with Notes first.
        assertEquals(listOf("Notes", "Deleted", "Labels", "Settings"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue(menu.findItem(R.id.Notes).isChecked)
        // Typing updates viewModel.query at once, with no idle step needed.
        activity.binding.EnterSearchKeyword.setText("milk")
        assertEquals("milk", activity.viewModel.value.query)
    }

    /**
     * Mirrors a real tap. NavItemListener stores the item and starts the close, and only after the
     * second settle does DrawerListener's onDrawerClosed navigate.
     */
    private fun tapDrawerItem(activity: MainActivity, id: Int) {
        activity.binding.drawerLayout.openDrawer(GravityCompat.START)
        // Lets the opening finish so that the drawer counts as open.
        activity.settleDrawer()
        // Runs the item's action, which reaches the NavigationView's item listener.
        activity.binding.NavigationView.menu.performIdentifierAction(id, 0)
        activity.settleDrawer()
    }

    @Test
    fun drawerTapGoesToDeletedAndBackToNotes() {
        val activity = launch()
        tapDrawerItem(activity, R.id.Deleted)
        assertEquals(R.id.Deleted, activity.navController.currentDestination!!.id)
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertTrue(activity.binding.NavigationView.menu.findItem(R.id.Deleted).isChecked)
        // The take-note button is hidden on Deleted.
        assertEquals(View.GONE, activity.binding.TakeNoteFAB.visibility)
        // A second tap on Deleted still leaves Notes directly beneath it on the back stack.
        tapDrawerItem(activity, R.id.Deleted)
        assertEquals(R.id.Notes, activity.navController.previousBackStackEntry!!.destination.id)
        // Going back to Notes leaves nothing beneath it, and the button shows again.
        tapDrawerItem(activity, R.id.Notes)
        assertEquals(R.id.Notes, activity.navController.currentDestination!!.id)
        assertEquals(null, activity.navController.previousBackStackEntry)
        assertEquals(View.VISIBLE, activity.binding.TakeNoteFAB.visibility)
    }

    @Test
    fun upOnSearchGoesBackToNotes() {
        val activity = launch()
        activity.clickMenu(R.id.search)
        assertEquals(R.id.Search, activity.navController.currentDestination!!.id)
        assertEquals(View.VISIBLE, activity.binding.EnterSearchKeyword.visibility)
        // Up is handled on Search and returns to Notes.
        assertTrue(activity.onSupportNavigateUp())
        assertEquals(R.id.Notes, activity.navController.currentDestination!!.id)
    }

    @Test
    fun upOnTopLevelDestinationOpensDrawer() {
        val activity = launch()
        // On a top-level screen Up opens the drawer instead of navigating, and still reports that
        // it was handled.
        assertTrue(activity.onSupportNavigateUp())
        activity.settleDrawer()
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertEquals(R.id.Notes, activity.navController.currentDestination!!.id)
    }

    @Test
    fun queryIsKeptAcrossRecreation() {
        // setup() drives the activity through create, start and resume. recreate keeps ViewModels,
        // so SearchViewModel survives.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().binding.EnterSearchKeyword.setText("milk")
        val activity = controller.recreate().get()
        // After recreation the restored field text and the view model's query agree.
        assertEquals("milk", activity.binding.EnterSearchKeyword.text.toString())
        assertEquals("milk", activity.viewModel.value.query)
    }
}
