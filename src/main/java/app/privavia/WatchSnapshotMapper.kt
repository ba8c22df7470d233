/*
 * Turns a synced snapshot of watched, dropped and paused titles into a WatchProgressCache of
 * lookup tables. buildResult derives each table from the snapshot lists, keying most of them by
 * every alias id a title carries, so a lookup by any of its ids succeeds. Paused entries become
 * in-progress records built by createProgress, unless they reached 80%, belong to a dropped show
 * or season, or a watch of the same item is as late or later. buildPlaybackOverlay lays alias sets
 * seen in playback over those from history, and hasEpisodeMatch reads the dropped table.
 */
package app.privavia

import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem

internal object WatchSnapshotMapper {

    fun buildResult(snapshot: PrivaViaSyncSnapshot): WatchProgressCache {
        // The index is used here only to widen a dropped show's ids to the full id set it knows.
        val index = MediaIndex(snapshot)
        val playback = snapshot.playback
        val watched = snapshot.watched

        // One watched episode is listed under each of its ids, so an episode with ids A and B
        // appears in both the A and B lists.
        val watchedEpisodeIds = watched
            .filter { it.type == MediaType.EPISODE }
            .flatMap { episode -> episode.media.ids.allIds().map { id -> id to episode } }
            .groupBy({ it.first }, { it.second })

        // Each value is a dropped season, with null standing for the whole show; a show the index
        // cannot find falls back to the dropped entry's own ids.
        val removedEpisodeIds = snapshot.dropped
            .flatMap { dropped ->
                (index.find(MediaType.SHOW, dropped.ids)?.ids ?: dropped.ids).allIds().map { id -> id to dropped.season }
            }
            .groupBy({ it.first }, { it.second })

        // When two watched items share a key, the later one in the list wins.
        val watchedByContent = watched.associateBy { it.key() }
        val watchedMovieIds = watched
            .filter { it.type == MediaType.MOVIE }
            .flatMapTo(mutableSetOf()) { it.media.ids.allIds() }
        // Only movies and episodes are kept, sorted by lowercase title and then by watch time;
        // episodes take the type "series".
        val completedVods = watched
            .filter { it.type in setOf(MediaType.MOVIE, MediaType.EPISODE) }
            .map { item ->
                WatchedItem(
                    contentId = item.media.ids.primaryId(),
                    contentType = if (item.type == MediaType.MOVIE) "movie" else "series",
                    title = item.media.title ?: item.media.ids.primaryId(),
                    season = item.season,
                    episode = item.episode,
                    watchedAt = parseInstant(item.watchedAt),
                    poster = item.media.poster,
                    year = item.media.year?.toString(),
                    source = "privavia",
                    externalId = item.media.ids.mdbId?.let { "privavia:$it" }
                )
            }
            .sortedWith(compareBy<WatchedItem> { it.title.lowercase() }.thenBy { it.watchedAt })

        // Watched entries missing a season or episode number are left out of the pairs.
        val initialWatchedEpisodesBySeries = watchedEpisodeIds.mapValues { (_, values) ->
            values.mapNotNull { episode ->
                val season = episode.season ?: return@mapNotNull null
                val episodeNumber = episode.episode ?: return@mapNotNull null
                season to episodeNumber
            }.toMutableSet()
        }
        // Each non-movie item's id set is stored under every id in it; a later item sharing an id
        // replaces the earlier set for that id.
        val aliasesById = buildMap {
            watched.forEach { item ->
                if (item.type != MediaType.MOVIE) {
                    val aliases = item.media.ids.allIds()
                    aliases.forEach { id -> put(id, aliases) }
                }
            }
        }
        val playbackOverlay = buildPlaybackOverlay(playback, aliasesById)

        // A paused entry whose progress is at least 80 or whose show or season was dropped is
        // skipped. Of the remaining entries for the same title, season and episode, only the one
        // with the latest lastWatched is kept.
        val inProgress = playback.mapNotNull { item ->
            val key = "${item.type}:${item.media.ids.keyPart()}:${item.season ?: -1}:${item.episode ?: -1}"
            // The lookup key uses -1 for a missing season or episode.
            val watchedItem = watchedByContent[key]
            val complete = item.progress >= 80f ||
                hasEpisodeMatch(removedEpisodeIds, item.media.ids.primaryId(), item.season)
            // A watched record at or after the pause time also drops the entry, e.g. paused at
            // 10:00 and watched at 11:00.
            if (complete || (watchedItem != null && parseInstant(item.updatedAt) <= parseInstant(watchedItem.watchedAt))) {
                null
            } else {
                createProgress(item.type, item.media, item.season, item.episode, item.episodeTitle, item.progress, item.updatedAt, item.runtimeMinutes, "remote_playback")
            }
        }
            .groupBy { Triple(it.contentId, it.season, it.episode) }
            .values
            .map { values -> values.maxBy { it.lastWatched } }
            .sortedWith(compareBy<WatchProgress> { it.name.lowercase() }.thenBy { it.lastWatched })
        // Only episode progress is indexed, under every alias from the overlay for its contentId,
        // or under the contentId alone when the overlay has none.
        val inProgressBySeries = inProgress.filter { it.season != null && it.episode != null }
            .flatMap { progress ->
                (playbackOverlay[progress.contentId] ?: setOf(progress.contentId)).map { id -> id to progress }
            }
            .groupBy({ it.first }, { it.second })

        // Passing a null season means only a whole-show drop excludes an episode; season 0 and
        // missing seasons are left out too. watchedEpisodes takes the show's non-null dropped
        // season numbers.
        val ratingsOnly = watched
            .filter { item ->
                item.type == MediaType.EPISODE &&
                    (item.season ?: 0) > 0 &&
                    !hasEpisodeMatch(removedEpisodeIds, item.media.ids.primaryId(), null)
            }
            .map { item ->
                createProgress(item.type, item.media, item.season, item.episode, item.episodeTitle, 100f, item.watchedAt, null, "remote_history")
                    .copy(watchedEpisodes = removedEpisodeIds[item.media.ids.primaryId()].orEmpty().filterNotNull().toSet())
            }

        return WatchProgressCache(
            index = index,
            watchedEpisodeIds = watchedEpisodeIds,
            removedEpisodeIds = removedEpisodeIds,
            watchedByContent = watchedByContent,
            watchedMovieIds = watchedMovieIds,
            completedVods = completedVods,
            initialWatchedEpisodesBySeries = initialWatchedEpisodesBySeries,
            playbackOverlay = playbackOverlay,
            inProgress = inProgress,
            inProgressBySeries = inProgressBySeries,
            ratingsOnly = ratingsOnly,
            aliasesById = aliasesById,
        )
    }

