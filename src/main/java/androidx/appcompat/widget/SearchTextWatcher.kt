/*
 * Feeds every edit of the search field into the activity's SearchViewModel; only the after-change
 * callback does any work.
 */
package androidx.appcompat.widget

import android.text.Editable
import android.text.TextWatcher
import com.belnedor.keep.activities.MainActivity

/**
 * The search field's text watcher (kind 1): each edit is stored as the query of [activity]'s
 * SearchViewModel, which the Search screen follows.
 */
class SearchTextWatcher(
    @JvmField val kind: Int,
    @JvmField val activity: MainActivity
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Takes the whole current text, not just the changed range, so the stored query always
        // equals the field.
        activity.viewModel.value.query = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
