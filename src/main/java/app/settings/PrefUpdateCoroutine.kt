package app.settings

import android.os.Build
import app.async.AppHelpers
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.SetBooleanSettingLambda

/**
 * Flips one boolean player setting, chosen by kind, when invoked with a PlayerSettingsViewModel.
 * The new value comes from the store passed to the constructor, not from whatever is persisted
 * when invoke runs. If the setting changed after construction, the write is relative to that
 * earlier snapshot.
 */
class PrefUpdateCoroutine(
    internal val kind: Int,
    private val store: PlayerSettings,
) : suspend (PlayerSettingsViewModel) -> Unit {
    /** The form its callers build: the settings snapshot, the lowered continuation (null), the kind. */
    constructor(store: PlayerSettings, @Suppress("UNUSED_PARAMETER") completion: Any?, kind: Int) : this(kind, store)

    /**
     * Every branch except 18 writes the negation of one field of store. Writes go through the view
     * model's playerSettingsStore, either directly or through a view model method.
     */
    override suspend fun invoke(scope: PlayerSettingsViewModel) {
        // Kinds 0 to 28 each have their own branch. Any other value, including a negative one,
        // falls to the else branch and toggles useLorrano.
        when (kind) {
            0 -> {
                val z = !store.maintainOriginalAudioOnDownmix
                val playerStore = scope.playerSettingsStore
                // The trailing numbers are not unique across the two lambda classes. For example,
                // 13 appears here with PreferenceWriteLambda and in the else branch with
                // SetBooleanSettingLambda, and 11, 0, 2 and 15 repeat the same way. When editing,
                // keep each number paired with its class.
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 13)
                )
            }
            1 -> {
                val z = !store.isTunnelingActive
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 11)
                )
            }
            2 -> {
                val z = !store.forceOpticalPassthrough
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 11)
                )
            }
            3 -> {
                val z = !store.skipSilence
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 27)
                )
            }
            4 -> {
                val z = !store.rememberAudioDelayPerDevice
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 23)
                )
            }
            5 -> {
                val z = !store.isDownmixAvailable
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 4)
                )
            }
            6 -> {
                val z = !store.loadingOverlayEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 22)
                )
            }
            7 -> {
                val z = !store.subtitleStyle.outlineEnabled
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 3)
                )
            }
            // Kinds 8, 9 and 17 do not open a transaction here. They pass the flipped value to a
            // view model method, so whatever those methods do besides storing the value applies
            // only to these three settings.
            8 -> {
                val z = !store.cacheEnabled
                scope.setFlagOption(z)
            }
            9 -> {
                val z = !store.autoPlayNextEpisode
                scope.setAutoplayFlag(z)
            }
            10 -> {
                val z = !store.subtitleShadowEnabled
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 0)
                )
            }
            11 -> {
                val z = !store.pauseOverlayEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 28)
                )
            }
            12 -> {
                val z = !store.subtitleBackgroundEnabled
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 1)
                )
            }
            13 -> {
                val z = !store.subtitleStyle.bold
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 2)
                )
            }
            14 -> {
                val z = !store.decoderFallbackEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 2)
                )
            }
            15 -> {
                val z = !store.hardwareDecodingEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 0)
                )
            }
            16 -> {
                val z = !store.assOverrideEnabled
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 15)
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
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z2, 15)
                )
            }
            // The read pool switch again (kind 8's): adjustBufferForFlag is setFlagOption, whose
            // frame (CacheLockContinuation) names it so.
            17 -> {
                val z = !store.cacheEnabled
                scope.setFlagOption(z)
            }
            20 -> {
                val z = !store.autoPlayNextEpisode
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 12)
                )
            }
            21 -> {
                val z = !store.nextEpisodeCardEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 25)
                )
            }
            22 -> {
                val z = !store.seekPreviewEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 19)
                )
            }
            23 -> {
                val z = !store.clockOverlayEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 16)
                )
            }
            24 -> {
                val z = !store.showStreamInfo
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 18)
                )
            }
            25 -> {
                val z = !store.autoSwitchInternalPlayer
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 1)
                )
            }
            26 -> {
                val z = !store.dolbyVisionFallbackEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 9)
                )
            }
            27 -> {
                val z = !store.hdrToneMappingEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 10)
                )
            }
            28 -> {
                val z = !store.parallelStreamLoadingEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 26)
                )
            }
            19 -> {
                val z = !store.skipIntroEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    PreferenceWriteLambda(playerStore, z, 17)
                )
            }
            else -> {
                // This also serves as the fallback for unexpected kind values, so a mistyped kind
                // toggles useLorrano rather than failing.
                val z = !store.useLorrano
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStoreOf(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 13)
                )
            }
        }
    }
}
