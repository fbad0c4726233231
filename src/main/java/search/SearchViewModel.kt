/*
 * Keeps the search text and the chosen folder in a ViewModel, so both outlive activity recreation.
 * Observers of text see every edit.
 */
package search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import sorting.SortOrder

/** The search text and folder, kept across recreation of the activity. */
class SearchViewModel : ViewModel() {
    /** The search field's text; the Search screen follows it. */
    val text = MutableLiveData("")

    /**
     * The !! holds because text is created with a non-null value.
     */
    var query: String
        get() = text.value!!
        set(value) {
            // LiveData's setValue must run on the main thread.
            text.value = value
        }

    /**
     * Exposed to Java as a plain field. It starts on NOTES.
     */
    @JvmField
    var sortOrder = SortOrder.NOTES
}
