/*
 * Lists the deleted notes through NoteList and empties the folder on request; menu taps are handed
 * to ActionCallback.
 */
package com.belnedor.keep.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.database.ActionCallback
import com.belnedor.keep.R
import kotlinx.coroutines.launch
import sorting.SortOrder
import store.NoteStore

/** The notes in DELETED; its menu deletes them all for good. */
class Deleted : NoteList() {
    override fun load() = NoteStore.notes(requireContext(), SortOrder.DELETED, "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addMenu(R.menu.deleted) { ActionCallback(3, this).invoke(it) }
    }

    fun deleteAll() {
        // Runs in the view's scope, so leaving the screen cancels the pending reload; refresh then
        // shows the emptied list.
        viewLifecycleOwner.lifecycleScope.launch {
            NoteStore.deleteAll(requireContext(), SortOrder.DELETED)
            refresh()
        }
    }
}
