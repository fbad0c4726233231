/*
 * Keeps the label names as LiveData. They are loaded from NoteStore when the store is created and
 * reloaded in full after each add.
 */
package store

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** The label names of the notes database. */
class LabelStore(application: Application) : AndroidViewModel(application) {
    val names = MutableLiveData(NoteStore.labels(application))

    fun add(name: String) {
        // Blank or whitespace-only names are dropped. Other names are stored trimmed, so "  Home "
        // is stored as "Home".
        if (name.isBlank()) return
        NoteStore.addLabel(getApplication(), name.trim())
        // Re-reading the whole list puts the new name in its sorted place.
        names.value = NoteStore.labels(getApplication())
    }
}
