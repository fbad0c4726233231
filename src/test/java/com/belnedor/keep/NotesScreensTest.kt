/*
 * Robolectric tests of the note list, editor, deleted folder, labels and search screens, plus
 * NoteStore transactions. takeNote, rows and openNote are MainActivity extensions that ExportTest
 * uses too. takeNote enters a note through the take-note button and leaves by Up, rows reads each
 * list item as a string, and openNote taps a list position and returns the editor. When a test
 * needs notes in several folders, it saves them straight through NoteStore. The transaction tests
 * call runInTransaction directly to check rollback and nesting.
 */
package com.belnedor.keep

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.database.TransactionContextElement
import app.database.runInTransaction
import com.belnedor.keep.activities.MainActivity
import com.belnedor.keep.fragments.NoteEditor
import com.belnedor.keep.fragments.NoteList
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import sorting.SortOrder
import store.Note
import store.NoteStore

/** Opens the note screen for a new note, types it and leaves. */
fun MainActivity.takeNote(title: String, body: String) {
    // idle lets the navigation to the editor finish before screen() is read.
    binding.TakeNoteFAB.performClick()
    idle()
    val editor = screen() as NoteEditor
    editor.title.setText(title)
    editor.body.setText(body)
    // Leaving by Up is what stores the note.
    onSupportNavigateUp()
    idle()
}

fun MainActivity.rows(): List<String> {
    val grid = (screen() as NoteList).grid
    // Each row is the adapter item's string, for example Shopping, milk and bread on three lines.
    return (0 until grid.adapter.count).map { grid.adapter.getItem(it).toString() }
}

fun MainActivity.openNote(position: Int): NoteEditor {
    (screen() as NoteList).grid.performItemClick(null, position, 0)
    // idle lets the editor open before it is returned.
    idle()
    return screen() as NoteEditor
}

@RunWith(RobolectricTestRunner::class)
class NotesScreensTest {
    @Test
    fun takenNoteIsListedInNotes() {
        val activity = launch()
        // A note with an empty title and body is not listed.
        activity.takeNote("", "")
        assertEquals(emptyList<String>(), activity.rows())
        activity.takeNote("Shopping", "milk\nbread")
        assertEquals(R.id.Notes, activity.navController.currentDestination!!.id)
        assertEquals(listOf("Shopping\nmilk\nbread"), activity.rows())
    }

    @Test
    fun deletedNoteIsInDeletedUntilDeleteAll() {
        val activity = launch()
        activity.takeNote("Old", "text")
        activity.openNote(0)
        // Delete moves the note out of Notes and into Deleted, where it is still listed.
        activity.clickMenu(R.id.delete)
        assertEquals(emptyList<String>(), activity.rows())
        activity.navController.navigate(R.id.Deleted)
        idle()
        assertEquals(listOf("Old\ntext"), activity.rows())
        // delete_all asks for confirmation before anything is removed.
        activity.clickMenu(R.id.delete_all)
        val confirm = latestDialog() as AlertDialog
        assertTrue(confirm.isShowing)
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The removal runs as a suspending transaction, so the rows are polled until they are
        // empty.
        waitUntil { activity.rows().isEmpty() }
        // An empty search text matches every note of the folder, so this shows that Deleted holds
        // nothing.
        assertEquals(emptyList<Note>(), NoteStore.notes(activity, SortOrder.DELETED, ""))
    }

