/*
 * Writes a note to a cache file as HTML, JSON or text, and runs the label dialog whose result
 * ExportHost stores; ExportOptions carries the note and the labels each writer appends.
 */
package app.export

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.belnedor.keep.R
import org.json.JSONArray
import org.json.JSONObject
import store.NoteStore
import java.io.File

/** The file named after the note in the app's cache folder. */
fun exportFile(context: Context, options: ExportOptions, extension: String): File =
    File(context.cacheDir, options.note.title.ifBlank { "note" }.replace('/', '_') + "." + extension)

/** The note as an HTML page: title, body and labels, escaped. */
fun noteHtml(options: ExportOptions): String {
    val note = options.note
    // Escaping comes before newlines become <br>, so the added tags are not escaped themselves:
    // body "a<b\nc" gives "a&lt;b<br>c".
    return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + TextUtils.htmlEncode(note.title) +
        "</title></head>\n<body><h1>" + TextUtils.htmlEncode(note.title) + "</h1>\n<p>" +
        TextUtils.htmlEncode(note.body).replace("\n", "<br>") + "</p>\n<p>" +
        TextUtils.htmlEncode(options.selected.joinToString(", ")) + "</p></body></html>\n"
}

/**
 * Writing overwrites any file of that name: title "a/b" gives "a_b.html" in the cache folder.
 */
fun writeHtmlFile(activity: Activity, options: ExportOptions): File =
    exportFile(activity, options, "html").apply { writeText(noteHtml(options)) }

fun writeJsonFile(activity: Activity, options: ExportOptions): File = exportFile(activity, options, "json").apply {
    val json = JSONObject().put("title", options.note.title).put("body", options.note.body)
        .put("labels", JSONArray(options.selected))
    // Indented by two spaces; the labels go in as a JSON array of strings.
    writeText(json.toString(2))
}

fun writeTextFile(activity: Activity, options: ExportOptions): File = exportFile(activity, options, "txt").apply {
    // The labels paragraph appears only when there are labels: title "T", body "B" and labels x
    // and y give "T\n\nB\n\nx, y\n".
    val labels = if (options.selected.isEmpty()) "" else "\n\n" + options.selected.joinToString(", ")
    writeText(options.note.title + "\n\n" + options.note.body + labels + "\n")
}

/** Every label name. */
fun selectedNames(activity: Activity): List<String> = NoteStore.labels(activity)

/** A multi-choice dialog of [names] with [selected] checked; with no names, [onEmpty] runs instead. */
fun runSelection(
    context: Context,
    names: List<String>,
    selected: List<String>,
    onChosen: (List<String>) -> Unit,
    onEmpty: () -> Unit
) {
    // With no names no dialog opens; the return hands back onEmpty's Unit.
    if (names.isEmpty()) return onEmpty()
    // Taps update checked in place and OK reads it, so Cancel leaves the caller's selection alone.
    val checked = BooleanArray(names.size) { names[it] in selected }
    AlertDialog.Builder(context)
        .setTitle(R.string.labels)
        .setMultiChoiceItems(names.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
        .setPositiveButton(android.R.string.ok) { _, _ -> onChosen(names.filterIndexed { index, _ -> checked[index] }) }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

/** Kind 2: the chosen names become the labels of the note. */
fun selectionCallback(kind: Int, host: ExportHost, options: ExportOptions): (List<String>) -> Unit = { names ->
    options.selected = names
    host.storeLabels(options)
}

/** Kind 5: tells the user that there are no labels to choose yet. */
fun failureCallback(host: ExportHost, options: ExportOptions, kind: Int): () -> Unit = {
    Toast.makeText(host.hostContext(), R.string.no_labels, Toast.LENGTH_SHORT).show()
}
