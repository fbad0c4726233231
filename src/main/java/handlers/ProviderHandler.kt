/*
 * A text callback for a one-field dialog; whatever the kind, owner must be a LabelStore or the
 * cast throws.
 */
package handlers

import store.LabelStore

/** Takes the text of a dialog; kind 1 adds it to owner, a LabelStore, as a label. */
class ProviderHandler(private val kind: Int, private val owner: Any) : (String) -> Unit {
    override fun invoke(text: String) {
        (owner as LabelStore).add(text)
    }
}
