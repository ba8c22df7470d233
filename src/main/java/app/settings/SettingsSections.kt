package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** A settings section's header as its lowered caller (StringArgAction mode 3) names it: [settingsSectionHeader]. */
object SettingsSections {
    /** [title] over [subtitle] ([settingsSectionHeader]); the flags and composer are the caller's. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun settingsSection(changed: Int, defaults: Int, composer: Composer, title: String, subtitle: String, modifier: ui.Modifier2) {
        settingsSectionHeader(title, subtitle, modifier as Modifier)
    }
}
