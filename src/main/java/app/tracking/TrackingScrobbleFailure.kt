/*
 * Pairs the provider whose scrobble threw with the throwable it raised.
 */
package app.tracking

data class TrackingScrobbleFailure(
    val providerId: SyncProvider,
    val cause: Throwable,
)
