package app.privavia

import app.tracking.TrackingExternalIds
import app.tracking.TrackingMediaReference

/** The titles PrivaVia knows of, found by any external id they share with a lookup. */
class MediaIndex(private val titles: List<TrackingMediaReference>) {
    /** The first title of [type] with an IMDb, TMDB, TVDB or Trakt id equal to one of [ids]. */
    fun find(type: MediaType2, ids: TrackingExternalIds): TrackingMediaReference? =
        titles.firstOrNull { title ->
            title.kind.name == type.name && (
                (ids.imdbId != null && title.ids.imdbId == ids.imdbId) ||
                    (ids.tmdbId != null && title.ids.tmdbId == ids.tmdbId) ||
                    (ids.tvdbId != null && title.ids.tvdbId == ids.tvdbId) ||
                    (ids.traktId != null && title.ids.traktId == ids.traktId)
                )
        }
}
