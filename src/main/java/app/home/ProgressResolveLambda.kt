/*
 * Resolves one continue-watching entry under a shared semaphore permit and returns it paired with
 * an unchanged count. An in-progress entry reuses its cached entry when video, season and episode
 * match, taking only the fresh playback figures from the incoming entry. A next-up entry reuses
 * cached metadata when season and episode match, and recomputes the aired state and new-episode
 * flags when the aired state changes. On a cache miss, either kind is passed to
 * mergeWithMetaRepoCatalog in a child scope. The permit is taken before any lookup and returned in
 * finally, so resolvers sharing the semaphore are capped by its permit count.
 */
package app.home

import datetime.DateParser
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * Resolves one continue-watching entry while holding a [permit]. Entries whose cached
 * progress or next-up info still matches are refreshed from the cache, the others are
 * loaded again. The result is the entry paired with [maxCount].
 */
class ProgressResolveLambda(
    private val permit: Semaphore,
    private val maxCount: Int,
    private val item: Focusable,
    private val viewModel: HomeViewModel,
    private val progressSnapshot: Map<String, WatchProgress>,
    private val sessionState: ProfileSessionState,
) : suspend (CoroutineScope) -> Pair<Int, Focusable> {

    /**
     * The scope argument is ignored, and all work runs in invokeSuspend.
     */
    override suspend fun invoke(p1: CoroutineScope): Pair<Int, Focusable> = invokeSuspend()

    private suspend fun invokeSuspend(): Pair<Int, Focusable> {
        val semaphore: Semaphore = permit
        // Suspends until a permit is free, and the finally below returns it even when resolution
        // throws or is cancelled.
        semaphore.acquire()
        try {
            val item: Focusable
            when (val d: Focusable = this.item) {
                is InProgressItem -> {
                    // A hit for the same content but a different video, season or episode falls
                    // through to a full reload.
                    val cached = viewModel.progressCache[d.progress.contentId]
                    if (cached != null &&
                        cached.progress.videoId == d.progress.videoId &&
                        cached.progress.season == d.progress.season &&
                        cached.progress.episode == d.progress.episode
                    ) {
                        // Keeps the cached entry's other fields but takes position, duration,
                        // last-watched time and percent from the incoming progress.
                        item = cached.copy(progress = cached.progress.copy(
                            position = d.progress.position,
                            duration = d.progress.duration,
                            lastWatched = d.progress.lastWatched,
                            progressPercent = d.progress.progressPercent,
                        ))
                    } else {
                        // coroutineScope returns only after any children launched in the passed
                        // scope finish.
                        item = coroutineScope {
                            mergeWithMetaRepoCatalog(
                                this,
                                entry = d,
                                progressSnapshot = progressSnapshot,
                                sessionState = sessionState,
                            )
                        }
                    }
                }
                is NextUpEntry -> {
                    val meta = viewModel.metaCache[d.info.contentId]
                    if (meta != null &&
                        meta.season == d.info.season &&
                        meta.episode == d.info.episode
                    ) {
                        val hasAired = meta.hasAired
                        val computedHasAired = LinkedAttachmentRepository.resolveHasAired(
                            meta.released,
                            hasAired,
                        )
                        // Only a change in the aired flag triggers recomputation; otherwise the
                        // cached metadata is used as is.
                        if (computedHasAired != hasAired) {
                            // If parsing yields null, releasedMs stays null, so no new-episode
                            // update happens and releasedAt is set to null.
                            val released = DateParser.parseInstantDefaultZone(meta.released)
                            val releasedMs: Long? = released?.toEpochMilli()
                            val now = System.currentTimeMillis()
                            // Released after the last watch and within the last 60 days.
                            val shouldUpdateLastWatched =
                                computedHasAired &&
                                releasedMs != null &&
                                releasedMs > meta.lastWatched &&
                                now - releasedMs < 60L * 24 * 60 * 60 * 1000
                            // Example, once aired: a release 10 days ago, a last watch 20 days ago
                            // and season 3 after last-watched season 2 give isNewEpisode and
                            // isNewSeason true. The 60-day limit is 5,184,000,000 ms.
                            val lastWatchedSeason = meta.lastWatchedSeason
                            val isNewSeason =
                                shouldUpdateLastWatched &&
                                lastWatchedSeason != null &&
                                meta.season != lastWatchedSeason
                            val updated = meta.copy(
                                hasAired = computedHasAired,
                                airDateLabel =
                                    if (computedHasAired) null else meta.airDateLabel,
                                lastWatched =
                                    if (shouldUpdateLastWatched && releasedMs != null)
                                        releasedMs
                                    else
                                        meta.lastWatched,
                                releasedAt = releasedMs,
                                isNewEpisode = shouldUpdateLastWatched,
                                isNewSeason = isNewSeason,
                            )
                            // Writing the result back means the next pass finds the flags equal
                            // and skips this recomputation.
                            viewModel.metaCache[d.info.contentId] = updated
                            item = d.copy(info = updated)
                        } else {
                            item = d.copy(info = meta)
                        }
                    } else {
                        item = coroutineScope {
                            mergeWithMetaRepoCatalog(
                                this,
                                entry = d,
                                progressSnapshot = progressSnapshot,
                                sessionState = sessionState,
                            )
                        }
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // maxCount passes through unchanged as the first element.
            return maxCount to item
        } finally {
            semaphore.release()
        }
    }
}
