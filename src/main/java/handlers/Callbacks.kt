/*
 * A shared singleton; cancel, unlike dismiss, also runs the dialog's cancel listener.
 */
package handlers

import android.content.DialogInterface

/** The cancel side of a dialog: it closes the dialog and does nothing else. */
object Callbacks : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
