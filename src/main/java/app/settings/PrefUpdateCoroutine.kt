/*
 * Flips one boolean player setting per instance: the integer kind fixed at construction picks
 * which PlayerSettings field to read, and invoke writes back a new value, which in all but one
 * branch is its negation. The class is itself a suspend function over the view model, so callers
 * build it with a kind and a settings object and later run it against a PlayerSettingsViewModel.
 * Most branches get the view model's playerSettingsStore, take its data store, and pass that with
 * a write lambda to AppHelpers.runInTransaction or ob.a_2.m. A few branches call view-model
 * setters instead. The file-private extensions at the bottom map the names the branches read onto
 * the real fields.
 */
package app.settings

import android.os.Build
import app.async.AppHelpers
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.SetBooleanSettingLambda

/**
 * kind never changes, so one instance always flips the same setting. The store fields are read
 * only inside invoke, so the written value depends on that object's state when invoke runs, not
 * when the instance was built.
 */
class PrefUpdateCoroutine(
    internal val kind: Int,
    private val store: PlayerSettings,
) : suspend (PlayerSettingsViewModel) -> Unit {
    /** The form its callers build: the settings snapshot, the lowered continuation (null), the kind. */
    constructor(store: PlayerSettings, @Suppress("UNUSED_PARAMETER") completion: Any?, kind: Int) : this(kind, store)

    /**
     * Each when branch is a constant, so first-match order plays no part, and branches 17 and 19
     * sitting out of sequence change nothing. invoke returns once the chosen call returns and does
     * not read the setting back to check it.
     */
    override suspend fun invoke(scope: PlayerSettingsViewModel) {
        // Kinds 0 to 28 each have their own branch. Any other value, including a negative one,
        // falls to the else branch and toggles useLorrano.
        when (kind) {
            // Worked case: if maintainOriginalAudioOnDownmix is true, z is false, and
            // PreferenceWriteLambda is built with false and 13.
            0 -> {
                val z = !store.maintainOriginalAudioOnDownmix
                // The store comes from the view model on every run rather than being held here, so
                // the same instance can run against any view model.
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 13)
                )
            }
            // Every branch that calls ob.a_2.m pairs it with SetBooleanSettingLambda, and every
            // runInTransaction branch pairs it with PreferenceWriteLambda. Kinds 1, 7, 10, 12, 13
            // and 16, and the else branch, take the first route.
            1 -> {
                val z = !store.isTunnelingActive
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 11)
                )
            }
            // The trailing 11 here goes to PreferenceWriteLambda, while kind 1 passes 11 to
            // SetBooleanSettingLambda, a different class.
            2 -> {
                val z = !store.forceOpticalPassthrough
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 11)
                )
            }
            3 -> {
                val z = !store.skipSilence
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 27)
                )
            }
            4 -> {
                val z = !store.rememberAudioDelayPerDevice
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 23)
                )
            }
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
            7 -> {
                val z = !store.subtitleOutlineEnabled
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 3)
                )
            }
            // Skips the data-store path and hands the inverted value straight to the view model's
            // setter. flagOptionEnabled reads cacheEnabled through the extension below.
            8 -> {
                val z = !store.flagOptionEnabled
                scope.setFlagOption(z)
            }
            // Reads autoPlayNextEpisode, the same field kind 20 reads, but applies the inverse
            // through setAutoplayFlag rather than a PreferenceWriteLambda write.
            9 -> {
                val z = !store.autoplayEnabled
                scope.setAutoplayFlag(z)
            }
            10 -> {
                val z = !store.subtitleShadowEnabled
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 0)
                )
            }
            11 -> {
                val z = !store.pauseOverlayEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 28)
                )
            }
            12 -> {
                val z = !store.subtitleBackgroundEnabled
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 1)
                )
            }
            13 -> {
                val z = !store.subtitleBoldEnabled
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 2)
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
            // Hardware decoding and decoder fallback (kind 14) are separate flags, so flipping one
            // leaves the other as stored.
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
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 15)
                )
            }
            // This branch does not simply invert. If the setting is on, z2 is false. If it is off
            // on API 30, z2 is true. If it is off on API 25, z2 is false. So on an older device
            // the written value is false whichever way it started.
            18 -> {
                val z1 = store.displayModeSwitchEnabled
                val playerStore = scope.playerSettingsStore
                // Only turned on when currently off and the device runs API 26 or newer
                val z2 = if (z1 || Build.VERSION.SDK_INT < 26) false else true
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z2, null, 15)
                )
            }
            // The read pool switch again (kind 8's): adjustBufferForFlag is setFlagOption, whose
            // frame (CacheLockContinuation) names it so, and bufferAdjustmentEnabled its cacheEnabled.
            17 -> {
                val z = !store.bufferAdjustmentEnabled
                scope.adjustBufferForFlag(z)
            }
            // Worked case: if autoPlayNextEpisode is false, z is true, and PreferenceWriteLambda
            // receives true with 12. Kind 9 starts from the same field but writes through the view
            // model instead.
            20 -> {
                val z = !store.autoPlayNextEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 12)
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
            24 -> {
                val z = !store.streamInfoOverlayEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 18)
                )
            }
            25 -> {
                val z = !store.autoSwitchInternalPlayerOnError
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 1)
                )
            }
            // Every branch builds a fresh lambda on each run, so nothing from an earlier
            // invocation carries over.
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
            // Worked case: if skipIntroEnabled is true, PreferenceWriteLambda receives false with
            // 17.
            19 -> {
                val z = !store.skipIntroEnabled
                val playerStore = scope.playerSettingsStore
                AppHelpers.runInTransaction(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    PreferenceWriteLambda(playerStore, z, null, 17)
                )
            }
            else -> {
                // This also serves as the fallback for unexpected kind values, so a mistyped kind
                // toggles useLorrano rather than failing.
                val z = !store.useLorrano
                // Worked case: kind 29 or kind -1 lands here. If useLorrano is true,
                // SetBooleanSettingLambda is built with false and 13.
                val playerStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.dataStore(playerStore),
                    SetBooleanSettingLambda(playerStore, z, null, 13)
                )
            }
        }
    }
}

