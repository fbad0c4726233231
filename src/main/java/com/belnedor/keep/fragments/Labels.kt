/*
 * Shows the LabelStore's names in a plain list that updates whenever the names change; the store
 * lives in the fragment's own ViewModelStore.
 */
package com.belnedor.keep.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import app.database.ActionCallback
import com.belnedor.keep.R
import store.LabelStore

/** The label names; its menu adds one. */
class Labels : Fragment() {
    @JvmField
    val labelStoreLazy = ViewModelLazy(LabelStore::class, { viewModelStore }, { defaultViewModelProviderFactory })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        // Observed with the view's lifecycle, so a recreated view gets a fresh observer and no
        // stale list.
        labelStoreLazy.value.names.observe(viewLifecycleOwner) { names ->
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
        }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addMenu(R.menu.labels) { ActionCallback(4, this).invoke(it) }
    }
}
