package app.print;

import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.Toast;

import com.belnedor.keep.R;

import java.io.File;
import java.io.IOException;

import app.export.ShareContext;

/**
 * Receives the layout result and, on success, writes every page into file.
 */
public final class PrintLayoutCallback extends PrintDocumentAdapter.LayoutResultCallback {

    public final ShareContext host;
    public final File file;
    public final PrintDocumentAdapter adapter;

    public PrintLayoutCallback(PrintDocumentAdapter adapter, ShareContext host, File file) {
        this.host = host;
        this.file = file;
        this.adapter = adapter;
    }

    @Override
    public final void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
        try {
            // Opening without MODE_CREATE needs an existing file, so an empty one is created
            // first.
            if (!file.exists()) {
                file.createNewFile();
            }
            // Truncating drops what a longer earlier export of the same name left behind.
            final ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
            final PrintWriteCallback listener = new PrintWriteCallback(host, file, descriptor);
            // The write result goes to PrintWriteCallback, which closes the descriptor and
            // shares the file on success.
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, null, listener);
        } catch (IOException e) {
            // An IOException from creating or opening the file escapes unchanged, because this
            // override cannot declare checked exceptions.
            throw PrintLayoutCallback.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public final void onLayoutFailed(CharSequence error) {
        // The failure text is not shown; the user sees only a short generic message.
        Toast.makeText(
                host.owner.requireContext(),
                R.string.something_went_wrong,
                Toast.LENGTH_SHORT
        ).show();
    }

    // Rethrows a checked exception unchanged from a callback that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }

}
