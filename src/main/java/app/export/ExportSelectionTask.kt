package app.export

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the selectable names off the main thread, then lets the user pick from them.
suspend fun ExportHost.exportSelection(options: ExportOptions) {
    val activity = hostActivity()
    val checked = withContext(Dispatchers.IO) {
        selectedNames(activity)
    }
    // Back on the caller's context; never reached if loading the names throws.
    runSelection(hostContext(), checked, options.selected, selectionCallback(2, this, options), failureCallback(this, options, 5))
}
