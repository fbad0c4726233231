/*
 * Robolectric tests of the Settings screen: each test changes one setting through its dialog and
 * checks the row text and its effect on the night mode or the notes list. Property initializers
 * and init blocks run in source order for every fresh instance: AppCompat's delegate registry is
 * cleared first, then the app launches, then it navigates to Settings. choose and enterNumber open
 * a row's dialog by clicking its position in the ListView.
 */
package com.belnedor.keep

import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.belnedor.keep.activities.MainActivity
import com.belnedor.keep.fragments.NoteList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sorting.SortOrder
import store.Note
import store.NoteStore

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * This must come before launch(), which is why it sits above the activity property.
     */
    init {
        // Activities of earlier tests stay registered with AppCompatDelegate here; a night mode change would recreate them too.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
    }

    private val activity = launch()

    init {
        activity.navController.navigate(R.id.Settings)
        idle()
    }

    /**
     * Each adapter item equals the row's text, for example "Theme: Follow system", so the tests
     * compare rows with plain strings.
     */
    private fun rows(): List<Any> {
        val list = activity.screen().requireView() as ListView
        return (0 until list.adapter.count).map { list.adapter.getItem(it) }
    }

    /** Taps the setting in [row] and picks [entry] of its choice dialog, which had [checked] checked. */
    private fun choose(row: Int, checked: Int, entry: Int) {
        (activity.screen().requireView() as ListView).performItemClick(null, row, 0)
        // The dialog can appear only after work on other threads comes back, so this polls instead
        // of idling once.
        waitUntil { latestDialogOrNull()?.isShowing == true }
        val dialog = latestDialog() as AlertDialog
        // Checking the preselected entry first shows that the dialog reflects the stored value
        // before the test changes it.
        assertEquals(checked, dialog.listView.checkedItemPosition)
        dialog.listView.performItemClick(null, entry, 0)
        idle()
    }

    private fun enterNumber(row: Int, number: String) {
        (activity.screen().requireView() as ListView).performItemClick(null, row, 0)
        // The dialog must hold exactly one EditText, or single() throws.
        dialogField().setText(number)
        (latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun MainActivity.showNotes(): NoteList {
        navController.navigate(R.id.Notes)
        idle()
        return screen() as NoteList
    }

    @Test
    fun darkThemeBecomesTheNightModeNowAndAtTheNextStart() {
        assertEquals(listOf("Theme: Follow system", "View: List", "Max items to display: 100", "Max lines to display: 3"), rows())
        // The theme row starts with entry 2 checked, matching "Follow system"; picking entry 0
        // gives MODE_NIGHT_YES, as the next assert shows.
        choose(0, 2, 0)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Resetting the mode and launching again proves that the choice is read back from storage
        // at start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        launch()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun gridViewShowsNotesInColumns() {
        // The view row goes from List at entry 0 to Grid at entry 1.
        choose(1, 0, 1)
        assertEquals("View: Grid", rows()[1])
        assertEquals(2, activity.showNotes().grid.numColumns)
    }

    @Test
    fun maxItemsLimitsTheNotesShown() {
        // With two notes saved and a limit of 1, only the second note, "Two", is left in the list.
        NoteStore.save(activity, Note(0, SortOrder.NOTES, "One", ""))
        NoteStore.save(activity, Note(0, SortOrder.NOTES, "Two", ""))
        enterNumber(2, "1")
        assertEquals("Max items to display: 1", rows()[2])
        activity.showNotes()
        assertEquals(listOf("Two\n"), activity.rows())
    }

    @Test
    fun maxLinesLimitsTheBodyLinesShown() {
        // The body has two lines; with a limit of one line the row keeps only "first".
        NoteStore.save(activity, Note(0, SortOrder.NOTES, "Lines", "first\nsecond"))
        enterNumber(3, "1")
        activity.showNotes()
        assertEquals(listOf("Lines\nfirst"), activity.rows())
    }
}
