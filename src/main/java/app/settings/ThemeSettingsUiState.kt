/*
 * Holds the theme settings state as one immutable value: the chosen theme, font and settings
 * style, each with its list of choices, plus colour and amoled flags.
 */
package app.settings

import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.SettingsUiStyle

/**
 * No field has a default, so every construction must pass all eleven values.
 */
data class ThemeSettingsUiState(
    val themesLoaded: Boolean,
    val selectedTheme: AppTheme,
    val customThemeColors: CustomThemeColors,
    val customThemeGradientEnabled: Boolean,
    val availableThemes: List<*>,
    val selectedFont: AppFont,
    val availableFonts: List<*>,
    val amoledMode: Boolean,
    val amoledSurfacesMode: Boolean,
    val settingsUiStyle: SettingsUiStyle,
    val availableSettingsUiStyles: List<*>
)
