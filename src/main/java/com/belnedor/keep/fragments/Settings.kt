/*
 * Shows the two choice settings and then the two number settings as one list, redrawn from
 * SettingStore after each change. A choice tap records the tapped store in tapped and starts
 * SuspendLoader with this screen as HostScreen. A number tap opens a dialog that writes straight
 * to SettingStore.
 */
package com.belnedor.keep.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.async.HostScreen
import app.async.SuspendLoader
import kotlinx.coroutines.launch
import settings.MaxItemsSetting
import settings.MaxLinesSetting
import settings.Preference
import settings.SettingOption
import settings.SettingStore
import settings.ThemeSetting
import settings.ViewSetting

/** The four settings with their current values; a tap changes one. */
class Settings : Fragment(), HostScreen {
    private lateinit var list: ListView
    private var tapped: SettingStore? = null
    private val options = listOf<SettingOption>(ThemeSetting.INSTANCE_1, ViewSetting.INSTANCE_1)
    private val numbers = listOf<Preference>(MaxItemsSetting.INSTANCE_1, MaxLinesSetting.INSTANCE_1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = ListView(requireContext())
        list.setOnItemClickListener { _, _, position, _ ->
            if (position < options.size) choose(options[position]) else askNumber(numbers[position - options.size])
        }
        refresh()
        return list
    }

    /**
     * Valid only after a choice tap has set tapped; from then on it holds the last store tapped.
     */
    override fun store() = tapped!!

    override fun hostContext() = requireContext()

    // The list's own context, as a theme choice may have recreated the activity by the time the dialog closes.
    override fun refresh() {
        val context = list.context
        val rows = options.map { option ->
            context.getString(option.title) + ": " + option.getEntries(context)[SettingStore(context, option).selected]
        } + numbers.map { context.getString(it.title) + ": " + SettingStore.number(context, it) }
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows)
    }

    private fun choose(option: SettingOption) {
        // Set before the loader starts, so store() answers for this option while the dialog is
        // open.
        tapped = SettingStore(requireContext(), option)
        viewLifecycleOwner.lifecycleScope.launch { SuspendLoader(this@Settings)() }
    }

    /** Asks for a whole number of at least 1. */
    private fun askNumber(preference: Preference) {
        val field = EditText(requireContext())
        field.inputType = InputType.TYPE_CLASS_NUMBER
        field.setText(SettingStore.number(requireContext(), preference).toString())
        AlertDialog.Builder(requireContext())
            .setTitle(preference.title)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                field.text.toString().toIntOrNull()?.takeIf { it > 0 }?.let {
                    SettingStore.setNumber(requireContext(), preference, it)
                    refresh()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
