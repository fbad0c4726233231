/*
 * Redraws the host whenever the choice dialog closes, whether by a pick or by cancel.
 */
package app.async

import android.content.DialogInterface

/** Refreshes the host (kind 2) when the choice dialog closes. */
class ScreenCallback(private val host: HostScreen, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        host.refresh()
    }
}
