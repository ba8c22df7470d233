package playback

import android.content.Context
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import app.sync2.ComposeHelpers
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Keeps an ExoPlayer for trailer playback.
 */
class TrailerPlayerPool(
    val context: Context,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val trailerSettingsDataStore: TrailerSettingsDataStore
) {
    /** The shared trailer player; the trailer composable builds it on first use when the pool has none. */
    var player: ExoPlayer? = null

    @Volatile
    var poolReady: Boolean = false

    @Volatile
    var currentTrailer: PlayerSettings? = null

    private var slotIndex: Int? = null

    val reclaimPending = AtomicBoolean(false)

    /** Set once the pool is shut for good: no trailer gets a player after it. */
    val released = AtomicBoolean(false)

    /** The trailer buffer limit the shared player is built with; no settings page or store holds one, so it stays null. */
    @Volatile
    var trailerSettings: TrailerBufferSettings? = null

    /** True when the trailer settings allow 4K trailers (their allow4k switch); else trailers stop at 1080p. */
    @Volatile
    var trailerQuality: Boolean = false

    /** The video height limit last written to the player's track parameters; null for a new player. */
    var appliedMaxHeight: Int? = null
    private val inUse = AtomicBoolean(false)

    private val scope = ComposeHelpers.createIoScope(SupervisorJob())

    @JvmField
    val mutableActive = MutableStateFlow(false)
    val active: StateFlow<Boolean> = mutableActive.asStateFlow()

    @Volatile
    var ready: Boolean = MediaPlayerUtils.hasAmpleMemory(context)

    init {
        scope.launch { trailerSettingsDataStore.trailerFlow.collect { trailerQuality = it.allow4k } }
        scope.launch {
            val enabled = trailerSettingsDataStore.preloadEnabled.first()
            if (!MediaPlayerUtils.hasAmpleMemory(context) || !enabled) return@launch
            ready = true
        }
        scope.launch {
            playerSettingsDataStore.showLoadingOverlay.collect { showOverlay ->
                mutableActive.value = showOverlay && ready && player != null && currentTrailer != null
            }
        }
        scope.launch {
            // Builds the player once, only with ample memory, preload enabled and ready set.
            if (poolReady) return@launch

            val preloadEnabled = trailerSettingsDataStore.preloadEnabled.first()
            if (!MediaPlayerUtils.hasAmpleMemory(context) || !preloadEnabled) return@launch

            if (ready && player == null) {
                player = ExoPlayer.Builder(context).build()
            }
            poolReady = true
        }
    }

    /** Stops the trailer so the opening player takes over; reclaim() ends the yield when that player goes. */
    fun yieldForDetailPlayback() {
        reclaimPending.set(true)
        release()
    }

    /** Clears a pending reclaim and logs it when the player is not in use. */
    fun reclaim() {
        // compareAndSet lets only one caller clear the pending flag, so it logs once per reclaim;
        // nothing happens while the player is in use.
        if (!inUse.get() && reclaimPending.compareAndSet(true, false)) {
            Log.d("TrailerPlayerPool", "Reclaiming trailer player")
        }
    }

    /** Stops the player, clears its media items and marks the pool inactive. */
    fun release() {
        // runCatching swallows failures from stop or clearMediaItems, so active is still cleared.
        player?.runCatching {
            playWhenReady = false
            stop()
            clearMediaItems()
        }
        mutableActive.value = false
    }
}
