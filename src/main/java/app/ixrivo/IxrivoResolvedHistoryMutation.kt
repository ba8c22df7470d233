/*
 * Bundles a TrackingHistoryItem request with an optional watch status, media type and anime type.
 */
package app.ixrivo

import app.tracking.TrackingHistoryItem

data class IxrivoResolvedHistoryMutation(
    val request: TrackingHistoryItem,
    val status: WatchStatus?,
    val mediaType: MediaType?,
    val animeType: String?,
)
