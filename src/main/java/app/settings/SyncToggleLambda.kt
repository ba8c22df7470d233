package app.settings

import com.sysalin.tv.data.local.PlayerSettings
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
            // Kinds 0 to 4 stand in left-out SyncToggleLambdaPending.kt: their fields and keys are not in the build.
            0, 1, 2, 3, 4 -> TODO("SyncToggleLambda kind $kind: see SyncToggleLambdaPending.kt")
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
