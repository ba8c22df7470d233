/*
 * Both dispatches go through one coordinator and its registry's scrobbleSources, so the same
 * providers receive STOP and then START for a single reference.
 */
package app.player

import app.tracking.PlayerCommand
import app.tracking.TrackingMediaReference
import app.tracking.TrackingScrobbleEvent

/**
 * Sends STOP for the reference at the given progress, then START with the current progress
 * when playback may continue.
 */
internal suspend fun PlayerViewModel.PlayerRestartLambda(
        reference: TrackingMediaReference,
        resumePercent: Float,
) {
    val coordinator = trackingScrobbleCoordinator
    coordinator.dispatchStopAndRestart(
            providers = coordinator.providerRegistry.scrobbleSources,
            command = PlayerCommand.STOP,
            event = TrackingScrobbleEvent(media = reference, progressPercent = resumePercent.toDouble()),
    )
    // If playback may not start, the sources are left having received only the STOP.
    if (!PlaybackGuard.canStart(this@PlayerRestartLambda)) return
    // Progress is read after the STOP, so START carries the current position rather than
    // resumePercent.
    val currentPercent = PlaybackCleaner.currentProgressPercent(this@PlayerRestartLambda)
    coordinator.dispatchStopAndRestart(
            providers = coordinator.providerRegistry.scrobbleSources,
            command = PlayerCommand.START,
            event =
                    TrackingScrobbleEvent(
                            media = reference,
                            progressPercent = currentPercent,
                    ),
    )
}
