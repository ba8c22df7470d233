package app.settings

import com.sysalin.tv.domain.model.CustomThemeColors

/** Settings action that saves custom theme colors. */
data class SaveCustomTheme(val colors: CustomThemeColors) : SettingsAction()
