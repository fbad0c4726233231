package app.print;

import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.widget.Toast;

import com.belnedor.keep.R;

import java.io.File;

import app.export.ShareContext;
import app.export.ExportHost;

/**
 * Shares the written PDF on success, or shows a short generic message on failure.
 */
public final class PrintWriteCallback extends PrintDocumentAdapter.WriteResultCallback {

    public final ShareContext host;
    public final File file;

    public PrintWriteCallback(ShareContext host, File file) {
        this.host = host;
        this.file = file;
    }

    @Override
    public final void onWriteFinished(PageRange[] pages) {
        // The reported page ranges are ignored, and the whole file is shared as application/pdf.
        ExportHost.shareFile(host.owner, file, "application/pdf");
    }

    @Override
    public final void onWriteFailed(CharSequence error) {
        Toast.makeText(
                host.owner.requireContext(),
                R.string.something_went_wrong,
                Toast.LENGTH_SHORT
        ).show();
    }

}
