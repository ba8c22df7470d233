/*
 * Keeps one diagnostics value so it can be saved later through the owner's settings data store by
 * a suspend call.
 */
package app.player

import playback.LastPlaybackDiagnostics

internal class ResolveSuspendLambda(
    private val owner: PlayerViewModel,
    private val argument: LastPlaybackDiagnostics
) {
    // Persists the diagnostics; a failure is ignored.
    suspend operator fun invoke() {
        runCatching {
            owner.playerSettingsDataStore.saveLastPlaybackDiagnostics(argument)
        }
    }
}
