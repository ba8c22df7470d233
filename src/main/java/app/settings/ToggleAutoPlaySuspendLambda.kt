/*
 * Writes one boolean-derived setting, chosen by caseIndex, when run against
 * PlayerSettingsViewModel. Case 0 maps enabled to a PlaybackAudioConfig value in the player
 * settings store. The other cases store the opposite of enabled in the local settings store.
 */
package app.settings

import com.sysalin.tv.data.local.LocalSettingsBooleanWriter
import com.sysalin.tv.data.local.PlaybackAudioConfig
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferencesUpdateLambda

class ToggleAutoPlaySuspendLambda(
    val enabled: Boolean,
    val caseIndex: Int,
) : suspend (PlayerSettingsViewModel) -> Unit {

    override suspend fun invoke(viewModel: PlayerSettingsViewModel) {
        when (caseIndex) {
            0 -> {
                // enabled true stores MANUAL, and false stores AUTO.
                val newValue = if (enabled) PlaybackAudioConfig.MANUAL else PlaybackAudioConfig.AUTO
                val dataStore = viewModel.playerSettingsStore
                ob.a_2.m(PlayerSettingsDataStore.getDataStore(dataStore), PreferencesUpdateLambda(14, dataStore, newValue, null))
            }
            1 -> {
                // The value is inverted, so enabled = true writes false.
                val newValue = !enabled
                val dataStore = viewModel.localSettingsStore
                // This case and the default differ only in the last writer argument, 2 versus 3.
                ob.a_2.m(dataStore.dataStore, LocalSettingsBooleanWriter(dataStore, newValue, null, 2))
            }
            else -> {
                val newValue = !enabled
                val dataStore = viewModel.localSettingsStore
                ob.a_2.m(dataStore.dataStore, LocalSettingsBooleanWriter(dataStore, newValue, null, 3))
            }
        }
    }
}
