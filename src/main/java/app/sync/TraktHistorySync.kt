/*
 * Writes history changes for the active profile through TraktProgressService. addItems groups
 * media references by key and issues removal calls, one batched call per group when it holds two
 * or more entries that all carry season and episode. removeItems turns each history item into a
 * fully watched WatchProgress and sends add calls, batched by contentId under the same rule.
 * addItems runs through a lowered continuation-passing form that stores the collection in a
 * BatchContinuation frame and drives the body with runInFrame. Once the profile check passes, both
 * return a SyncResult counting every input item.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import app.profile.ProfileManager
import app.tracking.MediaType
import app.tracking.SyncProvider
import app.tracking.SyncResult
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import app.tracking.TrackingWriter
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import com.sysalin.tv.domain.model.WatchProgress
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Trakt history writer implementing [TrackingWriter].
 * Delegates to [TraktProgressService] for the actual history calls.
 */
class TraktHistorySync(
    private val service: TraktProgressService,
    private val profileManager: ProfileManager
) : TrackingWriter {

    override val providerId: SyncProvider get() = SyncProvider.TRAKT

    /**
     * Hands the caller's continuation to the lowered form, whose return is either the suspension
     * marker, after which the coroutine is resumed later, or the finished SyncResult.
     */
    override suspend fun addItems(profileId: Int, items: Collection<TrackingMediaReference>): SyncResult =
        suspendCoroutineUninterceptedOrReturn<Any?> { addItems(profileId, items, it) } as SyncResult

    /** [addItems] in its lowered form (frame: BatchContinuation, which keeps the two loops' iterators). */
    @JvmName("addItemsLowered")
    internal fun addItems(profileId: Int, items: Collection<*>?, continuation: Continuation<Any?>): Any? {
        // A negative label marks a resume of an existing frame: clearing the sign bit restores the
        // label, and the stored result is passed to resumedValue instead of rerunning the body.
        if (continuation is BatchContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        @Suppress("UNCHECKED_CAST")
        val body: suspend () -> Any? = { addAll(profileId, items as Collection<TrackingMediaReference>) }
        // Without a ContinuationImpl no frame is built, and the body runs in the given
        // continuation directly.
        val frame = (continuation as? ContinuationImpl)?.let { BatchContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.collection = items
        return runInFrame(frame, body)
    }

    private suspend fun addAll(profileId: Int, items: Collection<TrackingMediaReference>): SyncResult {
        // A profile other than the active one triggers no service calls and reports zero pushed.
        if (profileId != profileManager.activeProfileId.value) {
            return SyncResult(pushed = 0)
        }

        val byItem = items.groupBy { it.key }
        byItem.values.forEach { itemEpisodes ->
            val item = itemEpisodes.first()
            val episodes = itemEpisodes
                .mapNotNull { episode -> episode.episode?.season?.to(episode.episode.number) }
            // Example: three entries of one show, each with season and episode, give one batched
            // call. A group of one, or a group where any entry lacks season or episode, falls back
            // to one call per entry.
            if (episodes.size == itemEpisodes.size && episodes.size > 1) {
                // The whole batch uses the identity key of the group's first entry.
                service.removeEpisodesFromHistory(item.identityKey(), episodes)
            } else {
                itemEpisodes.forEach { episode ->
                    service.removeFromHistory(
                        contentId = episode.identityKey(),
                        videoId = episode.catalog?.videoId,
                        season = episode.episode?.season,
                        episode = episode.episode?.number
                    )
                }
            }
        }
        return SyncResult(pushed = items.size)
    }

    override suspend fun removeItems(profileId: Int, items: Collection<TrackingHistoryItem>): SyncResult {
        if (profileId != profileManager.activeProfileId.value) {
            return SyncResult(pushed = 0)
        }

        val progress = items.map { item ->
            val media = item.media
            val watchedAt = item.watchedAtEpochMs ?: System.currentTimeMillis()
            val contentId = media.identityKey()
            val season = media.episode?.season
            val episode = media.episode?.number
            // Duration and position of 1 with 100 percent record the item as fully watched. The
            // videoId falls back to contentId:season:episode, for example x:2:5, and then to the
            // contentId alone.
            WatchProgress(
                contentId = contentId,
                contentType = if (media.kind == MediaType.MOVIE) "movie" else "series",
                name = media.title?.takeIf { it.isNotBlank() } ?: contentId,
                null,
                null,
                null,
                videoId = media.catalog?.videoId
                    ?: season?.let { season -> episode?.let { episode -> "$contentId:$season:$episode" } }
                    ?: contentId,
                season = season,
                episode = episode,
                episodeTitle = media.episode?.title,
                lastWatched = watchedAt,
                duration = 1L,
                position = 1L,
                progressPercent = 100f
            )
        }
        // Applies the same batching rule as addAll, grouped by contentId instead.
        progress.groupBy { it.contentId }.values.forEach { itemProgress ->
            when {
                itemProgress.size > 1 && itemProgress.all { it.season != null && it.episode != null } ->
                    service.addEpisodesToHistory(itemProgress)
                else -> itemProgress.forEach { service.addToHistory(it, it.name.takeIf { name -> name.isNotBlank() }) }
            }
        }
        return SyncResult(pushed = items.size)
    }

    /**
     * Identity precedence is a non-blank catalog id, then the IMDb id, then tmdb:, trakt: and
     * tvdb: prefixed ids, then the trimmed title. For example, a blank IMDb id with TMDB 42 gives
     * tmdb:42. With none of these, the exception propagates out of the mutation.
     */
    private fun TrackingMediaReference.identityKey(): String =
        catalog?.contentId?.takeIf { it.isNotBlank() }
            ?: ids.imdbId?.takeIf { it.isNotBlank() }
            ?: ids.tmdbId?.let { "tmdb:$it" }
            ?: ids.traktId?.let { "trakt:$it" }
            ?: ids.tvdbId?.takeIf { it.isNotBlank() }?.let { "tvdb:$it" }
            ?: title?.trim()?.takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("Trakt history mutation requires an identity")
}
