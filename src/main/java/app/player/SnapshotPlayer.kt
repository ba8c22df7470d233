/*
 * A Media3 player built on the main looper that keeps no playback state of its own. Each getState
 * call rebuilds its whole state from the PlaybackSnapshot that snapshotProvider returns.
 * Play/pause and seek requests are not applied here but dispatched as actions to the
 * PlayerViewModel behind commandTarget. Every handler returns an already completed future.
 */
package app.player

import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import app.dispatch.ActionRef
import app.platform.DelegatingAdapter
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

internal class SnapshotPlayer(
    private val snapshotProvider: ActionRef,
    private val commandTarget: DelegatingAdapter,
) : SimpleBasePlayer(Looper.getMainLooper()) {
    override fun getState(): State {
        // The cast is unchecked, so the provider must return a PlaybackSnapshot.
        val snapshot = snapshotProvider() as PlaybackSnapshot
        val availableCommands = Player.Commands.Builder()
            .addAll(
                Player.COMMAND_PLAY_PAUSE,
                Player.COMMAND_RELEASE,
                Player.COMMAND_GET_CURRENT_MEDIA_ITEM,
                Player.COMMAND_GET_TIMELINE,
                Player.COMMAND_GET_METADATA,
                Player.COMMAND_GET_METADATA,
                Player.COMMAND_GET_AUDIO_ATTRIBUTES,
                Player.COMMAND_GET_VOLUME,
                Player.COMMAND_GET_TRACKS,
            )
            .apply {
                // Seek commands are offered only while the snapshot is seekable.
                if (snapshot.isSeekable) {
                    addAll(
                        Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM,
                        Player.COMMAND_SEEK_BACK,
                        Player.COMMAND_SEEK_FORWARD,
                    )
                }
            }
            .build()
        // Milliseconds become microseconds, so 90,000 ms gives 90,000,000 us; zero or negative
        // means the duration is unset.
        val duration = if (snapshot.durationMs > 0L) snapshot.durationMs * 1000L else C.TIME_UNSET
        val mediaItem = MediaItemData.Builder(snapshot.uid)
            .setMediaItem(snapshot.mediaItem)
            .setMediaMetadata(snapshot.mediaItem.mediaMetadata)
            .setDurationUs(duration)
            .setIsSeekable(snapshot.isSeekable)
            .build()
        // Ended takes priority over buffering; anything else reports ready, never idle.
        val playbackState = when {
            snapshot.isEnded -> Player.STATE_ENDED
            snapshot.isBuffering -> Player.STATE_BUFFERING
            else -> Player.STATE_READY
        }
        // Seek steps are 5 s back and 15 s forward, and the playlist is one item at index 0.
        // Buffered position is raised to at least the position, so 3000 buffered at position 4000
        // reports 4000.
        return State.Builder()
                .setAvailableCommands(availableCommands)
            .setPlayWhenReady(snapshot.playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
            .setPlaybackState(playbackState)
            .setSeekBackIncrementMs(5000L)
            .setSeekForwardIncrementMs(15000L)
            .setPlaybackParameters(PlaybackParameters(snapshot.speed))
            .setContentPositionMs(snapshot.positionMs.coerceAtLeast(0L))
            .setContentBufferedPositionMs(
                PositionSupplier.getConstant(snapshot.bufferedPositionMs.coerceAtLeast(snapshot.positionMs)),
            )
                .setPlaylist(listOf(mediaItem))
                .setCurrentMediaItemIndex(0)
                .build()
    }

    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> {
        val vm = commandTarget.delegate as PlayerViewModel
        // Dispatches only for an active video that is not pending or busy, and only if the request
        // differs from the current playing state.
        if (PlayerViewModelChecks.hasActiveVideo(vm) && !vm.videoPendingOrBusy &&
            PlayerViewModelChecks.isPlaying(vm) != playWhenReady
        ) {
            PlaybackHelper.dispatch(vm, FilterMode2, false)
        }
        return Futures.immediateVoidFuture()
    }

    override fun handleSeek(
        mediaItemIndex: Int,
        positionMs: Long,
        seekCommand: Int,
    ): ListenableFuture<*> {
        // Only index 0 exists. A negative position becomes 0, and the seek is dropped unless the
        // video is active and neither pending nor busy.
        if (mediaItemIndex == 0) {
            val targetMs = positionMs.coerceAtLeast(0L)
            val vm = commandTarget.delegate as PlayerViewModel
            if (PlayerViewModelChecks.hasActiveVideo(vm) && !vm.videoPendingOrBusy) {
                PlaybackHelper.dispatch(vm, SeekToAction(targetMs), false)
            }
        }
        return Futures.immediateVoidFuture()
    }

    /**
     * Release has nothing to free and completes at once.
     */
    override fun handleRelease(): ListenableFuture<*> = Futures.immediateVoidFuture()
}
