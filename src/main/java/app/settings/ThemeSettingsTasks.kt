package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import app.async.AppHelpers
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.availableAppThemes
import com.sysalin.tv.domain.model.resolveCustomThemeColors

internal suspend fun ThemeSettingsViewModel.applyCustomColors(colors: CustomThemeColors) {
    val access = accessRepository.accessState.value
    val resolved = resolveCustomThemeColors(colors, access.tier)
    // Where the entitlements allow the custom theme, the writer for the colours
    // (PreferencesUpdateLambda 23) stores them and selects it; otherwise only the colours are kept.
    if (AppTheme.CUSTOM in access.entitlements.availableAppThemes()) {
        AppHelpers.runInTransaction(settingsStore.dataStore, PreferencesUpdateLambda(23, settingsStore, resolved, null) as suspend (MutablePreferences) -> Unit)
    } else {
        settingsStore.saveCustomColors(resolved)
    }
}

internal suspend fun ThemeSettingsViewModel.applyTheme(theme: AppTheme) {
    val access = accessRepository.accessState.value
    // A theme outside the current entitlements is ignored without saving anything.
    if (theme !in access.entitlements.availableAppThemes()) return
    settingsStore.saveTheme(theme)
}
