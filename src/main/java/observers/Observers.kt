/*
 * Shows a dialog with one text field under the title add_label. Pressing OK passes the typed text
 * to a callback, and pressing cancel runs the given listener. The dialog is shown before it is
 * returned.
 */
package observers

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.belnedor.keep.R

object Observers {
    /** Asks for a text: OK hands it to [onText], cancel runs [onCancel]. */
    @JvmStatic
    fun observe(context: Context, onText: (String) -> Unit, onCancel: DialogInterface.OnClickListener): AlertDialog {
        // The field is created without a layout, so the dialog's view holds only this EditText.
        val field = EditText(context)
        return AlertDialog.Builder(context)
            .setTitle(R.string.add_label)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ -> onText(field.text.toString()) }
            .setNegativeButton(android.R.string.cancel, onCancel)
            .show()
    }
}
