/*
 * Lets dialog listeners reach the setting being chosen, a context and a redraw without knowing the
 * screen.
 */
package app.async

import android.content.Context
import settings.SettingStore

/** A screen that offers the entries of a store to choose from. */
interface HostScreen {
    /** The store of the setting being chosen. */
    fun store(): SettingStore

    fun hostContext(): Context

    /** Shows the stored values again. */
    fun refresh()
}
