package app.privavia

/** The titles a PrivaVia snapshot's watched and paused records point at, found by any id they share with a lookup. */
class MediaIndex(snapshot: PrivaViaSyncSnapshot) {
    private val records: List<Pair<MediaType2, PrivaViaMedia>> =
        snapshot.watched.map { it.type to it.media } + snapshot.playback.map { it.type to it.media }

    /**
     * The first title of [type] with a PrivaVia, IMDb, TMDB or TVDB id equal to one of [ids]. Season
     * and episode records point at their show, so they count as shows.
     */
    fun find(type: MediaType2, ids: ContentIds): PrivaViaMediaStub? =
        records.firstOrNull { (recordType, media) ->
            val asShow = if (recordType == MediaType2.SEASON || recordType == MediaType2.EPISODE) MediaType2.SHOW else recordType
            val known = media.ids
            asShow == type && (
                (ids.privavia != null && known.privavia == ids.privavia) ||
                    (ids.imdb != null && known.imdb == ids.imdb) ||
                    (ids.tmdb != null && known.tmdb == ids.tmdb) ||
                    (ids.tvdb != null && known.tvdb == ids.tvdb)
                )
        }?.second
}
