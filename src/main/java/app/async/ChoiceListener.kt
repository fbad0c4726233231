/*
 * Turns a tap on a choice dialog's entry into a stored value; which is the entry's index.
 */
package app.async

import android.content.DialogInterface

/** Saves the picked entry (kind 0) in the host's store, which applies it, and closes the dialog. */
class ChoiceListener(private val host: HostScreen, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        host.store().save(which)
        dialog.dismiss()
    }
}