// The settings fields and the view model's buffer switch under the names this class reads them by (the written
// PlayerSettings and PlayerSettingsViewModel name them as on the right).
private val PlayerSettings.subtitleOutlineEnabled get() = subtitleStyle.outlineEnabled
/**
 * The subtitle aliases read into the nested subtitleStyle object, while the other aliases read
 * top-level fields.
 */
private val PlayerSettings.subtitleBoldEnabled get() = subtitleStyle.bold
/**
 * flagOptionEnabled and bufferAdjustmentEnabled both resolve to cacheEnabled, so kinds 8 and 17
 * invert the same field.
 */
private val PlayerSettings.flagOptionEnabled get() = cacheEnabled
private val PlayerSettings.bufferAdjustmentEnabled get() = cacheEnabled
/**
 * Both autoplay aliases read autoPlayNextEpisode, so kinds 9 and 20 start from the same current
 * value.
 */
private val PlayerSettings.autoplayEnabled get() = autoPlayNextEpisode
private val PlayerSettings.autoPlayNextEnabled get() = autoPlayNextEpisode
/**
 * These are renames only: each getter reads its field anew on every access, with nothing cached.
 */
private val PlayerSettings.streamInfoOverlayEnabled get() = showStreamInfo
private val PlayerSettings.autoSwitchInternalPlayerOnError get() = autoSwitchInternalPlayer
/**
 * Delegates with the same argument and adds nothing, so any change to setFlagOption also changes
 * what kind 17 does.
 */
private suspend fun PlayerSettingsViewModel.adjustBufferForFlag(value: Boolean) = setFlagOption(value)
