/*
 * Connects the export code to a screen; share and shareFile differ only in where the share sheet's
 * context comes from.
 */
package app.export

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/** A screen whose note can be exported and shared. */
interface ExportHost {
    fun hostActivity(): Activity

    fun hostContext(): Context

    /** Stores options.selected as the labels of the note. */
    fun storeLabels(options: ExportOptions)

    companion object {
        fun share(host: ExportHost, file: File, mime: String) = send(host.hostContext(), file, mime)

        @JvmStatic
        fun shareFile(owner: Fragment, file: File, mime: String) = send(owner.requireContext(), file, mime)

        /** Offers [file] to other apps with ACTION_SEND, through the app's FileProvider. */
        private fun send(context: Context, file: File, mime: String) {
            // The authority must match a FileProvider declared for this package, and the file must
            // lie in one of its paths, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            val send = Intent(Intent.ACTION_SEND)
                .setType(mime)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The read grant lets the receiving app open the content URI.
            context.startActivity(Intent.createChooser(send, file.name))
        }
    }
}
