/*
 * Reads and writes settings in the private SharedPreferences file named settings. A SettingStore
 * binds one SettingOption to a context. selected looks for the stored string among the option's
 * values, and save stores the value at a chosen index, applying the night mode at once when the
 * option is a theme. The companion helpers return defaults, so callers get a value before anything
 * has been saved.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate

/** One choice setting: its entries, the index of its current value, and saving a new one. */
class SettingStore(private val context: Context, private val option: SettingOption) {
    fun loadEntries(): Array<String> = option.getEntries(context)

    /**
     * Gives -1 when the stored string is not among the option's values.
     */
    val selected: Int
        get() = option.values.indexOf(value(context, option))

    fun save(index: Int) {
        // An index outside values throws an index-out-of-bounds exception before anything is
        // stored.
        val value = option.values[index]
        // apply updates the in-memory preferences at once, so value() sees the change immediately,
        // and writes to disk in the background.
        preferences(context).edit().putString(option.key, value).apply()
        // A theme takes effect now. For example, "dark" sets night mode on and any unknown string
        // follows the system. Other options take effect when they are next read.
        if (option is ThemeSetting) applyTheme(value)
    }

    companion object {
        fun preferences(context: Context): SharedPreferences =
            context.getSharedPreferences("settings", Context.MODE_PRIVATE)

        /**
         * Falls back to option.value when the key is unset. The !! relies on that default being
         * non-null.
         */
        fun value(context: Context, option: SettingOption): String =
            preferences(context).getString(option.key, option.value)!!

        /** A number setting; max lines shows 3 lines and max items 100 notes until set. */
        fun number(context: Context, preference: Preference): Int =
            preferences(context).getInt(preference.key, if (preference is MaxLinesSetting) 3 else 100)

        /**
         * Stored as an Int, so reading this key with getString would throw ClassCastException.
         */
        fun setNumber(context: Context, preference: Preference, value: Int) {
            preferences(context).edit().putInt(preference.key, value).apply()
        }

        /** dark, light or followSystem as the night mode. */
        fun applyTheme(value: String) = AppCompatDelegate.setDefaultNightMode(
            when (value) {
                "dark" -> AppCompatDelegate.MODE_NIGHT_YES
                "light" -> AppCompatDelegate.MODE_NIGHT_NO
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
