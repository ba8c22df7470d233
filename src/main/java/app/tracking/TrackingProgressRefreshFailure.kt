/*
 * Pairs a provider id with the error its progress refresh raised.
 */
package app.tracking

data class TrackingProgressRefreshFailure(
    val providerId: SyncProvider,
    val cause: Throwable
)
