/*
 * Exposes player, device, trailer, torrent, addon and scraper settings as flows for a settings
 * screen, and writes changes back through PlayerSettingsDataStore. Most setters pass one value
 * straight to the store. The buffer and cache setters first read a settings snapshot with first(),
 * skip clamping when the cache is bypassed or playback is active, and otherwise bound the sizes
 * with DeviceMemory before writing. Three of those setters run their body through a hand-built
 * continuation frame: each checks whether it is being resumed, and if not, wraps the caller's
 * continuation and runs the body with runInFrame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import app.data.sync.AddonRepository
import app.sync.MappedFlow
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.torrent.TorrentService
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.data.local.AutoplayMode
import com.sysalin.tv.data.local.CacheMode
import com.sysalin.tv.data.local.ConversionMode
import com.sysalin.tv.data.local.LocalSettingsStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.math.ceil
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * torrentSettings and torrentService stay public properties, while the other constructor arguments
 * are only read here to build the exposed flows and store fields.
 */
class PlayerSettingsViewModel(
    playerSettingsDataStore: PlayerSettingsDataStore,
    deviceLocalPlayerPreferences: LocalSettingsStore,
    trailerSettingsDataStore: TrailerSettingsDataStore,
    addonRepository: AddonRepository,
    pluginManager: PluginManager,
    val torrentSettings: TorrentSettings,
    val torrentService: TorrentService,
) : ViewModel() {
    val playerSettingsStore = playerSettingsDataStore

    /** The player store as SyncToggleLambda names it. */
    val playerSettings: PlayerSettingsDataStore get() = playerSettingsStore
    val localSettingsStore = deviceLocalPlayerPreferences

    /**
     * Each clamping setter below reads this flow once with first(), so it acts on a single
     * snapshot rather than observing later changes.
     */
    val settingsFlow = playerSettingsStore.appSettingsFlow

    /** The last playback's diagnostics: the stream test runs against its stream. */
    val lastPlaybackDiagnostics = playerSettingsStore.lastPlaybackDiagnostics
    val deviceSettingsFlow = deviceLocalPlayerPreferences.deviceSettingsFlow
    val deviceOptionsFlow = deviceLocalPlayerPreferences.deviceOptionsFlow
    val trailerFlow = trailerSettingsDataStore.trailerFlow
    val torrentSettingsFlow = torrentSettings.settings
    val cacheStateFlow = torrentService.cacheState
    val torrentStateFlow = torrentService.state
    val playerStatusFlow = playerSettingsStore.playerStatusFlow
    val addonFlowWrapper = MappedFlow(addonRepository.installedAddons, 13)
    /**
     * Emits the enabled flag and the scraper list as one pair, and re-emits whenever either source
     * emits once both have produced a value.
     */
    val scraperStateFlow = combine(
        pluginManager.pluginsEnabled,
        pluginManager.scrapers
    ) { enabled, scrapers -> enabled to scrapers }

    suspend fun adjustBufferSize() {
        // Suspends only when adjustBuffer returns the suspension marker; any other return value
        // completes the call at once.
        suspendCoroutineUninterceptedOrReturn<Any?> { adjustBuffer(it) }
    }

    /** [adjustBufferSize] in its lowered form (frame: AdjustBufferContinuation). */
    internal fun adjustBuffer(continuation: Continuation<Any?>): Any? {
        // A frame of this type with a negative label means the call is being resumed. Removing the
        // sign bit and returning the stored result keeps clampBufferDefaults from running a second
        // time.
        if (continuation is AdjustBufferContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { clampBufferDefaults() }
        // If the caller's continuation is not a ContinuationImpl, the body runs directly in that
        // continuation without a dedicated frame.
        val frame = (continuation as? ContinuationImpl)?.let { AdjustBufferContinuation(this, it) } ?: return runInFrame(continuation, body)
        return runInFrame(frame, body)
    }

    private suspend fun clampBufferDefaults() {
        // Runs before the snapshot check, so the cache limit is applied even when the early return
        // below skips clamping.
        playerSettingsStore.applyCacheLimit()

        val appSettings = settingsFlow.first()
        if (!appSettings.cacheEnabled || appSettings.bypassCache || appSettings.isPlaybackActive) return

        val correctCap = 50
        // Rounds up, so bufferBytes 3000 gives 3000 / 1024.0 ≈ 2.93, which becomes 3. The stored
        // value is later written back multiplied by 1024, so 3 becomes 3072.
        val currentCacheSizeMb = ceil(appSettings.bufferBytes / 1024.0).toInt()

        // Clamp the default buffer and cache sizes to the device limits
        val (correctBufferMb, correctMaxMb) = DeviceMemory.computeBufferLimits(
            bufferMb = correctCap,
            maxCacheMb = currentCacheSizeMb,
            currentCacheSizeMb = appSettings.currentCacheLimitMb
        )

        // Writes only when DeviceMemory changed either value. If the fixed 50 and the current size
        // both come back unchanged, nothing is written.
        if (correctMaxMb != currentCacheSizeMb || correctBufferMb != correctCap) {
            playerSettingsStore.updateBufferSettings(
                maxBufferMb = correctBufferMb,
                maxCacheMb = correctMaxMb * 1024
            )
        }
    }

    suspend fun setBooleanSetting(enabled: Boolean) {
        playerSettingsStore.setBooleanSetting(enabled)
    }


    @JvmName("adjustCacheLimitSuspend")
    suspend fun adjustCacheLimit(limitMb: Int) {
        suspendCoroutineUninterceptedOrReturn<Any?> { adjustCacheLimit(limitMb, it) }
    }

    /** [adjustCacheLimit] in its lowered form (frame: StateMachineContinuation, which keeps the limit). */
    internal fun adjustCacheLimit(limitMb: Int, continuation: Continuation<Any?>): Any? {
        // This is the same resume check as in adjustBuffer, applied to a StateMachineContinuation
        // through its bits field.
        if (continuation is StateMachineContinuation && continuation.bits < 0) {
            continuation.bits -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { storeCacheLimit(limitMb) }
        val frame = (continuation as? ContinuationImpl)?.let { StateMachineContinuation(this, it) } ?: return runInFrame(continuation, body)
        // The limit is stored in the frame before the body runs.
        frame.savedArg = limitMb
        return runInFrame(frame, body)
    }

    private suspend fun storeCacheLimit(limitMb: Int) {
        val appSettings = settingsFlow.first()
        // A disabled cache also counts as frozen here. In that case only the buffer maximum is
        // stored, with no device bound applied.
        val isFrozen = !appSettings.cacheEnabled || appSettings.bypassCache || appSettings.isPlaybackActive
        if (isFrozen) {
            playerSettingsStore.setMaxBufferMb(limitMb)
            return
        }

        val currentCacheSizeMb = ceil(appSettings.bufferBytes / 1024.0).toInt()
        val (newBufferMb, newMaxMb) = DeviceMemory.computeBufferLimits(
            bufferMb = limitMb,
            maxCacheMb = currentCacheSizeMb,
            currentCacheSizeMb = appSettings.currentCacheLimitMb,
        )

        // When neither value needs changing, only the buffer maximum is written, and maxCacheMb is
        // left alone.
        if (newBufferMb == limitMb && newMaxMb == currentCacheSizeMb) {
            playerSettingsStore.setMaxBufferMb(limitMb)
            return
        }

        playerSettingsStore.updateBufferSettings(
            maxBufferMb = newBufferMb,
            maxCacheMb = newMaxMb * 1024,
        )
    }

    /** setCacheLimit as SyncCoroutineAction kind 11 names it. */
    suspend fun applyIntSetting(limitMb: Int) = setCacheLimit(limitMb)

    suspend fun setCacheLimit(limitMb: Int) {
        playerSettingsStore.setCacheLimitMb(limitMb)
    }

    suspend fun setDecoderMode(mode: ConversionMode) {
        playerSettingsStore.setConversionMode(mode)
        // Any mode other than DV81_LIBDOVI resets the DV8.1 buffer cap to -1, so a cap cannot
        // outlive that mode.
        if (mode != ConversionMode.DV81_LIBDOVI) {
            playerSettingsStore.setDv81BufferCapMb(-1)
        }
    }

    suspend fun clampCacheSize(limitMb: Int) {
        val appSettings = settingsFlow.first()
        // Unlike storeCacheLimit, a disabled cache does not freeze this setter. Only bypass or
        // active playback skips the bound.
        val isFrozen = appSettings.bypassCache || appSettings.isPlaybackActive
        if (isFrozen) {
            playerSettingsStore.setMaxCacheMb(limitMb)
            return
        }
        val buffer = appSettings.bufferSettings
        // A maxCacheMb of zero or below is treated as unset, and 50 is used in its place.
        val bufferSize = if (buffer.maxCacheMb > 0) buffer.maxCacheMb else 50
        val maxMb = DeviceMemory.maxCacheCount(bufferSize, appSettings.currentCacheLimitMb)
        // The bound is in units of 1024: if maxCacheCount returns 4, a limit of 5000 is stored as
        // 4096, while 3000 is stored unchanged.
        playerSettingsStore.setMaxCacheMb(limitMb.coerceAtMost(maxMb * 1024))
    }

    suspend fun setBufferSize(limitMb: Int) {
        val appSettings = settingsFlow.first()
        val isFrozen = appSettings.bypassCache || appSettings.isPlaybackActive
        if (isFrozen) {
            playerSettingsStore.setCurrentCacheLimitMb(limitMb)
            return
        }
        // Lowering or keeping the limit never tightens the cache bound, so the value is stored
        // without consulting DeviceMemory.
        if (limitMb <= appSettings.currentCacheLimitMb) {
            playerSettingsStore.setCurrentCacheLimitMb(limitMb)
            return
        }
        val userBuffer = appSettings.bufferSettings.maxCacheMb
        val bufferCap = if (userBuffer > 0) userBuffer else 50
        val maxMb = DeviceMemory.maxCacheCount(bufferCap, limitMb)
        val current = ceil(appSettings.bufferBytes / 1024.0).toInt()
        // For example, with current 6 and maxMb 4, clamped becomes 4 and maxCacheMb is rewritten
        // as 4096. With current 3, nothing is clamped and only the limit is stored.
        val clamped = current.coerceAtMost(maxMb)
        if (clamped == current) {
            playerSettingsStore.setCurrentCacheLimitMb(limitMb)
            return
        }
        playerSettingsStore.updateBufferSettings(
            currentCacheLimitMb = limitMb,
            maxCacheMb = clamped * 1024,
        )
    }

    suspend fun setFlagOption(value: Boolean) {
        suspendCoroutineUninterceptedOrReturn<Any?> { adjustBufferForFlag(value, it) }
    }

    /** [setFlagOption] in its lowered form (frame: CacheLockContinuation, which keeps the flag). */
    internal fun adjustBufferForFlag(value: Boolean, continuation: Continuation<Any?>): Any? {
        // This is the same resume check as in adjustBuffer, applied to a CacheLockContinuation.
        if (continuation is CacheLockContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { applyBufferFlag(value) }
        val frame = (continuation as? ContinuationImpl)?.let { CacheLockContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.flag = value
        return runInFrame(frame, body)
    }

    private suspend fun applyBufferFlag(value: Boolean) {
        // Disabling needs no snapshot and no bound, so it writes the flag without reading
        // settings.
        if (!value) {
            playerSettingsStore.setBufferEnabled(false)
            return
        }
        val appSettings = settingsFlow.first()
        val isFrozen = appSettings.bypassCache || appSettings.isPlaybackActive
        if (isFrozen) {
            playerSettingsStore.setBufferEnabled(true)
            return
        }
        // Falls back to 50 when maxCacheMb is zero or below, matching clampCacheSize and
        // setBufferSize.
        val userBufferSize = appSettings.bufferSettings.maxCacheMb.let { if (it > 0) it else 50 }
        val currentCacheSizeMb = ceil(appSettings.bufferBytes / 1024.0).toInt()
        val (correctBufferMb, correctMaxMb) = DeviceMemory.computeBufferLimits(
            bufferMb = userBufferSize,
            maxCacheMb = currentCacheSizeMb,
            currentCacheSizeMb = appSettings.currentCacheLimitMb,
        )
        if (correctBufferMb == userBufferSize && correctMaxMb == currentCacheSizeMb) {
            playerSettingsStore.setBufferEnabled(true)
            return
        }
        // Passes null for maxBufferMb when DeviceMemory kept the user's buffer size, and the
        // computed value otherwise.
        playerSettingsStore.updateBufferSettings(
            maxBufferMb = if (correctBufferMb != userBufferSize) correctBufferMb else null,
            enabled = true,
            maxCacheMb = correctMaxMb * 1024,
        )
    }

    suspend fun setStringOption(value: String?) {
        playerSettingsStore.setStringOption(value)
    }

    suspend fun setBoolOption(value: Boolean) {
        playerSettingsStore.setBoolOption(value)
    }

    suspend fun setAutoplayFlag(value: Boolean) {
        playerSettingsStore.setAutoplayFlag(value)
    }

    suspend fun setStringSetting(value: String) {
        playerSettingsStore.setStringSetting(value)
    }

    suspend fun setToggleSetting(value: Boolean) {
        playerSettingsStore.setToggleSetting(value)
    }

    suspend fun disableCache() {
        // The cache mode is set to OFF first, then the cache-enabled flag is cleared, as two
        // separate store writes.
        playerSettingsStore.setCacheMode(CacheMode.OFF)
        playerSettingsStore.setCacheEnabled(false)
    }

    suspend fun setPlayerMode(mode: AutoplayMode) {
        playerSettingsStore.setAutoplayMode(mode)
    }

    /** The pattern regex-match autoplay goes by (read back as PlayerSettings.autoplayRegex). */
    suspend fun setAutoplayRegex(regex: String) {
        // Writes the pattern straight into the DataStore under autoSelectRegexKey through edit,
        // rather than through a store setter.
        playerSettingsStore.dataStore.edit { it[playerSettingsStore.autoSelectRegexKey] = regex }
    }

}
