/*
 * Lists the notes that match the search state kept in the activity's SearchViewModel; the folder
 * comes from the filter dialog and the text from the search field.
 */
package com.belnedor.keep.fragments

import android.os.Bundle
import android.view.View
import app.database.ActionCallback
import com.belnedor.keep.R
import com.belnedor.keep.activities.MainActivity
import search.SearchViewModel
import store.NoteStore

/** The notes of the chosen folder whose title or body contains the search field's text. */
class Search : NoteList() {
    fun getSettings(): SearchViewModel = (requireActivity() as MainActivity).viewModel.value

    /**
     * Both values are read at each load, so a changed folder or query shows on the next refresh.
     */
    override fun load() = NoteStore.notes(requireContext(), getSettings().sortOrder, getSettings().query)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addMenu(R.menu.search) { ActionCallback(6, this).invoke(it) }
        // The first value arrives at start, before onResume loads the list, so only later edits reload it.
        getSettings().text.observe(viewLifecycleOwner) { if (isResumed) refresh() }
    }
}
