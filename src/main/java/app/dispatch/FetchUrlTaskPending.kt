/*
 * Implements a zero-argument function reference whose invoke switches on a kind fixed at
 * construction and casts the bound receiver to the type that kind expects. Kind 3 builds a
 * media-session snapshot from a PlayerRuntimeController's player and state flows. Other kinds
 * forward to home, auth, supporters or sync-status view models, or to a frame-buffer pool. Kind 28
 * builds the pool's slot buffers on its first call and caches them in the pool, so later calls
 * reuse them. A receiver of the wrong type for its kind fails with ClassCastException when invoke
 * runs.
 */
package app.dispatch

import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import lorrano.AssFrame
import app.player.MpvMediaSession
import app.player.MpvMediaSessionSnapshot
import app.player.PlayerRuntimeController
import app.player.PlayerViewModel
import app.qr.QrCodeGenerator
import app.screen.ScreenController
import app.settings.ActionHandler
import app.settings.ConfigViewModel
import app.settings.CustomPosterQrState
import app.settings.HomeViewModel
import app.settings.PrivaViaAuthViewModel
import app.settings.StateReader
import app.settings.SupportersTask
import app.settings.SupportersViewModel
import app.settings.SyncStatusViewModel
import app.subtitle.render.FrameBufferPool
import app.subtitle.render.FrameSlot
import app.sync.SyncTrigger
import com.sysalin.tv.R
import com.sysalin.tv.core.server.CustomPosterConfigServer
import com.sysalin.tv.core.server.DeviceIpAddress
import com.sysalin.tv.core.server.StreamBadgeConfigServer
import io.sentry.android.core.internal.threaddump.b_2
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The rest of DispatchingFunctionReference (FetchUrlTask.kt), moved aside unchanged: the
// PlayerRuntimeController constructor and kinds 3, 12, 15 to 28 and the rest. They need
// PlayerRuntimeController, MpvMediaSession(Snapshot), app.screen.ScreenController
// (nowhere); HomeViewModel.refreshSignals/refreshCatalogs/refreshContinueWatching/refreshHero (no home
// view model holds them); PrivaViaAuthViewModel.cancel/refresh(Boolean) (it has refreshAuth);
// SupportersViewModel.retry/load (not on the built view model), SupportersTask and SyncStatusViewModel
// (nowhere); left-out FrameBufferPool and FrameSlot (nowhere).
internal class FetchUrlTaskPending(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Any?> {

    /**
     * Binds a PlayerRuntimeController as the receiver, with arity 0, flags 1 and kind 3, so invoke
     * builds a snapshot. The name and JVM signature describe
     * MpvMediaSession.mpvMediaSessionSnapshot to reflection and to equality checks between
     * references.
     */
    constructor(controller: PlayerRuntimeController) : this(
        0, controller, MpvMediaSession::class.java, "mpvMediaSessionSnapshot",
        "mpvMediaSessionSnapshot(Lcom/sysalin/tv/ui/screens/player/PlayerRuntimeController;)Lcom/sysalin/tv/ui/screens/player/MpvMediaSessionSnapshot;",
        1, 3
    )

    /**
     * Each call re-reads live state, so two calls can return different values. Kinds that only
     * cause a side effect return Unit afterwards.
     */
    override fun invoke(): Any? {
        return when (kind) {
            3 -> {
                val controller = receiver as PlayerRuntimeController
                // The player may be null. Every player-derived value below then falls back to 0 or
                // false instead of failing.
                val player = controller.mpvPlayer
                val uiState = controller.uiState
                // Clamped at 0, so a negative position or duration from the player never reaches
                // the session.
                val position = if (player != null) player.positionMs().coerceAtLeast(0L) else 0L
                val duration = if (player != null) player.durationMs().coerceAtLeast(0L) else 0L
                // Adds the cached seconds, converted to milliseconds, to the position: 60000 ms
                // with 2.5 s cached gives 62500.
                val bufferedPosition = position + ((player?.cachedSeconds() ?: 0.0) * 1000.0).toLong()
                val metadata = MpvMediaSession.buildMetadata(controller)
                // Null and blank ids both become the empty string, so the MediaItem always gets a
                // non-null id.
                val mediaId = controller.currentMediaId?.takeIf { !it.isBlank() } ?: ""
                val item = MediaItem.Builder().setMediaId(mediaId).setMediaMetadata(metadata).build()
                val isPlaying = player != null && player.isPlaying()
                val isBuffering = uiState.value.isBuffering
                val isEnded = uiState.value.isEnded
                // Live streams are never seekable. Otherwise seeking is allowed unless a present
                // player reports that it is blocked, so with no player only liveness decides.
                val canSeek = !controller.timelineState.value.isLive &&
                    (player == null || !player.isSeekBlocked())
                val speed = uiState.value.playbackSpeed
                // Argument order matters here: duration comes before position.
                MpvMediaSessionSnapshot(
                    mediaId, item, duration, position, bufferedPosition,
                    isPlaying, isBuffering, isEnded, canSeek, speed
                )
            }
            12 -> {
                (receiver as ScreenController).runOnMainThread()
                Unit
            }
            // update retries compareAndSet until it succeeds, so concurrent increments are not
            // lost. A new counter value always differs from the old one, and a StateFlow needs
            // that difference before it emits.
            15 -> {
                (receiver as HomeViewModel).refreshSignals.reloadCounter.update { it + 1L }
                Unit
            }
            // Kinds 16 to 18 each call one refresh on the home view model with true.
            16 -> {
                (receiver as HomeViewModel).refreshCatalogs(true)
                Unit
            }
            17 -> {
                (receiver as HomeViewModel).refreshContinueWatching(true)
                Unit
            }
            18 -> {
                (receiver as HomeViewModel).refreshHero(true)
                Unit
            }
            // Kinds 19 and 20 call cancel or refresh(true) on the auth view model.
            19 -> {
                (receiver as PrivaViaAuthViewModel).cancel()
                Unit
            }
            20 -> {
                (receiver as PrivaViaAuthViewModel).refresh(true)
                Unit
            }
            // Kinds 21 and 22 call retry or load(true) on the supporters view model.
            21 -> {
                (receiver as SupportersViewModel).retry()
                Unit
            }
            22 -> {
                (receiver as SupportersViewModel).load(true)
                Unit
            }
            // Launches SupportersTask(viewModel, null, 3) in the view model's scope, so the job is
            // cancelled when the view model is cleared. The returned Job is not stored, so nothing
            // here can cancel the job earlier.
            23 -> {
                val viewModel = receiver as SupportersViewModel
                @Suppress("UNCHECKED_CAST")
                viewModel.viewModelScope.launch(
                    block = SupportersTask(viewModel, null, 3) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            // Kinds 24 and 25 both dismiss the sync status.
            24, 25 -> {
                (receiver as SyncStatusViewModel).dismiss()
                Unit
            }
            // Asks the sync manager for a sync tagged USER_INITIATED.
            26 -> {
                (receiver as SyncStatusViewModel).syncManager.requestSync(SyncTrigger.USER_INITIATED)
                Unit
            }
            // Kind 27 and any kind without its own branch return FrameBufferPool.nextFrame for the
            // receiver pool.
            27 -> FrameBufferPool.nextFrame(receiver as FrameBufferPool)
            28 -> {
                val pool = receiver as FrameBufferPool
                // The buffers are built once and then cached in the pool, so later calls go
                // straight to returning them.
                var buffers = pool.buffers
                if (buffers == null) {
                    // Waits at most one second for the ready latch. On timeout, the pool switches
                    // to its fallback size (argument 0) before its dimensions are read, so slot
                    // creation never waits forever for a size.
                    if (!pool.readyLatch.await(1L, TimeUnit.SECONDS)) {
                        pool.useFallbackSize(0)
                    }
                    val width = pool.bufferWidth
                    val height = pool.bufferHeight
                    val slotCount = pool.slotCount
                    // Creates one slot per slotCount. Each slot gets its index, a direct frame
                    // buffer of width × height bytes (1920 × 1080 gives 2073600), a 3145728-byte
                    // scratch buffer, and its own AssFrame. Both buffers use native byte order.
                    val slots = Array(slotCount) { index ->
                        val frameBuffer = ByteBuffer.allocateDirect(width * height).order(ByteOrder.nativeOrder())
                        val scratchBuffer = ByteBuffer.allocateDirect(3145728).order(ByteOrder.nativeOrder())
                        FrameSlot(index, frameBuffer, scratchBuffer, AssFrame())
                    }
                    // Wraps the slots with the dimensions they were sized for and stores the
                    // result in the pool, so the next call returns the same instance.
                    buffers = b_2(slots, width, height)
                    pool.buffers = buffers
                }
                buffers
            }
            else -> FrameBufferPool.nextFrame(receiver as FrameBufferPool)
        }
    }
}
