/*
 * When the WebView finishes loading a page, a print adapter is created from it and laid out on A4
 * paper with no margins at 100 dpi. The layout result goes to PrintLayoutCallback, which writes
 * the PDF into the given file and then shares it.
 */
package app.print;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

import app.export.ShareContext;

public final class WebViewPrinter extends WebViewClient {

    public final WebView webView;
    public final File file;
    public final ShareContext host;

    public WebViewPrinter(WebView webView, File file, ShareContext host) {
        this.webView = webView;
        this.file = file;
        this.host = host;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The print job is named after the file's base name, so "notes.pdf" becomes "notes".
        PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(kotlin.io.FilesKt.getNameWithoutExtension(file));

        final PrintLayoutCallback layoutCallback = new PrintLayoutCallback(adapter, host, file);

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
        builder.setResolution(new PrintAttributes.Resolution("Standard", "Standard", 100, 100));
        PrintAttributes attribs = builder.build();

        // Null old attributes, cancellation signal and extras mean this is a fresh layout with no
        // way to cancel it.
        adapter.onLayout(null, attribs, null, layoutCallback, null);
    }

}
