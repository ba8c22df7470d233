package app.settings

import androidx.datastore.preferences.core.edit
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.SetBooleanSettingLambda

/** Flips one player setting from [settings] and stores the new value; [kind] selects which one. */
class SyncToggleLambda(val settings: PlayerSettings, val kind: Int) : suspend (PlayerSettingsViewModel) -> Unit {
    /** The form its callers build: the settings snapshot, the lowered continuation (null), the kind. */
    constructor(settings: PlayerSettings, @Suppress("UNUSED_PARAMETER") completion: Any?, kind: Int) : this(settings, kind)

    /**
     * Each new value is the negation of the [settings] snapshot passed in, not of the stored
     * value. If that snapshot is stale, the write repeats the value already stored.
     */
    override suspend fun invoke(viewModel: PlayerSettingsViewModel) {
        when (kind) {
            // Kinds 0 to 4 read the stream filters under their minified field names (settingL, settingM, settingP,
            // settingH, settingG: R8's a-z, A-Z over the PlayerSettings constructor order PlayerSettingsCollector
            // passes, 37 excludeHdr, 38 excludeDolbyVision, 41 autoSelectEnabled, 33 preferAv1, 32 preferHevc).
            0 -> {
                val launch = !settings.excludeHdr
                val playerSettings = viewModel.playerSettingsStore
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, 8)
                )
            }
            1 -> {
                val launch = !settings.excludeDolbyVision
                val playerSettings = viewModel.playerSettingsStore
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, 14)
                )
            }
            2 -> {
                val launch = !settings.autoSelectEnabled
                val playerSettings = viewModel.playerSettingsStore
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, 24)
                )
            }
            3 -> {
                val launch = !settings.preferAv1
                val playerSettings = viewModel.playerSettingsStore
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, 6)
                )
            }
            4 -> {
                val launch = !settings.preferHevc
                val playerSettings = viewModel.playerSettingsStore
                playerSettings.dataStore.edit(
                    PreferenceWriteLambda(playerSettings, launch, 5)
                )
            }
            else -> {
                // Every kind outside 0 to 4 toggles exoChaptersEnabled, and this branch writes
                // through a different lambda type from the others.
                val launch = !settings.exoChaptersEnabled
                val playerSettings = viewModel.playerSettingsStore
                ob.a_2.m(
                    playerSettings.dataStore,
                    SetBooleanSettingLambda(playerSettings, launch, null, 4)
                )
            }
        }
    }

}
