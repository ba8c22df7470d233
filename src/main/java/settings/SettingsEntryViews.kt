package settings

import androidx.compose.runtime.Composer
import androidx.tv.material3.Text

/** A settings entry's row: its title. */
object SettingsEntryViews {
    @JvmStatic
    fun SettingsEntryRow(entry: SettingsEntry, composer: Composer, changed: Int) {
        Text(entry.title)
    }
}
