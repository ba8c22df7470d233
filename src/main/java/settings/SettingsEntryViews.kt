package settings

import androidx.tv.material3.Text
import runtime.Composer

/** A settings entry's row: its title. */
object SettingsEntryViews {
    @JvmStatic
    fun SettingsEntryRow(entry: SettingsEntry, composer: Composer, changed: Int) {
        Text(entry.title)
    }
}
