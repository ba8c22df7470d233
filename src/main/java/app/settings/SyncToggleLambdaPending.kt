// Only a frame for kinds 0 to 4 of app.settings.SyncToggleLambda (SyncToggleLambda.kt) moved aside unchanged: they read
// PlayerSettings fields (settingL, settingM, settingP, settingH, settingG) and write PreferenceWriteLambda cases
// (8, 14, 24, 6, 5) that are not in the build; the function and when lines around them are only a frame.
package app.settings

import androidx.datastore.preferences.core.edit
import com.sysalin.tv.data.local.PreferenceWriteLambda

internal suspend fun SyncToggleLambda.invokePending(viewModel: PlayerSettingsViewModel) {
        when (kind) {
            0 -> {
                val launch = !settings.settingL
                val playerSettings = viewModel.playerSettings
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, null, 8)
                )
            }
            1 -> {
                val launch = !settings.settingM
                val playerSettings = viewModel.playerSettings
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, null, 14)
                )
            }
            2 -> {
                val launch = !settings.settingP
                val playerSettings = viewModel.playerSettings
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, null, 24)
                )
            }
            3 -> {
                val launch = !settings.settingH
                val playerSettings = viewModel.playerSettings
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, null, 6)
                )
            }
            4 -> {
                val launch = !settings.settingG
                val playerSettings = viewModel.playerSettings
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, null, 5)
                )
            }
        }
}
