package app.privavia

/**
 * The titles an incremental sync knows, the stored snapshot's watched records and the journal's
 * entries ([put]), joined by any id they share: [resolve] gives a title with every id and detail the
 * joined ones know, so one title keys alike however its ids came. Season and episode records point
 * at their show, so they join shows.
 */
internal class StateMerger(snapshot: PrivaViaSyncSnapshot) {
    private val known = ArrayList<Pair<MediaType2, PrivaViaMedia>>()

    init {
        snapshot.watched.forEach { put(it.type, it.media) }
    }

    fun put(type: MediaType2, media: PrivaViaMedia) {
        known += groupOf(type) to media
    }

    fun resolve(type: MediaType2, ids: ContentIds): PrivaViaMedia {
        val group = groupOf(type)
        val pending = known.filter { it.first == group }.mapTo(ArrayList()) { it.second }
        var merged = PrivaViaMedia(ids)
        // A title joined through another's id may bring ids that join more, so it runs until none joins.
        while (true) {
            val joined = pending.filter { it.ids.matches(merged.ids) }
            if (joined.isEmpty()) return merged
            pending.removeAll(joined)
            for (media in joined) {
                val a = merged.ids
                val b = media.ids
                merged = PrivaViaMedia(
                    ids = ContentIds(a.privavia ?: b.privavia, a.slug ?: b.slug, a.imdb ?: b.imdb, a.tmdb ?: b.tmdb, a.tvdb ?: b.tvdb),
                    title = merged.title ?: media.title,
                    year = merged.year ?: media.year,
                    poster = merged.poster ?: media.poster,
                    backdrop = merged.backdrop ?: media.backdrop,
                    runtimeMinutes = merged.runtimeMinutes ?: media.runtimeMinutes,
                )
            }
        }
    }

    /** [resolve] for a journal entry's whole title (its status in io.sentry.internal.debugmeta.c_2). */
    fun resolve(type: MediaType2, status: PrivaViaMedia): PrivaViaMedia = resolve(type, status.ids)

    private fun groupOf(type: MediaType2): MediaType2 =
        if (type == MediaType2.SEASON || type == MediaType2.EPISODE) MediaType2.SHOW else type
}
