/*
 * Activities that extend this pick up the stored theme on each creation, recreation included,
 * because the setting is read anew every time.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import settings.SettingStore
import settings.ThemeSetting

/** The app's activity base: the saved theme setting is applied before any view exists. */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        SettingStore.applyTheme(SettingStore.value(this, ThemeSetting.INSTANCE_1))
        super.onCreate(savedInstanceState)
    }
}
