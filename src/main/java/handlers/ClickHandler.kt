/*
 * Sends dialog button taps to the Deleted or Search screen according to kind.
 */
package handlers

import android.content.DialogInterface
import com.belnedor.keep.fragments.Deleted
import com.belnedor.keep.fragments.Search
import sorting.SortOrder

/**
 * kind picks the behaviour and fixes owner's type: 1 Deleted, whose confirmed "delete all" removes
 * its notes for good; 2 Search, whose filter choice becomes the folder searched.
 */
class ClickHandler(private val kind: Int, private val owner: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every kind but 1 takes the Search branch.
        when (kind) {
            1 -> (owner as Deleted).deleteAll()
            else -> {
                val search = owner as Search
                // which is used as a SortOrder ordinal, so the filter entries must list the
                // folders in enum order.
                search.getSettings().sortOrder = SortOrder.values()[which]
                dialog.dismiss()
                search.refresh()
            }
        }
    }
}
