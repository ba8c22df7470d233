/*
 * Builds a per-episode progress map for one content id. It starts from a copy of the cached
 * progress, and live entries that pass the filters overwrite it. Which entries pass depends on the
 * current time and on the given function objects.
 */
package app.sync

import app.dispatch.DrawDispatchFunction
import com.sysalin.tv.domain.model.WatchProgress

public suspend fun WatchProgressBySeasonLambda(
  cacheEntries: Map<String, EpisodeProgressCacheEntry>,
  progresses: Map<String, WatchProgress>,
  contentId: String,
  host: PlaybackHost,
): Any? {
  val nowMs: Long = System.currentTimeMillis()
  val existing: Map<Pair<Int, Int>, WatchProgress> = cacheEntries[contentId]?.progress ?: emptyMap()
  val merged: MutableMap<Pair<Int, Int>, WatchProgress> = existing.toMutableMap()
  // Matching entries replace cached ones keyed by (season, episode).
  for (progress in progresses .values .asSequence() .filter(DrawDispatchFunction(nowMs, 2))
      .map(SelectorFunction(7)) .filter(SwitchLambda(host, contentId, 2))) {
    val seasonNumber: Int? = progress.season
    val episodeNumber: Int? = progress.episode
    // Entries without a season or an episode are dropped, since they have no key.
    if (seasonNumber != null && episodeNumber != null) {
      merged[seasonNumber to episodeNumber] = progress
    }
  }
  return merged
}
