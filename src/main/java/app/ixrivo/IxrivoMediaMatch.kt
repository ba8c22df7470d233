package app.ixrivo

import app.tracking.TrackingMediaReference

/**
 * The player's [media] as Ixrivo knows it: the library entry of [entries] (or else the paused
 * session of [snapshot]) that shares an id with it lends the ids the player lacks (the Ixrivo id
 * first of all), a missing title or year, and the anime kind of an entry kept as anime. Without a
 * match the media is returned as it came.
 */
fun match(snapshot: IxrivoSyncSnapshot, media: TrackingMediaReference, entries: List<IxrivoLibraryEntry>): TrackingMediaReference {
    val entry = entries.firstOrNull { it.movieOrShow?.let { m -> EntryUtils.idsMatch(media.ids, EntryUtils.externalIdsOf(m)) } == true }
    val found = entry?.movieOrShow
        ?: snapshot.playback.firstNotNullOfOrNull { s -> s.getMedia()?.takeIf { EntryUtils.idsMatch(media.ids, EntryUtils.externalIdsOf(it)) } }
        ?: return media
    val anime = entry?.mediaType == MediaType2.ANIME || (entry == null && snapshot.playback.any { it.anime == found })
    return media.copy(
        kind = if (anime && media.kind != app.tracking.MediaType2.MOVIE) app.tracking.MediaType2.ANIME else media.kind,
        title = media.title ?: found.title,
        year = media.year ?: found.year,
        ids = media.ids.fillMissingFrom(EntryUtils.externalIdsOf(found)),
    )
}

/** The reference with a blank title and blank IMDb/TVDB ids dropped and the rest trimmed. */
fun TrackingMediaReference.normalize(): TrackingMediaReference = copy(
    title = title?.trim()?.takeIf { it.isNotEmpty() },
    ids = ids.copy(imdb = ids.imdb.trimmedOrNull(), tvdb = ids.tvdb.trimmedOrNull()),
)

private fun String?.trimmedOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
