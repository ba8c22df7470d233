/*
 * Holds what a hold-to-step control and a torrent state listener need. pollWhileHeld sends growing
 * step sizes to the current onStep callback until its coroutine is cancelled, and collectState
 * passes each engine state to a TorrentStateUpdater.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.MutableState
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.TorrentStateUpdater
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive

class RefreshRatePoller(
    private val downloader: ContentDownloader,
    private val enabled: Boolean,
    private val timeMs: Long,
    private val isHeld: MutableState<Boolean>,
    private val onStep: MutableState<(Int) -> Unit>,
) {

    // After one second of holding, steps every 100 ms; the step grows once two seconds have passed
    suspend fun pollWhileHeld() {
        // Only a hold already in progress when the call starts, with the poller enabled, starts
        // stepping. Release is not re-checked in the loop, so stopping relies on cancellation.
        if (!isHeld.value || !enabled) return
        delay(1000L)
        var elapsedMs = 1000L
        while (currentCoroutineContext().isActive) {
            // From 1000 ms to 1900 ms ten steps of 50 are sent, then 100 from 2000 ms onward.
            val step = if (elapsedMs >= 2000L) 100 else 50
            // onStep is read on every step, so a callback swapped in mid-hold takes effect on the
            // next tick.
            onStep.value(step)
            delay(100L)
            elapsedMs += 100L
        }
    }

    suspend fun collectState(context: Context, ready: CompletableDeferred<Unit?>) {
        // collectLatest cancels the updater's work for a state as soon as a newer state arrives.
        downloader.engine.state.collectLatest(
            TorrentStateUpdater(
                downloader,
                enabled,
                context,
                timeMs,
                ready,
                null,
            )
        )
    }
}
