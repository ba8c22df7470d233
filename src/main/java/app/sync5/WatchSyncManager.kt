/*
 * Imports a media server's per-item watch state into the active profile's local progress and
 * watched lists. syncProgress parses the title id and looks up its server, and stops unless that
 * server allows importing watch state. It then saves in-progress items whose play time is newer
 * than the stored entry, marks played items as watched, and unmarks items the server reports as
 * unplayed. shouldUpdateProgress supplies the newer-timestamp check for each candidate, and
 * startSync launches FlowLambda on this class's IO scope.
 */
package app.sync5

import app.data.sync.WatchProgressOps
import app.profile.ProfileManager
import app.server.parseSrv1Entry
import app.server.serverSource
import app.sync.WatchProgressRepository2
import app.sync2.ComposeHelpers.createIoScope
import com.sysalin.tv.data.local.CombinedSettingsFlow
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.ProgressQuery
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class WatchSyncManager(
    val catalog: CatalogSource,
    private val repository: CatalogRepository,
    private val watchProgressRepository: WatchProgressOps,
    private val watchProgressPreferences: LocalDao,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val profileManager: ProfileManager,
) {
    private val scope = createIoScope(SupervisorJob())

    suspend fun syncProgress(state: ServerTitleState) {
        // If the id does not parse as a server entry, or the server is unknown, nothing is
        // written.
        val s = parseSrv1Entry(state.meta.id) ?: return
        val server = repository.findServer(s.connectionId) ?: return
        if (!server.importWatchState) return
        val isSeries = state.meta.type == ContentType.SERIES
        // The profile id is read once, so every write in this call targets the same profile.
        val profileId = profileManager.activeProfileId.value
        // Only items that are started but unfinished and have a play timestamp become progress, so
        // the fallback to 0L below is never reached. Season, episode and episode title are kept
        // only for series.
        state.items
            .filter { it.positionMs > 0L && it.durationMs > 0L && !it.played && it.lastPlayedEpochMs != null }
            .map { item ->
                WatchProgress(
                    contentId = state.meta.id,
                    contentType = state.meta.apiType,
                    name = state.meta.name,
                    poster = state.meta.poster,
                    backdrop = state.meta.background,
                    logo = state.meta.logo,
                    videoId = item.videoId,
                    season = if (isSeries) item.season else null,
                    episode = if (isSeries) item.episode else null,
                    episodeTitle = if (isSeries) item.title else null,
                    position = item.positionMs,
                    duration = item.durationMs,
                    lastWatched = item.lastPlayedEpochMs ?: 0L,
                    source = serverSource(server.id),
                )
            }
            .filter { progress -> shouldUpdateProgress(profileId, progress, isSeries) }
            .let { entries -> (watchProgressRepository as WatchProgressRepository2).saveAll(entries) }
        // For series, items without both season and episode are dropped, which the later uses of
        // !! on those fields rely on.
        val watchedItems = state.items.filter {
            !isSeries || (it.season != null && it.episode != null)
        }
        // A single snapshot of the stored state is taken with first() and compared against every
        // item.
        val watchedShowEpisodes = if (isSeries) {
            watchedItemsPreferences.getWatchedEpisodes(profileId, state.meta.id).first()
        } else {
            emptySet()
        }
        val watchedMovie = if (!isSeries) {
            // A movie counts as watched only through an entry for this content with no season and
            // no episode.
            watchedItemsPreferences.getAllWatchedItems(profileId).first().any { it.contentId == state.meta.id && it.season == null && it.episode == null }
        } else {
            false
        }
        // Played items are added only when not already marked. watchedAt falls back to the current
        // time when the server gave no timestamp.
        watchedItems
            .filter { it.played }
            .filter { item ->
                if (isSeries) {
                    (item.season!! to item.episode!!) !in watchedShowEpisodes
                } else {
                    !watchedMovie
                }
            }
            .map { item ->
                WatchedItem(
                    contentId = state.meta.id,
                    contentType = state.meta.apiType,
                    title = state.meta.name,
                    season = if (isSeries) item.season else null,
                    episode = if (isSeries) item.episode else null,
                    watchedAt = item.lastPlayedEpochMs ?: System.currentTimeMillis(),
                    poster = state.meta.poster,
                )
            }
            .let { entries -> watchedItemsPreferences.addWatchedItems(entries, profileId) }
        // Items the server reports as unplayed but that are marked locally are collected to be
        // unmarked, so the server's state replaces the local mark.
        val alreadyWatchedToUnmark = watchedItems
            .filter { !it.played }
            .filter { item ->
                if (isSeries) {
                    (item.season!! to item.episode!!) in watchedShowEpisodes
                } else {
                    watchedMovie
                }
            }
        if (isSeries) {
            // For series this call is made even when the list is empty, while a movie is removed
            // only when something needs unmarking.
            watchedItemsPreferences.removeWatchedEpisodes(
                contentId = state.meta.id,
                episodes = alreadyWatchedToUnmark.map { it.season!! to it.episode!! },
                profileId = profileId,
            )
        } else {
            if (alreadyWatchedToUnmark.isNotEmpty()) {
                watchedItemsPreferences.removeWatchedItem(
                    contentId = state.meta.id,
                    season = null,
                    episode = null,
                    profileId = profileId,
                )
            }
        }
    }

    /**
     * Reads the stored progress for this profile and content, keyed by season and episode for
     * series (0 when null). A candidate wins only if nothing is stored or the stored lastWatched
     * is strictly older: with a stored value of 1000 and a candidate value of 1000, it returns
     * false.
     */
    suspend fun shouldUpdateProgress(
        profileId: Int,
        candidate: WatchProgress,
        isSeries: Boolean,
    ): Boolean {
        val current = if (isSeries) {
            val ctx = profileId
            val ctx2 = candidate.contentId
            val ctx3 = candidate.season ?: 0
            ProgressQuery(watchProgressPreferences.progressForProfile(ctx), ctx2, ctx3, candidate.episode ?: 0).first() as WatchProgress?
        } else {
            val ctx = profileId
            val ctx2 = candidate.contentId
            CombinedSettingsFlow(watchProgressPreferences.progressForProfile(ctx), ctx2, 4).first() as WatchProgress?
        }
        return current == null || current.lastWatched < candidate.lastWatched
    }

    fun startSync() {
        // Returns without waiting for the launched work, and each call starts another coroutine.
        scope.launch { FlowLambda(0, this@WatchSyncManager).invoke() }
    }
}
