/*
 * The contract each scrobble target implements; a provider that keeps the default mode NONE is
 * skipped by stop-and-restart dispatch.
 */
package app.tracking

interface ScrobbleProvider {
    val providerId: SyncProvider
    val mode: ScrobbleMode
        get() = ScrobbleMode.NONE

    suspend fun scrobble(
        command: PlayerCommand,
        event: TrackingScrobbleEvent,
    )
}
