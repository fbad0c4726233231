/*
 * Adds a toolbar menu that lives as long as the fragment's view, so each screen's items leave with
 * it.
 */
package com.belnedor.keep.fragments

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment

/** Shows [menuRes] in the toolbar while this screen's view exists; a tap on its items runs [onItem]. */
fun Fragment.addMenu(menuRes: Int, onItem: (MenuItem) -> Unit) {
    // Call it from onViewCreated onward; viewLifecycleOwner throws when there is no view.
    requireActivity().addMenuProvider(object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = menuInflater.inflate(menuRes, menu)

        // Up stays with the activity.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == android.R.id.home) return false
            onItem(menuItem)
            // True ends the item's handling here.
            return true
        }
    }, viewLifecycleOwner)
}
