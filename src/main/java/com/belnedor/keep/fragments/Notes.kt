/*
 * The start screen listing NOTES; it also wires the activity's shared take-note button to open a
 * blank editor, which gets no id argument.
 */
package com.belnedor.keep.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.database.ActionCallback
import com.belnedor.keep.R
import com.belnedor.keep.activities.MainActivity
import sorting.SortOrder
import store.NoteStore

/** The start screen: the notes in NOTES; the take-note button opens a new note. */
class Notes : NoteList() {
    override fun load() = NoteStore.notes(requireContext(), SortOrder.NOTES, "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addMenu(R.menu.notes) { ActionCallback(5, this).invoke(it) }
        (requireActivity() as MainActivity).binding.TakeNoteFAB.setOnClickListener {
            findNavController().navigate(R.id.NoteEditor)
        }
    }
}
