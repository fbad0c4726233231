package app.export

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Writes the JSON export off the main thread, then shares the resulting file.
suspend fun ExportHost.exportJson(options: ExportOptions) {
    val activity = hostActivity()
    val file = withContext(Dispatchers.IO) {
        writeJsonFile(activity, options)
    }
    // Back on the caller's context; skipped entirely if the write throws.
    ExportHost.share(this, file, "application/json")
}
