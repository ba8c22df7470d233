package app.settings

import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.availableAppThemes
import com.sysalin.tv.domain.model.resolveCustomThemeColors

internal suspend fun AppSettingsHolder.applyCustomColors(colors: CustomThemeColors) {
    val access = accessRepository.accessState.value
    settingsStore.saveCustomColors(resolveCustomThemeColors(colors, access.tier))
}

internal suspend fun AppSettingsHolder.applyTheme(theme: AppTheme) {
    val access = accessRepository.accessState.value
    // A theme outside the current entitlements is ignored without saving anything.
    if (theme !in access.entitlements.availableAppThemes()) return
    settingsStore.saveTheme(theme)
}
