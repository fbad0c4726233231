/*
 * Base of the note screens: a subclass supplies load, and refresh, run on every resume, reloads it
 * and redraws the grid with the current settings. notes and the adapter rows are built together,
 * so a tapped position maps to its note.
 */
package com.belnedor.keep.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.belnedor.keep.R
import settings.MaxItemsSetting
import settings.MaxLinesSetting
import settings.SettingStore
import settings.ViewSetting
import store.Note

/**
 * A screen of notes, each shown as its title and the first lines of its body, as a list or a grid
 * as the settings say; a tap opens the note.
 */
abstract class NoteList : Fragment() {
    lateinit var grid: GridView
    private var notes = emptyList<Note>()

    abstract fun load(): List<Note>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        grid = GridView(requireContext())
        // Uses notes as of the last refresh, whose order matches the rows shown.
        grid.setOnItemClickListener { _, _, position, _ ->
            findNavController().navigate(R.id.NoteEditor, bundleOf("id" to notes[position].id))
        }
        return grid
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh() {
        val context = requireContext()
        // The grid value gives two columns; any other stored value gives one.
        grid.numColumns = if (SettingStore.value(context, ViewSetting.INSTANCE_1) == "grid") 2 else 1
        val maxLines = SettingStore.number(context, MaxLinesSetting.INSTANCE_1)
        notes = load().take(SettingStore.number(context, MaxItemsSetting.INSTANCE_1))
        // The title, then at most maxLines body lines: body "a\nb\nc" with maxLines 2 gives
        // "T\na\nb".
        val rows = notes.map { note -> (listOf(note.title) + note.body.lines().take(maxLines)).joinToString("\n") }
        grid.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows)
    }
}
