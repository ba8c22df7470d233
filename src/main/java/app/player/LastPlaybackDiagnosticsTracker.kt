package app.player

import playback.LastPlaybackDiagnostics

/**
 * Keeps the diagnostics of the stream playing as the last playback (PlayerSettingsDataStore): the
 * settings' diagnostics card and stream test read it.
 */
object LastPlaybackDiagnosticsTracker {
    suspend fun upsertCurrent(viewModel: PlayerViewModel, diagnostics: LastPlaybackDiagnostics) {
        viewModel.lastDiagnostics = diagnostics
        ResolveSuspendLambda(viewModel, diagnostics)()
    }
}
