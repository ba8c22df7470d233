package app.sync5

import app.tracking.TrackingExternalIds

/** What is known about a title when looking for it on a server. */
data class ServerTitleQuery(
    val ids: TrackingExternalIds,
    val name: String?,
    val year: Int?,
    val originalName: String?,
)
