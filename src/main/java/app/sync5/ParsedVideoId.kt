package app.sync5

import app.tracking.TrackingExternalIds

/**
 * A video id read for a server lookup: what kind of item it names, its external id (the IMDb id
 * bare, others as "tmdb:603"), and for a series the episode.
 */
data class ParsedVideoId(
    val kind: ServerMediaKind,
    val externalId: String,
    val ids: TrackingExternalIds,
    val season: Int?,
    val episode: Int?,
)
