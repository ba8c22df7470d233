/*
 * Routes Android lifecycle events to one of three behaviours chosen by `kind`, reading `target`
 * and `extra` differently for each. Kind 0 drives a player host across resume, pause and stop.
 * ON_STOP may release the player and save its position, and a later ON_RESUME restores that
 * position through `setPendingSeekMs` and forces a sync. Kind 1 runs a stored callback when one
 * chosen event arrives. Any other kind removes a registry entry when its owner is destroyed.
 */
package app.player

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import host.HostActivity
import kotlinx.coroutines.flow.update
import registry.ObserverEntry
import registry.ObserverRegistry
import state.MutableState

/**
 * `target` and `extra` are cast by kind: 0 needs a PlayerHost and a Context, 1 needs an Event and
 * a MutableState<() -> Unit>, and any other value needs an ObserverRegistry and an ObserverEntry.
 * A mismatched pair throws ClassCastException at the first event.
 */
internal class LifecycleHandler(
    private val target: Any,
    private val extra: Any?,
    private val kind: Int,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        when (kind) {
            0 -> {
                val vm        = (target as PlayerHost).viewModel
                val hostCtx   = extra as Context
                when (event) {
                    Event.ON_RESUME -> {
                        vm.isPausedByUser = false
                        // This branch runs only after ON_STOP has released the player. It clears
                        // the flag and hands back the saved position, then returns before any
                        // media-session work.
                        if (vm.stoppedByLifecycle) {
                            vm.stoppedByLifecycle = false
                            val savedPosition = vm.resumePositionMs
                            vm.resumePositionMs = 0L

                            // A saved position of 0 means nothing is seeked. ON_STOP stores 0 for
                            // live streams and clamps negative positions to 0.
                            if (savedPosition > 0L) {
                                vm.setPendingSeekMs.update { it.copy(value = savedPosition) }
                            }

                            if (vm.currentId.isNotEmpty()) {
                                HostUtils.runAutoSync(vm, force = true)
                            }
                            return
                        }

                        // This is a normal resume. With active playback the media session is
                        // restarted. Otherwise the player's audio attributes are re-applied with
                        // the flag true, and a session is attached if none exists. Attach errors
                        // are printed and ignored.
                        if (PlayerHelpers.isPlaybackActive(vm)) {
                             MediaSessionHelper.startMediaSession(vm)
                        } else {
                            vm.player?.let {
                                it.setAudioAttributes(
                                    it.audioAttributes, true
                                )
                                if (vm.mediaSession == null) {
                                    try { MediaSessionHelper.attachMediaSession(vm, it) }
                                    catch (e: Throwable) { e.printStackTrace() }
                                }
                            }
                        }
                        return
                    }

                    Event.ON_PAUSE  -> {
                        vm.isPausedByUser = true
                        MediaSessionHelper.releaseMediaSession(vm)

                        vm.pausedByLifecycle  = true
                        vm.autoResumeEnabled = false
                        PlaybackHelper.logLifecycleEvent(
                            vm, "lifecycle_pause", "userPaused=true"
                        )
                        
                        // With active playback the view is paused, and tracking, subtitles and
                        // overlays are cleared. Otherwise the player's audio attributes are
                        // re-applied with the flag false, and the player is paused directly.
                        if (PlayerHelpers.isPlaybackActive(vm)) {
                            vm.playerView?.setPaused(true)
                            PlaybackHelper.cancelPendingTasks(vm)
                            PlaybackHelper.stopProgressTracking(vm)
                            PlaybackHelper.clearSubtitleState(vm)
                            PlaybackHelper.hideOverlays(vm)
                            vm.setPendingSeekMs.update { it.copy(isPlaying = false) }
                        } else {
                            vm.player?.let {
                                it.setAudioAttributes(it.audioAttributes, false)
                                it.playWhenReady = false
                                it.pause()
                            }
                        }
                        return
                    }

                    Event.ON_STOP   -> {
                        // ON_STOP is ignored unless the context is a HostActivity that is neither
                        // finishing nor changing configuration.
                        val activity: HostActivity? = hostCtx as? HostActivity
                        if (
                            activity == null ||
                            activity.isFinishing ||
                            activity.isChangingConfigurations
                        ) return

                        // If the activity is still at least STARTED, this stop does not release
                        // the player.
                        val notInPip = (activity.lifecycle as LifecycleRegistry).currentState
                            .isAtLeast(Lifecycle.State.STARTED)
                        if (notInPip) return
                        // The player is released only if it was playing before the stop and
                        // playback is not active. Because `stoppedByLifecycle` is set below, a
                        // second ON_STOP does nothing.
                        if (!vm.playingBeforeStop || PlayerHelpers.isPlaybackActive(vm)) return
                        if (vm.stoppedByLifecycle) return

                        val player = vm.player ?: return
                        if (vm.currentId.isEmpty()) return

                        // The position is saved for ON_RESUME. For example, a non-live stream at
                        // 95000 ms stores 95000, while a live stream stores 0.
                        vm.resumePositionMs =
                            if (!vm.setPendingSeekMs.value.isLive) {
                                player.currentPosition.coerceAtLeast(0L)
                            } else {
                                0L
                            }

                        // Tracking and pending tasks are cancelled before `releasePlayerInternal`,
                        // so they stop before the player is released.
                        PlaybackHelper.stopProgressTracking(vm)
                        PlaybackHelper.cancelPendingTasks(vm)
                        vm.stoppedByLifecycle = true
                        vm.autoSyncJob?.cancel()
                        vm.releasePlayerInternal(false, false)
                        return
                    }

                    else -> return
                }
            }
            1 -> {
                // This fires on every matching event, not just once. The lambda is read from
                // `el.value` at that moment, so the latest one assigned runs.
                val e = target as Event
                val el = extra as MutableState<() -> Unit>
                if (event == e) el.value()
                return
            }
            else -> {
                val registry = target as ObserverRegistry
                val entryToRemove = extra as ObserverEntry
                // Only drop the entry once its owner is destroyed
                if (event == Event.ON_DESTROY) {
                    registry.removeObserver(entryToRemove)
                }
            }
        }
    }
}
