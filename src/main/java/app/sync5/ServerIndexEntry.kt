/*
 * Pairs a server item id with its external ids and an optional year.
 */
package app.sync5

import app.tracking.TrackingExternalIds

internal data class ServerIndexEntry(
    val itemId: String,
    val ids: TrackingExternalIds,
    val year: Int?,
)
