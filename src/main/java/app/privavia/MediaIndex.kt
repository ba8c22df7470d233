package app.privavia

/** The titles a PrivaVia snapshot's records point at, found by any id they share with a lookup. */
class MediaIndex(snapshot: PrivaViaSyncSnapshot) {
    private val records = snapshot.watched + snapshot.playback + snapshot.dropped

    /**
     * The first title of [type] with a PrivaVia, IMDb, TMDB or TVDB id equal to one of [ids]. Season
     * and episode records point at their show, so they count as shows.
     */
    fun find(type: MediaType2, ids: ContentIds): PrivaViaMediaStub? =
        records.firstOrNull { record ->
            val recordType = if (record.type == MediaType2.SEASON || record.type == MediaType2.EPISODE) MediaType2.SHOW else record.type
            val known = record.media.ids
            recordType == type && (
                (ids.privavia != null && known.privavia == ids.privavia) ||
                    (ids.imdb != null && known.imdb == ids.imdb) ||
                    (ids.tmdb != null && known.tmdb == ids.tmdb) ||
                    (ids.tvdb != null && known.tvdb == ids.tvdb)
                )
        }?.media
}
