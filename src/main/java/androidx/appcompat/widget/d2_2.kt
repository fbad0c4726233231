package androidx.appcompat.widget

import android.text.Editable
import android.text.TextWatcher
import com.belnedor.keep.activities.MainActivity

/**
 * The search field's text watcher (kind 1): each edit is stored as the query of [b]'s
 * SearchViewModel, which the Search screen follows.
 */
class d2_2(
    @JvmField val a: Int,
    @JvmField val b: MainActivity
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        b.viewModel.value.query = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
