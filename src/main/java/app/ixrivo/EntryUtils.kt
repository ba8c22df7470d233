package app.ixrivo

import app.tracking.IdParser
import app.tracking.TrackingExternalIds
import app.tracking.TrackingMediaReference
import com.sysalin.tv.domain.model.WatchProgress
import app.ixrivo.WatchSyncHelpers.excludeInProgressMovies
import episodemap.getTrimmedValue
import java.time.Instant

/** Reads ids out of Ixrivo media and library entries, and turns a sync snapshot's paused playback into watch progress. */
object EntryUtils {

    /** The ids an Ixrivo media object carries; numeric schemes that are not numbers stay null. */
    fun externalIdsOf(media: IxrivoMedia): TrackingExternalIds = TrackingExternalIds(
        imdb = getTrimmedValue("imdb", media.ids),
        tmdb = getTrimmedValue("tmdb", media.ids)?.toLongOrNull(),
        tvdb = getTrimmedValue("tvdb", media.ids),
        trakt = getTrimmedValue("trakt", media.ids)?.toLongOrNull(),
        ixrivo = getTrimmedValue("ixrivo", media.ids)?.toLongOrNull(),
        mal = getTrimmedValue("mal", media.ids)?.toLongOrNull(),
        anidb = getTrimmedValue("anidb", media.ids)?.toLongOrNull(),
        anilist = getTrimmedValue("anilist", media.ids)?.toLongOrNull(),
        kitsu = getTrimmedValue("kitsu", media.ids)?.toLongOrNull(),
    )

    /** The tracking id ("ixrivo:<id>") that progress built from this media carries as its remote id. */
    fun titleOf(media: IxrivoMedia): String? = externalIdsOf(media).ixrivoId?.let { "ixrivo:$it" }

    /** The app's content id for the media: its IMDb id, else "<scheme>:<id>" of the first other id present. */
    fun primaryContentId(media: IxrivoMedia): String? {
        val ids = externalIdsOf(media)
        return ids.imdbId
            ?: ids.tmdbId?.let { "tmdb:$it" }
            ?: ids.tvdbId?.let { "tvdb:$it" }
            ?: ids.ixrivoId?.let { "ixrivo:$it" }
            ?: ids.malId?.let { "mal:$it" }
            ?: ids.anidbId?.let { "anidb:$it" }
            ?: ids.anilistId?.let { "anilist:$it" }
            ?: ids.kitsuId?.let { "kitsu:$it" }
    }

    /** True when both carry the same id under any scheme; IMDb and TVDB ids ignore case and spaces. */
    fun idsMatch(a: TrackingExternalIds, b: TrackingExternalIds): Boolean {
        fun same(x: String?, y: String?) =
            !x.isNullOrBlank() && !y.isNullOrBlank() && x.trim().equals(y.trim(), ignoreCase = true)
        fun same(x: Long?, y: Long?) = x != null && x == y
        return same(a.imdbId, b.imdbId) || same(a.tmdbId, b.tmdbId) || same(a.tvdbId, b.tvdbId) ||
            same(a.traktId, b.traktId) || same(a.ixrivoId, b.ixrivoId) || same(a.malId, b.malId) ||
            same(a.anidbId, b.anidbId) || same(a.anilistId, b.anilistId) || same(a.kitsuId, b.kitsuId)
    }

    fun matchesContentId(entry: IxrivoLibraryEntry, contentId: String): Boolean {
        val media = entry.movieOrShow ?: return false
        return primaryContentId(media).equals(contentId, ignoreCase = true) ||
            idsMatch(IdParser.parse(contentId), externalIdsOf(media))
    }

    /**
     * [media] as Ixrivo knows it: the entry of [snapshot] that [index] finds for its ids (else the
     * paused session sharing an id) lends the ids, title and year it lacks.
     */
    fun findEntry(snapshot: IxrivoSyncSnapshot, media: TrackingMediaReference, index: EntryIndex): TrackingMediaReference =
        match(snapshot, media, listOfNotNull(index.findMatch(snapshot.entries, media.ids, null)))

    /** The reference as Ixrivo's history payloads take it: blank title and ids dropped. */
    fun toMedia(media: TrackingMediaReference): TrackingMediaReference = media.normalize()

