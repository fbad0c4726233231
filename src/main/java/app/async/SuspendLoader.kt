package app.async

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.showChoiceDialog

/**
 * Loads the entries of the host's store on the IO dispatcher, then passes them
 * together with the store's current selection to [showChoiceDialog].
 */
internal class SuspendLoader(private val host: HostScreen) {

	suspend operator fun invoke() {
		val store = host.store()
		// Only loading runs on IO. The dialog is shown back on the caller's context, and the
		// selection is read after loading.
		val entries = withContext(Dispatchers.IO) { store.loadEntries() }
		val choiceListener = ChoiceListener(host, 0)
		val screenCallback = ScreenCallback(host, 2)
		showChoiceDialog(host, entries, host.store().selected, choiceListener, screenCallback)
	}
}
