/*
 * Pairs a tracked media reference with its watch status, the response media and optional resolved
 * type details.
 */
package app.ixrivo

import app.tracking.TrackingMediaReference

data class IxrivoResolvedListMutation(
    val request: TrackingMediaReference,
    val status: WatchStatus,
    val responseMedia: IxrivoMedia,
    val resolvedMediaType: MediaType2?,
    val animeType: String?,
)
