package com.sysalin.tv.domain.model

import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * Random episode picks of shuffled series, one per profile, series and [ShuffleSurface]. A pick
 * stays the same until it is cleared, its cycle is reset ([resetCycleNonce]) or the settings
 * change ([settingsVersion]); a new pick takes an episode not yet picked in the current cycle,
 * and a cycle starts over once every candidate was picked.
 */
class EpisodeShuffle {
    private data class Key(val profileId: Int, val contentId: String, val surface: ShuffleSurface)

    private data class Pick(val videoId: String, val resetCycleNonce: Int, val settingsVersion: Int)

    private val picks = ConcurrentHashMap<Key, Pick>()
    private val cycles = ConcurrentHashMap<Key, MutableSet<String>>()

    fun select(
        profileId: Int,
        metaId: String,
        videos: List<Video>,
        includeWatched: Boolean,
        watched: Set<Pair<Int, Int>> = emptySet(),
        progress: Map<String, WatchProgress> = emptyMap(),
        surface: ShuffleSurface,
        current: Pair<Int, Int>? = null,
        excludedVideoId: String? = null,
        resetCycleNonce: Int = 0,
        settingsVersion: Int = 0,
        seed: Long? = null,
    ): Video? {
        val key = Key(profileId, metaId, surface)
        val candidates = videos.filter { video ->
            val season = video.season ?: return@filter false
            val episode = video.episode ?: return@filter false
            video.id != excludedVideoId && (season to episode) != current &&
                (includeWatched || ((season to episode) !in watched && progress[video.id]?.isCompleted() != true))
        }
        if (candidates.isEmpty()) {
            picks.remove(key)
            return null
        }
        val previous = picks[key]
        if (previous != null && previous.resetCycleNonce == resetCycleNonce && previous.settingsVersion == settingsVersion) {
            candidates.firstOrNull { it.id == previous.videoId }?.let { return it }
        }
        val cycle = cycles.getOrPut(key) { ConcurrentHashMap.newKeySet() }
        if (previous != null && previous.resetCycleNonce != resetCycleNonce) cycle.clear()
        var fresh = candidates.filter { it.id !in cycle }
        if (fresh.isEmpty()) {
            cycle.clear()
            fresh = candidates
        }
        val video = fresh.random(if (seed != null) Random(seed + cycle.size) else Random.Default)
        cycle += video.id
        picks[key] = Pick(video.id, resetCycleNonce, settingsVersion)
        return video
    }

    /** Forgets the pick and the cycle of one series on one surface. */
    fun clearSelection(profileId: Int, contentId: String, surface: ShuffleSurface) {
        val key = Key(profileId, contentId, surface)
        picks.remove(key)
        cycles.remove(key)
    }
}
