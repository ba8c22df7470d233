package app.util2

import app.tracking.TrackingExternalIds

/**
 * The ids another service can look a title up by (IMDb, TMDB, TVDB, Trakt, anime databases),
 * without PrivaVia's own; null when there are none.
 */
fun TrackingExternalIds.toExternalIdsOrNull(): TrackingExternalIds? {
    val external = copy(privavia = null)
    return external.takeIf { it != TrackingExternalIds() }
}