    /** Epoch ms of an ISO-8601 time from the API; null when absent or unreadable. */
    fun parseTimestamp(value: String?): Long? =
        value?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }

    /** The progress of one paused playback; null when its media has no id the app can use. */
    fun toWatchProgress(session: IxrivoPlaybackSession): WatchProgress? {
        val media = session.getMedia() ?: return null
        val contentId = primaryContentId(media) ?: return null
        val season = session.episode?.season
        val episode = session.episode?.number
        return WatchProgress(
            contentId = contentId,
            contentType = if (session.getMediaType() == IxrivoMediaType.MOVIES) "movie" else "series",
            name = media.title ?: contentId,
            poster = media.poster,
            videoId = if (season != null && episode != null) "$contentId:$season:$episode" else contentId,
            season = season,
            episode = episode,
            episodeTitle = session.episode?.title,
            position = 0L,
            duration = 0L,
            lastWatched = parseTimestamp(session.pausedAt) ?: 0L,
            progressPercent = session.progress.toFloat(),
            source = "ixrivo_playback",
            remoteProvider = "ixrivo",
            remoteId = titleOf(media),
        )
    }

    /**
     * The snapshot's paused playback as progress, newest first. A session is dropped when a
     * matching library entry is on hold or dropped, was completed at or after the pause, or (for
     * an episode) has that episode watched at or after the pause. [index] is used only while it
     * backs the snapshot's entries.
     */
    fun buildProgress(snapshot: IxrivoSyncSnapshot, index: EntryIndex?): List<WatchProgress> {
        val entries = snapshot.entries
        val entryIndex = index?.takeIf { it.isBackingList(entries) } ?: EntryIndex(entries)
        return snapshot.playback.mapNotNull { toWatchProgress(it) }
            .filterNot { progress ->
                entryIndex.filterMatches(progress.contentId, progress.remoteId, entries).any { isWatchedSince(it, progress) }
            }
            .sortedByDescending { it.lastWatched }
    }

    private fun isWatchedSince(entry: IxrivoLibraryEntry, progress: WatchProgress): Boolean {
        if (entry.status == WatchStatus.ON_HOLD || entry.status == WatchStatus.DROPPED) return true
        val completedAt = if (entry.status == WatchStatus.COMPLETED) parseTimestamp(entry.lastWatchedAt) else null
        if (completedAt != null && completedAt >= progress.lastWatched) return true
        if (progress.season == null || progress.episode == null) return false
        return entry.seasons.any { season ->
            season.episodes.any { watched ->
                (watched.tvdb?.season ?: season.number) == progress.season &&
                    (watched.tvdb?.episode ?: watched.number) == progress.episode &&
                    (parseTimestamp(watched.watchedAt) ?: return@any false) >= progress.lastWatched
            }
        }
    }

    /**
     * The watch-progress state of a loaded Ixrivo snapshot: its paused playback as progress,
     * its entries grouped by status, its completed titles as watched (a completed show's content
     * id as a fully watched series key), and the ids of watched movies as pending, of which those
     * not in progress are excluded. The same steps stand in the left-out a/a_2.kt (N) under other
     * names. The other lookup maps and sets that WatchProgressSnapshot.withSnapshot carries over
     * start empty.
     */
    @JvmStatic
    internal fun buildLibraryState(snapshot: IxrivoSyncSnapshot, index: EntryIndex?): WatchProgressSnapshot {
        val entries = snapshot.entries
        val entryIndex = index?.takeIf { it.isBackingList(entries) } ?: EntryIndex(entries)
        val progress = EntryUtils.buildProgress(snapshot, entryIndex)
        val byStatus = LinkedHashMap<Any?, Any?>()
        for (entry in entries) {
            @Suppress("UNCHECKED_CAST")
            (byStatus.getOrPut(entry.status) { ArrayList<IxrivoLibraryEntry>() } as ArrayList<IxrivoLibraryEntry>).add(entry)
        }
        val completed = entries.filter { it.status == WatchStatus.COMPLETED }
        val watched = IxrivoWatchedProjection(
            completed.mapNotNull { it.movieOrShow },
            completed.filter { !it.isMovie }.mapNotNullTo(LinkedHashSet()) { entry ->
                entry.movieOrShow?.let(EntryUtils::primaryContentId)?.let(WatchSyncHelpers::normalizeKey)
            },
        )
        val byContent = LinkedHashMap<IxrivoItemKey, WatchProgress>()
        for (item in progress) {
            byContent.putIfAbsent(IxrivoItemKey(WatchSyncHelpers.normalizeKey(item.contentId), item.season, item.episode), item)
        }
        // The ids of watched movies (a watch date or completed status): the content id, then each
        // id with its scheme prefix (IMDb bare); anime ids only for anime.
        val pending = LinkedHashSet<String>()
        for (entry in entries) {
            if (!entry.isMovie || (entry.lastWatchedAt == null && entry.status != WatchStatus.COMPLETED)) continue
            val media = entry.movieOrShow ?: continue
            val ids = externalIdsOf(media)
            primaryContentId(media)?.let(pending::add)
            ids.imdbId?.let(pending::add)
            ids.tmdbId?.let { pending.add("tmdb:$it") }
            ids.tvdbId?.let { pending.add("tvdb:$it") }
            if (entry.mediaType == IxrivoMediaType.ANIME) {
                ids.malId?.let { pending.add("mal:$it") }
                ids.anidbId?.let { pending.add("anidb:$it") }
                ids.anilistId?.let { pending.add("anilist:$it") }
                ids.kitsuId?.let { pending.add("kitsu:$it") }
            }
        }
        return WatchProgressSnapshot(
            IxrivoLibraryProjection(entries, byStatus, ArrayList(byStatus.keys)),
            watched,
            progress,
            pending.excludeInProgressMovies(progress),
            LinkedHashMap(),
            LinkedHashMap(),
            emptyList(),
            emptyList(),
            LinkedHashMap(),
            LinkedHashMap(),
            LinkedHashSet(),
            byContent,
            LinkedHashSet(),
            LinkedHashMap(),
            LinkedHashMap(),
            pending,
            entryIndex,
        )
    }
}
