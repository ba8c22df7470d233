package app.settings

import androidx.compose.ui.graphics.painter.Painter

/**
 * destination defaults to Inline and rawIconRes defaults to null.
 */
data class SettingsSectionSpec(
    val category: AppearanceMode,
    val title: String,
    val icon: Painter?,
    val rawIconRes: Int? = null,
    val destination: SettingsSectionDestination = SettingsSectionDestination.Inline
)
