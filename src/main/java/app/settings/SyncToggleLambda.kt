package app.settings

import androidx.datastore.preferences.core.edit
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.SetBooleanSettingLambda

/** Flips one player setting from [settings] and stores the new value; [kind] selects which one. */
class SyncToggleLambda(val settings: PlayerSettings, val kind: Int) {
    /**
     * Each new value is the negation of the [settings] snapshot passed in, not of the stored
     * value. If that snapshot is stale, the write repeats the value already stored.
     */
    suspend operator fun invoke(viewModel: PlayerSettingsViewModel) {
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
            else -> {
                // Every kind outside 0 to 4 toggles exoChaptersEnabled, and this branch writes
                // through a different lambda type from the others.
                val launch = !settings.exoChaptersEnabled
                val playerSettings = viewModel.playerSettings
                playerSettings.dataStore.edit(
                    SetBooleanSettingLambda(playerSettings, launch, null, 4)
                )
            }
        }
    }

}