    @Test
    fun addedLabelIsListed() {
        val activity = launch()
        activity.navController.navigate(R.id.Labels)
        idle()
        activity.clickMenu(R.id.add_label)
        val cancelled = latestDialog() as AlertDialog
        // Cancelling first shows that a cancelled dialog adds nothing: only Home is listed
        // afterwards.
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        activity.clickMenu(R.id.add_label)
        val dialog = latestDialog() as AlertDialog
        dialogField().setText("Home")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // On the labels screen, the fragment's root view is the list itself.
        val list = activity.screen().requireView() as ListView
        assertEquals(listOf("Home"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }

    @Test
    fun searchFindsTextInTheFolderChosenInTheFilter() {
        val activity = launch()
        for (folder in SortOrder.values()) {
            // Each folder gets one Milk note named after it, such as Milk deleted, and one Bread
            // note that never matches.
            NoteStore.save(activity, Note(0, folder, "Milk " + folder.name.lowercase(), "buy"))
            NoteStore.save(activity, Note(0, folder, "Bread", "bake"))
        }
        activity.clickMenu(R.id.search)
        // Upper-case MILK still matches Milk, because the query lower-cases both sides.
        activity.binding.EnterSearchKeyword.setText("MILK")
        idle()
        // Search starts in the Notes folder.
        assertEquals(listOf("Milk notes\nbuy"), activity.rows())
        for (folder in listOf(SortOrder.DELETED, SortOrder.ARCHIVED)) {
            activity.clickMenu(R.id.filter)
            val filter = latestDialog() as AlertDialog
            assertTrue(filter.isShowing)
            // The dialog checks the folder chosen before. For DELETED (index 1) that is position
            // 0, Notes. For ARCHIVED (index 2) it is position 1, Deleted, picked in the first pass
            // of the loop.
            assertEquals(SortOrder.values().indexOf(folder) - 1, filter.listView.checkedItemPosition)
            // Choosing an item applies the folder and closes the dialog.
            filter.listView.performItemClick(null, folder.ordinal, 0)
            idle()
            assertTrue(!filter.isShowing)
            assertEquals(listOf("Milk " + folder.name.lowercase() + "\nbuy"), activity.rows())
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tappedLinkInNoteIsOpened() {
        val activity = launch()
        activity.takeNote("Links", "see https://example.com now")
        val body = activity.openNote(0).body
        idle()
        // Offset 8 lies inside the link, after the leading word and its space.
        val x = body.totalPaddingLeft + body.layout.getPrimaryHorizontal(8)
        val y = body.totalPaddingTop + body.layout.getLineTop(0) + 1f
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms later at the same point make a tap on the link.
        body.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        body.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://example.com"), opened.data)
    }

    @Test
    fun transactionIsRolledBackWhenItsBlockThrows() {
        val activity = launch()
        val db = NoteStore.database(activity)
        // error throws IllegalStateException, which comes out of runInTransaction and runBlocking
        // unchanged.
        assertThrows(IllegalStateException::class.java) {
            runBlocking {
                runInTransaction(db, Executors.newSingleThreadExecutor()) {
                    NoteStore.addLabel(activity, "Lost")
                    error("failed")
                }
            }
        }
        // The label written inside the failed block must not have survived.
        assertEquals(emptyList<String>(), NoteStore.labels(activity))
    }

    @Test
    fun nestedTransactionsShareOneReferenceCountedElement() {
        val activity = launch()
        val db = NoteStore.database(activity)
        val executor = Executors.newSingleThreadExecutor()
        val counts = mutableListOf<Int>()
        // The outer element is returned from runBlocking so that it can be inspected after both
        // transactions end.
        val element = runBlocking {
            runInTransaction(db, executor) {
                val outer = currentCoroutineContext()[TransactionContextElement]!!
                // Only the outer transaction is open here, so the count is 1.
                counts += outer.referenceCount.get()
                runInTransaction(db, executor) {
                    // The nested call reuses the outer element and raises its count to 2.
                    counts += currentCoroutineContext()[TransactionContextElement]!!.referenceCount.get()
                    assertTrue(currentCoroutineContext()[TransactionContextElement] === outer)
                }
                // The count drops back to 1 once the nested transaction ends.
                counts += outer.referenceCount.get()
                outer
            }
        }
        assertEquals(listOf(1, 2, 1), counts)
        // After the outer transaction ends the count is 0 and its control job has been cancelled.
        assertEquals(0, element.referenceCount.get())
        assertTrue((element.controlJob as Job).isCancelled)
    }
}
