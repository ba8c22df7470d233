/*
 * Merges the recent and archived watch-progress maps, and splits a merged map back into a local
 * part and an archive part. `splitWatchProgress` drops some duplicate entries, sorts the rest,
 * sends the first 200 to `local` and sends the remainder to `archive`.
 */
package com.sysalin.tv.data.local

import app.fetch.ProviderOrderComparator
import app.sync.SortComparator
import com.sysalin.tv.domain.model.WatchProgress

object WatchProgressStorage {
    val watchProgressMapKey = oa.d0_2.W("watch_progress_map")
    val storageVersionKey = oa.d0_2.D("watch_progress_storage_version")
    val progressKey = oa.d0_2.W("watch_progress_recent_map")

    /**
     * Archive entries go in first, so recent values win on duplicate keys. For example, archive
     * {a:1, b:2} and recent {b:3, c:4} give {a:1, b:3, c:4}, with `b` keeping its archive
     * position.
     */
    fun mergeProgressMaps(
        recent: Map<String, WatchProgress>,
        archive: Map<String, WatchProgress>,
    ): LinkedHashMap<String, WatchProgress> =
        LinkedHashMap<String, WatchProgress>(archive.size + recent.size).apply {
            putAll(archive)
            putAll(recent)
        }

    fun splitWatchProgress(merged: Map<String, WatchProgress>): ContentSnapshot {
        // Collects the values that `SwitchLambda(6)` maps from the entries that `SwitchLambda(5)`
        // accepts.
        val movieIds: Set<Any> =
            merged.values
                .asSequence()
                .filter(SwitchLambda(5) as (WatchProgress) -> Boolean)
                .map(SwitchLambda(6) as (WatchProgress) -> Any)
                .toSet()
        val onlyStoredLocallyWhenMovieHasNoHistoryRows: MutableMap<String, WatchProgress> = merged.filterTo(LinkedHashMap<String, WatchProgress>()) { entry: Map.Entry<String, WatchProgress> ->
            val key: String = entry.key
            val progress: WatchProgress = entry.value
            // An entry is dropped only when its key equals its `contentId`, both season and
            // episode are null, and the id is in `movieIds`. So "m1" keyed by "m1" with no season
            // is dropped, but the same entry with season 1 is kept.
            key != progress.contentId || progress.season != null || progress.episode != null || progress.contentId !in movieIds
        }
        val sortedEntries: List<Map.Entry<String, WatchProgress>> =
            onlyStoredLocallyWhenMovieHasNoHistoryRows.entries.sortedWith(SortComparator(ProviderOrderComparator(11), 3))
        val localLimit: Int = 200.coerceAtLeast(0)
        // The capacities follow from the count; 250 entries give 200 local and 50 archive, and 150
        // give 150 and 0.
        val localCapacity: Int = minOf(sortedEntries.size, localLimit)
        val local: MutableMap<String, WatchProgress> = LinkedHashMap(localCapacity)
        val archiveCapacity: Int = (sortedEntries.size - localLimit).coerceAtLeast(0)
        val archive: MutableMap<String, WatchProgress> = LinkedHashMap(archiveCapacity)
        // Entries are assigned by sorted position, and insertion into `LinkedHashMap` keeps that
        // order in both maps; empty input yields two empty maps.
        for ((index: Int, entry: Map.Entry<String, WatchProgress>) in sortedEntries.withIndex()) {
            if (index < localLimit) {
                local[entry.key] = entry.value
            } else {
                archive[entry.key] = entry.value
            }
        }
        // The local map is passed first and the archive map second.
        return ContentSnapshot(local, archive)
    }
}
