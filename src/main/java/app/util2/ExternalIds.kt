package app.util2

import app.privavia.ContentIds
import app.tracking.TrackingExternalIds

/**
 * The ids PrivaVia can look a title up by (its own, IMDb, TMDB, TVDB); null when there are none.
 * A TVDB id that is not a number can't be sent and is dropped.
 */
fun TrackingExternalIds.toExternalIdsOrNull(): ContentIds? {
    val ids = ContentIds(privavia = privaviaId?.toLongOrNull(), imdb = imdbId, tmdb = tmdbId, tvdb = tvdbId?.toLongOrNull())
    return ids.takeIf { it != ContentIds() }
}
