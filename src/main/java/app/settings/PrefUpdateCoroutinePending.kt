// Only a frame for kinds of app.settings.PrefUpdateCoroutine (PrefUpdateCoroutine.kt) moved aside unchanged: they need
// PlayerSettings fields or player settings keys that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferenceWriteLambda

internal suspend fun PrefUpdateCoroutine.invokePending(scope: PlayerSettingsViewModel) {
        when (kind) {
            19 -> {
                val z = !store.skipIntroEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 17)
                )
            }
        }
}
