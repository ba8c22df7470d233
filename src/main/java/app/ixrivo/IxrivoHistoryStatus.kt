/*
 * Pairs a history item with nullable watch status, media type and anime type.
 */
package app.ixrivo

import app.tracking.TrackingHistoryItem

data class IxrivoHistoryStatus(
    val target: TrackingHistoryItem,
    val status: WatchStatus?,
    val mediaType: IxrivoMediaType?,
    val animeType: String?
)
