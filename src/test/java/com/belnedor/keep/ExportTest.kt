/*
 * Robolectric tests for sharing a note from the note screen as HTML, JSON, plain text and PDF.
 * Each test starts on the editor of one note titled Trip, whose body holds markup and an ampersand
 * so that escaping shows in the output. export clicks a menu item and waits for a chooser to
 * start. It then unwraps the ACTION_SEND intent inside and finds the shared file in the cache
 * folder from the Uri's last segment. The PDF tests build PrintLayoutCallback and
 * PrintWriteCallback by hand against Trip.pdf and check either the error toast or the started
 * share.
 */
package com.belnedor.keep

import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.export.ShareContext
import app.print.PrintLayoutCallback
import app.print.PrintWriteCallback
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import store.NoteStore

@RunWith(RobolectricTestRunner::class)
class ExportTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity.
     */
    private val activity = launch()

    init {
        // FileProvider keeps each authority's roots in a static map, which outlives the previous test's folders here.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // This is the only note, so jsonExportReadsBack expects it to have id 1.
        activity.takeNote("Trip", "<b>bags</b> & tickets")
        // Position 0 is the top row, here the only note.
        activity.openNote(0)
    }

    /** Runs the note screen's menu item and gives the offered intent and the file that it shares. */
    private fun export(menuId: Int): Pair<Intent, File> {
        // The share can start later, so the test polls for it instead of reading it at once.
        activity.clickMenu(menuId)
        var chooser: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // chooser.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        // The started intent is the chooser, and the ACTION_SEND intent travels in its
        // EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Only the last path segment is used, so the file must sit directly in cacheDir under that
        // name.
        val name = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.lastPathSegment!!
        return send to File(activity.cacheDir, name)
    }

    @Test
    fun htmlExportEscapesTheNote() {
        val (send, file) = export(R.id.export_html)
        assertEquals("text/html", send.type)
        // The title goes in h1 and the body in p, with <, > and & escaped, so <b> becomes
        // &lt;b&gt;.
        assertTrue(file.readText().contains("<h1>Trip</h1>\n<p>&lt;b&gt;bags&lt;/b&gt; &amp; tickets</p>"))
    }

    @Test
    fun jsonExportReadsBack() {
        // The label must exist before the labels action runs; with no labels the action shows a
        // toast instead of a dialog.
        NoteStore.addLabel(activity, "Travel")
        activity.clickMenu(R.id.labels)
        // The dialog appears later. Then its first item, Travel, is checked and OK confirms the
        // choice.
        waitUntil { latestDialogOrNull()?.isShowing == true }
        (latestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        (latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The labels are saved in a suspending transaction, so the test polls until note 1 reads
        // back Travel.
        waitUntil { NoteStore.labelsOf(activity, 1) == listOf("Travel") }
        val (send, file) = export(R.id.export_json)
        assertEquals("application/json", send.type)
        val json = JSONObject(file.readText())
        assertEquals("Trip", json.getString("title"))
        // Unlike the HTML export, the JSON body keeps the markup and the ampersand raw.
        assertEquals("<b>bags</b> & tickets", json.getString("body"))
        assertEquals("Travel", json.getJSONArray("labels").getString(0))
    }

    @Test
    fun textExportHoldsTitleAndBody() {
        val (send, file) = export(R.id.export_text)
        assertEquals("text/plain", send.type)
        // The text is the title, one blank line, the body and a trailing newline.
        assertEquals("Trip\n\n<b>bags</b> & tickets\n", file.readText())
    }

    @Test
    fun labelsActionWithoutLabelsTellsTheUser() {
        activity.clickMenu(R.id.labels)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // This toast text comes from the labels action when no label is stored.
        assertEquals("There are no labels yet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun printCallbacksShareThePdfOrTellOfFailure() {
        activity.clickMenu(R.id.export_pdf)
        val host = ShareContext(activity.screen())
        val pdf = File(activity.cacheDir, "Trip.pdf")
        // A failed layout shows the generic error toast.
        PrintLayoutCallback(null, host, pdf).onLayoutFailed("no layout")
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        // Clears the recorded toasts, so the next assertion can only pass on a new toast.
        ShadowToast.reset()
        // Each callback gets its own descriptor, opened read-write and creating the file if it is
        // missing.
        val open = { ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE) }
        PrintWriteCallback(host, pdf, open()).onWriteFailed("no pages")
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        // Gives the file content before the successful write reports that it finished.
        pdf.writeText("%PDF")
        PrintWriteCallback(host, pdf, open()).onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        // No wait is needed here: the chooser has already started once onWriteFinished returns.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
    }

    @Test
    fun pdfWriteReplacesALongerEarlierExport() {
        // The stale file holds 35 characters and the new write holds 8.
        val pdf = File(activity.cacheDir, "Trip.pdf").apply { writeText("%PDF from an earlier, longer export") }
        val adapter = object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {}
            // Writes straight to the descriptor the callback opened for pdf, then reports every
            // page as finished.
            override fun onWrite(pages: Array<PageRange>, destination: ParcelFileDescriptor, cancel: CancellationSignal?, callback: WriteResultCallback) {
                FileOutputStream(destination.fileDescriptor).write("%PDF new".toByteArray())
                callback.onWriteFinished(pages)
            }
        }
        // Finishing the layout is expected to run the adapter's onWrite into pdf and then share
        // the file.
        PrintLayoutCallback(adapter, ShareContext(activity.screen()), pdf).onLayoutFinished(PrintDocumentInfo.Builder(pdf.name).build(), true)
        // Without truncation the file would read %PDF newm an earlier, longer export, since only
        // its first 8 characters would be overwritten.
        assertEquals("%PDF new", pdf.readText())
        assertEquals("application/pdf", shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
    }
}
