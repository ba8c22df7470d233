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
                ob.a_2.m(
                    playerSettings.dataStore,
                    SetBooleanSettingLambda(playerSettings, launch, null, 4)
                )
            }
        }
    }

}

// The minified names of kinds 0 to 4 (see invoke).
private val PlayerSettings.settingL get() = excludeHdr
private val PlayerSettings.settingM get() = excludeDolbyVision
private val PlayerSettings.settingP get() = autoSelectEnabled
private val PlayerSettings.settingH get() = preferAv1
private val PlayerSettings.settingG get() = preferHevc
