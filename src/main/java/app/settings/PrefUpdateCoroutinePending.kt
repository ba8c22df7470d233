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
            5 -> {
                val z = !store.isDownmixAvailable
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 4)
                )
            }
            6 -> {
                val z = !store.loadingOverlayEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 22)
                )
            }
            10 -> {
                val z = !store.subtitleShadowEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 0)
                )
            }
            12 -> {
                val z = !store.subtitleBackgroundEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 1)
                )
            }
            14 -> {
                val z = !store.decoderFallbackEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 2)
                )
            }
            15 -> {
                val z = !store.hardwareDecodingEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 0)
                )
            }
            16 -> {
                val z = !store.assOverrideEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 15)
                )
            }
            17 -> {
                val z = !store.bufferAdjustmentEnabled
                scope.adjustBufferForFlag(z)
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
            21 -> {
                val z = !store.nextEpisodeCardEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 25)
                )
            }
            22 -> {
                val z = !store.seekPreviewEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 19)
                )
            }
            23 -> {
                val z = !store.clockOverlayEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 16)
                )
            }
            26 -> {
                val z = !store.dolbyVisionFallbackEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 9)
                )
            }
            27 -> {
                val z = !store.hdrToneMappingEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 10)
                )
            }
            28 -> {
                val z = !store.parallelStreamLoadingEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 26)
                )
            }
            else -> {
                // This also serves as the fallback for unexpected kind values, so a mistyped kind
                // toggles useLorrano rather than failing.
                val z = !store.useLorrano
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 13)
                )
            }
        }
}
