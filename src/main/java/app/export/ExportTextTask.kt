package app.export

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Writes the plain-text export off the main thread, then shares the resulting file.
suspend fun ExportHost.exportText(options: ExportOptions) {
    val activity = hostActivity()
    val file = withContext(Dispatchers.IO) {
        writeTextFile(activity, options)
    }
    // Back on the caller's context; skipped entirely if the write throws.
    ExportHost.share(this, file, "text/plain")
}
