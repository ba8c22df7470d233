/*
 * Builds a new sync snapshot that reflects a mutation receipt. List additions insert or update
 * entries. History additions go through WatchlistUpdater.updateEntry and are then refined. History
 * removals drop whole entries or clear episode watch times. Entries are matched to targets with
 * WatchlistUpdater.idsMatch on external ids, either through an optional prebuilt EntryIndex or by
 * the linear scan in indexOfTarget. The prebuilt index describes only the input snapshot's
 * entries, so it is offered just for the first item of a receipt.
 */
package app.ixrivo

import io.sentry.config.a_2
import syncstate.filter

/**
 * Applies a [IxrivoMutationReceipt] locally to a [IxrivoSyncSnapshot]. Watched history is folded in
 * via [WatchlistUpdater.updateEntry], so media ids are matched the same way as in a sync.
 */
internal object ReceiptMerger {

    /**
     * Returns the input snapshot as given when nowMs cannot be formatted. Otherwise the result of
     * the matching branch passes through filter(items = null) before it is returned. nowMs is also
     * forwarded to updateEntry for history items.
     */
    fun applyReceipt(
        snapshot: IxrivoSyncSnapshot,
        receipt: IxrivoMutationReceipt,
        nowMs: Long,
        index: WatchlistUpdater.EntryIndex?,
    ): IxrivoSyncSnapshot {
        // Starts as the input, so a branch that changes nothing still returns the snapshot, apart
        // from the final filter.
        var projected = snapshot
        val addedAt = formatUtcTime(nowMs) ?: return snapshot
        when (val mutation = receipt.mutation) {
            is IxrivoReceiptMutation.AddToList -> {
                if (mutation.items.isNotEmpty()) {
                    // Working copy that later items search, so two items for the same media update
                    // one entry instead of appending it twice.
                    val entries = snapshot.entries.toMutableList()
                    mutation.items.forEachIndexed { itemIndex, item ->
                        val target = item.target
                        val targetMedia = a_2.y(item.media, a_2.L(target))
                        val targetIndex = if (itemIndex == 0 && index != null) {
                            // Only the first item may use the prebuilt index over the snapshot's entries.
                            val existingEntries = snapshot.entries
                            // A stale index falls back to the linear scan over the same entries.
                            if (!index.isValidFor(existingEntries)) {
                                indexOfTarget(existingEntries, targetMedia)
                            } else {
                                val targetIds = EntryUtils.externalIdsOf(targetMedia)
                                // Candidates are tried in the order the index yields them. An
                                // entry without media is skipped. Stored entryIds are reused when
                                // present and recomputed otherwise. No match gives -1.
                                index.candidateIndices(targetMedia, targetIds).firstOrNull { candidate ->
                                    val candidateMedia = existingEntries[candidate].getMovieOrShow()
                                        ?: return@firstOrNull false
                                    val candidateIds = index.entryIds[candidate]
                                        ?: EntryUtils.externalIdsOf(candidateMedia)
                                    WatchlistUpdater.idsMatch(candidateMedia, candidateIds, targetMedia, targetIds)
                                } ?: -1
                            }
                        } else {
                            // Later items search the working list, which can hold entries appended
                            // by earlier items that the index never saw.
                            indexOfTarget(entries, targetMedia)
                        }
                        // A target index of -1 gives a null entry, so a fresh IxrivoLibraryEntry is
                        // built and then appended.
                        val entry = entries.getOrNull(targetIndex)
                        // An existing entry's media type and title win; the item supplies them
                        // only for new entries. For example, with no entry and a target title of
                        // only spaces, the trimmed title is blank and becomes null.
                        val mediaType = entry?.mediaType
                            ?: item.resolvedMediaType
                            ?: a_2.M(target.kind)
                        val media = a_2.y(targetMedia, entry?.getMovieOrShow())
                        val title = entry?.title
                            ?: target.title?.trim()?.takeUnless { it.isBlank() }
                        // Status is always taken from the item. addedAt keeps the existing value,
                        // and animeType keeps it unless the item supplies one. Exactly one of show
                        // and movie is set, chosen by whether mediaType is MOVIES.
                        val updated = (entry ?: IxrivoLibraryEntry()).copy(
                            mediaType = mediaType,
                            title = title,
                            addedAt = entry?.addedAt ?: addedAt,
                            status = item.status,
                            show = if (mediaType != MediaType2.MOVIES) media else null,
                            movie = if (mediaType == MediaType2.MOVIES) media else null,
                            animeType = item.animeType ?: entry?.animeType,
                        )
                        // Example: with three entries, a match at 1 replaces entries[1], while a
                        // miss appends at index 3; a later item for the same media then matches
                        // index 3.
                        if (targetIndex >= 0) {
                            entries[targetIndex] = updated
                        } else {
                            entries.add(updated)
                        }
                    }
                    projected = snapshot.copy(entries = entries)
                }
            }
            is IxrivoReceiptMutation.AddToHistory -> {
                // There is no emptiness check: each item folds into the running projected, so
                // updates chain across items.
                mutation.items.forEachIndexed { itemIndex, item ->
                    val target = item.request.target
                    val mediaType = item.resolvedMediaType ?: a_2.M(target.kind)
                    val media = a_2.L(target)
                    val episode = target.playbackEpisode
                        ?.let { IxrivoPlaybackEpisode(it.season, it.number, it.title) }
                    // watchedAt is null both when no epoch time was sent and when formatting it
                    // fails.
                    val watchedAt = item.request.watchedAtEpochMs?.let(::formatUtcTime)
                    // Each history item is recorded as a completed scrobble at 100.0 progress.
                    val historyResult = IxrivoScrobbleResult(
                        type = MediaType3.SCROBBLE,
                        progress = 100.0,
                        action = null,
                        mediaType = mediaType,
                        media = media,
                        episode = episode,
                        watchedAt = watchedAt,
                    )
                    // The index goes only to the first item, because after that projected no
                    // longer holds the entries it was built from.
                    projected = WatchlistUpdater.updateEntry(
                        snapshot = projected,
                        result = historyResult,
                        nowMs = nowMs,
                        index = if (itemIndex == 0) index else null,
                    ).snapshot
                    val targetMedia = a_2.L(item.request.target)
                    // The entry is looked up again because only the snapshot is read from
                    // updateEntry's result. If nothing matches, the item's type, status and
                    // animeType are not applied.
                    val targetIndex = indexOfTarget(projected.entries, targetMedia)
                    val entry = projected.entries.getOrNull(targetIndex)
                    if (entry != null) {
                        // Unlike list additions, the item's resolved type and status override the
                        // entry only when they are non-null.
                        val refinedType = item.resolvedMediaType ?: entry.mediaType
                        val refinedMedia = entry.getMovieOrShow() ?: targetMedia
                        val updated = entry.copy(
                            mediaType = refinedType,
                            status = item.status ?: entry.status,
                            show = if (refinedType != MediaType2.MOVIES) refinedMedia else null,
                            movie = if (refinedType == MediaType2.MOVIES) refinedMedia else null,
                            animeType = item.animeType ?: entry.animeType,
                        )
                        // The list is copied before the replacement, so the previous projected
                        // snapshot's list is left as it was.
                        projected = projected.copy(entries = projected.entries.toMutableList().also { it[targetIndex] = updated })
                    }
                }
            }
            is IxrivoReceiptMutation.RemoveFromHistory -> {
                if (mutation.items.isNotEmpty()) {
                    // Targets are applied one after another to the same list.
                    var entries = snapshot.entries
                    mutation.items.forEach { target ->
                        val targetMedia = a_2.L(target)
                        val playbackEpisode = target.playbackEpisode
                        val targetIds = EntryUtils.externalIdsOf(targetMedia)
                        // A movie, or a show without a specific episode, removes the whole entry.
                        // Every matching entry is dropped, not just the first, and entries without
                        // media are kept.
                        if (target.kind == app.tracking.MediaType2.MOVIE || playbackEpisode == null) {
                            // Drop every entry whose ids match the removed item.
                            entries = entries.filterNot { existing ->
                                val existingMedia = existing.getMovieOrShow() ?: return@filterNot false
                                WatchlistUpdater.idsMatch(existingMedia, EntryUtils.externalIdsOf(existingMedia), targetMedia, targetIds)
                            }
                        } else {
                            // A missing season number counts as season 1.
                            val season = playbackEpisode.season ?: 1
                            val episode = playbackEpisode.number
                            entries = entries.map { existing ->
                                val existingMedia = existing.getMovieOrShow() ?: return@map existing
                                if (!WatchlistUpdater.idsMatch(existingMedia, EntryUtils.externalIdsOf(existingMedia), targetMedia, targetIds)) {
                                    return@map existing
                                }
                                val seasons = existing.seasons.map { existingSeason ->
                                    val eps = existingSeason.episodes.map { episodeItem ->
                                        val matchesShowAs =
                                            existingSeason.number == season &&
                                                episodeItem.number == episode
                                        // An episode matches either by its listed season and
                                        // number or by its tvdb season and episode. Example:
                                        // target S1E3 also clears an episode listed as season 2
                                        // number 5 whose tvdb pair is 1 and 3.
                                        val matchesTvdb =
                                            episodeItem.tvdb?.season == season &&
                                                episodeItem.tvdb?.episode == episode
                                        if (matchesShowAs || matchesTvdb) {
                                            episodeItem.copy(watchedAt = null)
                                        } else {
                                            episodeItem
                                        }
                                    }
                                    existingSeason.withEpisodes(eps)
                                }
                                // The aggregates are recomputed from the episodes still watched;
                                // with none left, lastWatchedAt is null and the count is 0. Other
                                // entry fields are kept.
                                val allEpisodes = seasons.flatMap { it.episodes }
                                val watchedEpisodes = allEpisodes.filter { it.watchedAt != null }
                                val lastWatchedAt =
                                    watchedEpisodes.maxOfOrNull { requireNotNull(it.watchedAt) }
                                existing.copy(
                                    lastWatchedAt = lastWatchedAt,
                                    watchedEpisodeCount = watchedEpisodes.size,
                                    seasons = seasons,
                                )
                            }
                        }
                    }
                    projected = snapshot.copy(entries = entries)
                }
            }
        }
        // Every branch reaches this filter call; only the early return at the top skips it.
        return projected
            .filter(items = null)
    }

    /**
     * Locate the index of the entry whose media identity matches [target]'s ids, or -1.
     */
    fun indexOfTarget(entries: List<IxrivoLibraryEntry>, target: IxrivoMedia): Int {
        // Target ids are computed once per call. Entries without media never match, and only the
        // first matching position is returned.
        val targetIds = EntryUtils.externalIdsOf(target)
        return entries.indexOfFirst { entry ->
            val entryMedia = entry.getMovieOrShow() ?: return@indexOfFirst false
            WatchlistUpdater.idsMatch(entryMedia, EntryUtils.externalIdsOf(entryMedia), target, targetIds)
        }
    }
}
