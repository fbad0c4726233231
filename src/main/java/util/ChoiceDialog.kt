package util

import androidx.appcompat.app.AlertDialog
import app.async.ChoiceListener
import app.async.HostScreen
import app.async.ScreenCallback

/** A single-choice dialog of [entries] with [selected] checked. */
fun showChoiceDialog(
    host: HostScreen,
    entries: Array<String>,
    selected: Int,
    listener: ChoiceListener,
    callback: ScreenCallback
): AlertDialog = AlertDialog.Builder(host.hostContext())
    .setSingleChoiceItems(entries, selected, listener)
    .setOnDismissListener(callback)
    .show()
