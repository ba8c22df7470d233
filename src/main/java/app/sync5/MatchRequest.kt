package app.sync5

import app.tracking.TrackingExternalIds

/**
 * Lookup input for finding an item on a server. [season] and [episode]
 * are only present when [kind] calls for them.
 */
data class MatchRequest(
    val kind: ServerMediaKind,
    val parentId: String,
    val ids: TrackingExternalIds,
    val season: Int?,
    val episode: Int?,
    val name: String?,
    val year: Int?,
)
