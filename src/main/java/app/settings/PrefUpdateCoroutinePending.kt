// Only a frame for kinds of app.settings.PrefUpdateCoroutine (PrefUpdateCoroutine.kt) moved aside unchanged: they need
// PlayerSettings fields or player settings keys that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.settings

import android.os.Build
import app.async.AppHelpers
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.SetBooleanSettingLambda

internal suspend fun PrefUpdateCoroutine.invokePending(scope: PlayerSettingsViewModel) {
        when (kind) {
            15 -> {
                val z = !store.hardwareDecodingEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 0)
                )
            }
            18 -> {
                // This is the only branch that is not a plain negation, so the write can leave the
                // setting unchanged.
                val z1 = store.displayModeSwitchEnabled
                val playerStore = scope.playerSettingsStore
                // Only turned on when currently off and the device runs API 26 or newer
                val z2 = if (z1 || Build.VERSION.SDK_INT < 26) false else true
                // For example, with the setting off on API 30 this writes true. With it off on API
                // 25 it writes false. With it on, it writes false on any API level. The write
                // always happens, even when the value written equals the old one.
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z2, null, 15)
                )
            }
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
