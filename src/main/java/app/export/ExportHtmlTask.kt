package app.export

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Writes the HTML export off the main thread, then shares the resulting file.
suspend fun ExportHost.exportHtml(options: ExportOptions) {
    val activity = hostActivity()
    val file = withContext(Dispatchers.IO) {
        writeHtmlFile(activity, options)
    }
    // Back on the caller's context; skipped entirely if the write throws.
    ExportHost.share(this, file, "text/html")
}
