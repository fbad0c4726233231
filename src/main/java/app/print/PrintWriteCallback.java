package app.print;

import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.widget.Toast;

import com.belnedor.keep.R;

import java.io.File;
import java.io.IOException;

import app.export.ShareContext;
import app.export.ExportHost;

/**
 * Closes the file's descriptor, then shares the written PDF on success, or shows a short generic
 * message on failure.
 */
public final class PrintWriteCallback extends PrintDocumentAdapter.WriteResultCallback {

    public final ShareContext host;
    public final File file;
    public final ParcelFileDescriptor descriptor;

    public PrintWriteCallback(ShareContext host, File file, ParcelFileDescriptor descriptor) {
        this.host = host;
        this.file = file;
        this.descriptor = descriptor;
    }

    @Override
    public final void onWriteFinished(PageRange[] pages) {
        closeDescriptor();
        // The reported page ranges are ignored, and the whole file is shared as application/pdf.
        ExportHost.shareFile(host.owner, file, "application/pdf");
    }

    @Override
    public final void onWriteFailed(CharSequence error) {
        closeDescriptor();
        Toast.makeText(
                host.owner.requireContext(),
                R.string.something_went_wrong,
                Toast.LENGTH_SHORT
        ).show();
    }

    private void closeDescriptor() {
        try {
            descriptor.close();
        } catch (IOException ignored) {
            // The pages are already written through the descriptor.
        }
    }

}