    // A null season marks the whole show; otherwise only the given season matches.
    fun hasEpisodeMatch(
        removedEpisodeIds: Map<String, List<Int?>>,
        showId: String,
        season: Int?,
    ): Boolean = removedEpisodeIds[showId].orEmpty().any { removed ->
        removed == null || (season != null && removed == season)
    }

    /**
     * position is always 0, and duration is runtime minutes times 60,000, so 45 minutes gives
     * 2,700,000 ms and no runtime gives 0. The 0.8 threshold matches the 80 cutoff buildResult
     * uses.
     */
    fun createProgress(
        type: MediaType,
        media: PrivaViaMedia,
        season: Int?,
        episode: Int?,
        episodeTitle: String?,
        progress: Float,
        watchedAt: String?,
        runtimeOverride: Int?,
        source: String,
    ): WatchProgress {
        val ids = media.ids
        val contentId = ids.primaryId()
        return WatchProgress(
            contentId = contentId,
            contentType = if (type == MediaType.MOVIE) "movie" else "series",
            name = media.title ?: ids.primaryId(),
            poster = media.poster,
            backdrop = media.backdrop,
            logo = null,
            videoId = if (type == MediaType.MOVIE) contentId else "${ids.primaryId()}:$season:$episode",
            season = season,
            episode = episode,
            episodeTitle = episodeTitle,
            position = 0L,
            duration = ((runtimeOverride ?: media.runtimeMinutes ?: 0) * 60_000L),
            lastWatched = parseInstant(watchedAt),
            progressPercent = progress,
            source = source,
            remoteProvider = "privavia",
            remoteId = ids.mdbId?.let { "privavia:$it" },
            completionThreshold = 0.8f,
        )
    }

    // Layers alias sets from playback entries over the base aliases where they differ.
    fun buildPlaybackOverlay(
        playback: List<PrivaViaPlayback>,
        baseAliases: Map<String, Set<String>>,
    ): Map<String, Set<String>> {
        // The overlay is made only when needed, so if no playback entry adds anything the base map
        // itself is returned.
        var overlay: LinkedHashMap<String, Set<String>>? = null
        for (item in playback) {
            if (item.type == MediaType.MOVIE) continue
            val aliases = item.media.ids.allIds()
            // An entry is skipped when it has no ids, or when every id already maps to this same
            // set in the base and none is in the overlay yet.
            if (aliases.isEmpty() || aliases.none { baseAliases[it] != aliases || overlay?.containsKey(it) == true }) continue
            val target = overlay ?: LinkedHashMap<String, Set<String>>(aliases.size * 2).also { overlay = it }
            // Later playback entries overwrite the sets of earlier ones for any id they share.
            for (alias in aliases) target[alias] = aliases
        }
        val result = overlay ?: return baseAliases
        return OverlayMap(baseAliases, result)
    }
}

// The names this mapper reads the pulled titles by: a title's PrivaVia id and key, and a paused
// title's season, episode, progress and pause time.
internal val ContentIds.mdbId: Long? get() = privavia
internal fun ContentIds.keyPart(): String = keyString()
internal val PrivaViaPlayback.season: Int? get() = seasonNumber
internal val PrivaViaPlayback.episode: Int? get() = episodeNumber
internal val PrivaViaPlayback.progress: Float get() = progressPercent
/**
 * This pause time is what buildResult compares with the watch time.
 */
internal val PrivaViaPlayback.updatedAt: String get() = pausedAt
