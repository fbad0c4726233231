package app.async

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.showChoiceDialog

/**
 * Loads the entries of the host's store on the IO dispatcher, then passes them
 * together with the store's current selection to [showChoiceDialog].
 */
internal class SuspendLoader(private val mCallback: HostScreen) {

	suspend operator fun invoke() {
		val context = mCallback.store()
		// Only loading runs on IO. The dialog is shown back on the caller's context, and the
		// selection is read after loading.
		val urls = withContext(Dispatchers.IO) { context.loadEntries() }
		val choiceListener = ChoiceListener(mCallback, 0)
		val screenCallback = ScreenCallback(mCallback, 2)
		showChoiceDialog(mCallback, urls, mCallback.store().selected, choiceListener, screenCallback)
	}
}
