/*
 * Turns the player's current position into a progress percent and sends a pause or stop scrobble
 * through the tracking coordinator, logging before and after. Both functions use the same guards:
 * no media item, a non-positive duration, or no tracking reference means nothing is sent.
 */
package app.player

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.tracking.PlayerCommand
import app.tracking.TrackingScrobbleEvent

/** Dispatches a Pause scrobble event for the currently-playing item (if any) and logs the failures. */
internal fun PlayerViewModel.pauseCurrentPlayback() {
    val item = mediaItem ?: return
    val duration = playerDuration()
    val position = playerCurrentPosition()
    // A zero or negative duration would make the division below meaningless, so no event is sent.
    if (duration <= 0L) return
    // For example, position 30000 of duration 120000 gives 25.0. A position past the end is
    // clamped to 100.
    val progressPercent = (position.toFloat() / duration * 100f).coerceIn(0f, 100f)
    val request = item.toTrackingMediaReference(imdbId) ?: return
    // Position and duration are read before launching, so the event reflects the moment of the
    // call. The function returns before dispatch finishes.
    viewModelScope.launch {
        logEvent("pause_dispatching", "progress=$progressPercent")
        val failures = trackingScrobbleCoordinator.dispatch(
            PlayerCommand.PAUSE,
            TrackingScrobbleEvent(request, progressPercent.toDouble())
        )
        // Only the ids of providers that failed are logged.
        logEvent("pause_dispatched", "progress=$progressPercent failures=${failures.map { it.providerId }}")
    }
}

/** Dispatches a Stop scrobble event for the currently-playing item (if any) and logs the failures. */
internal fun PlayerViewModel.stopCurrentPlayback() {
    val item = mediaItem ?: return
    val duration = playerDuration()
    val position = playerCurrentPosition()
    if (duration <= 0L) return
    // Same percent computation as the pause path; only the command and log labels differ.
    val progressPercent = (position.toFloat() / duration * 100f).coerceIn(0f, 100f)
    val request = item.toTrackingMediaReference(imdbId) ?: return
    viewModelScope.launch {
        logEvent("stop_dispatching", "progress=$progressPercent")
        val failures = trackingScrobbleCoordinator.dispatch(
            PlayerCommand.STOP,
            TrackingScrobbleEvent(request, progressPercent.toDouble())
        )
        logEvent("stop_dispatched", "progress=$progressPercent failures=${failures.map { it.providerId }}")
    }
}
