/*
 * Edits one note in two EditTexts and saves it to NoteStore on pause, before a move and before any
 * export, so exports see what is shown. Export and label items run as coroutines, and PDF goes
 * through a WebView and WebViewPrinter. As ExportHost it stores the labels chosen in the dialog.
 */
package com.belnedor.keep.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.export.ExportHost
import app.export.ExportOptions
import app.export.ShareContext
import app.export.exportFile
import app.export.exportHtml
import app.export.exportJson
import app.export.exportSelection
import app.export.exportText
import app.export.noteHtml
import app.print.WebViewPrinter
import com.belnedor.keep.R
import kotlinx.coroutines.launch
import sorting.SortOrder
import store.Note
import store.NoteStore
import text.linkmovement.LinkTouchMovementMethod

/**
 * One note's title and body, saved when the screen is left (an untouched new note is not). Web
 * addresses in the body are links that open when tapped. Its menu moves, labels and exports the note.
 */
class NoteEditor : Fragment(), ExportHost {
    private lateinit var note: Note
    lateinit var title: EditText
    lateinit var body: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // With no arguments the id is 0; when NoteStore.note returns null, a blank note with id 0
        // in NOTES is edited instead.
        note = NoteStore.note(context, arguments?.getLong("id") ?: 0)
            ?: Note(0, SortOrder.NOTES, "", "")
        title = EditText(context)
        title.setHint(R.string.title)
        title.setText(note.title)
        body = EditText(context)
        body.setHint(R.string.body)
        body.gravity = Gravity.TOP
        body.setText(note.body)
        // Links are added to the loaded text first, since doAfterTextChanged fires only on later
        // edits.
        Linkify.addLinks(body.text, Linkify.WEB_URLS)
        // Rescans the body after every edit so newly typed addresses become links too.
        body.doAfterTextChanged { Linkify.addLinks(it!!, Linkify.WEB_URLS) }
        body.movementMethod = LinkTouchMovementMethod { link ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // Height 0 with weight 1 lets the body fill the space left under the title.
            addView(body, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addMenu(R.menu.note) { item ->
            when (item.itemId) {
                R.id.archive -> moveTo(SortOrder.ARCHIVED)
                R.id.delete -> moveTo(SortOrder.DELETED)
                R.id.labels -> lifecycleScope.launch { exportSelection(options()) }
                R.id.export_html -> lifecycleScope.launch { exportHtml(options()) }
                R.id.export_json -> lifecycleScope.launch { exportJson(options()) }
                R.id.export_text -> lifecycleScope.launch { exportText(options()) }
                R.id.export_pdf -> exportPdf()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, leaving the screen included, so edits need no explicit save.
        save()
    }

    private fun save() {
        note.title = title.text.toString()
        note.body = body.text.toString()
        // A new note that is still empty is not stored; once save has given it an id, later saves
        // always go through, even if both fields are cleared.
        if (note.id != 0L || note.title.isNotEmpty() || note.body.isNotEmpty()) {
            note.id = NoteStore.save(requireContext(), note)
        }
    }

    private fun moveTo(folder: SortOrder) {
        note.folder = folder
        save()
        // Pops after saving; the pause that follows saves once more with the same id and folder.
        findNavController().popBackStack()
    }

    /** The saved note with its labels. */
    private fun options(): ExportOptions {
        // Saving first gives a new note its id before its labels are read by that id.
        save()
        return ExportOptions(note, NoteStore.labelsOf(requireContext(), note.id))
    }

    /** The note's HTML is printed to a PDF file by a WebView once loaded, then shared. */
    private fun exportPdf() {
        val options = options()
        val webView = WebView(requireContext())
        webView.webViewClient = WebViewPrinter(webView, exportFile(requireContext(), options, "pdf"), ShareContext(this))
        webView.loadDataWithBaseURL(null, noteHtml(options), "text/html", "UTF-8", null)
    }

    override fun hostActivity() = requireActivity()

    override fun hostContext() = requireContext()

    override fun storeLabels(options: ExportOptions) {
        // Written in a coroutine of the fragment's scope, using the id that the save in options()
        // gave the note.
        lifecycleScope.launch { NoteStore.setLabels(requireContext(), options.note.id, options.selected) }
    }
}
