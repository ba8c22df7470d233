/*
 * Describes one settings section: category, title, optional icon or raw resource, and destination,
 * defaulting to Inline.
 */
package app.settings

import androidx.compose.ui.graphics.painter.Painter

data class SettingsSectionSpec(
    @JvmField val category: SettingsCategory,
    val title: String,
    val icon: Painter?,
    val rawIconRes: Int? = null,
    val destination: SettingsSectionDestination = SettingsSectionDestination.Inline
)
