/*
 * Serves PrivaVia watch progress by combining the sync repository's state with auth state and the
 * active profile into one shared upstream flow, from which the continue-watching, progress,
 * history, grid and per-item flows are derived. Each exposed flow runs the same onStart task and
 * drops consecutive duplicates. Season and episode numbers are passed through the episode remapper
 * before being compared with the synced catalog, so removals, resolved progress and watched checks
 * use remapped pairs. markUnwatched and saveProgress are empty; removals go through the
 * watched-sync object and refreshes through the sync repository's intent handling.
 */
package app.privavia

import app.profile.ProfileManager
import app.ixrivo.EpisodeProgressFlow
import app.sync.AddonEpisode
import app.sync.CoroutineTaskLambda2
import app.sync.FilterPredicateLambda
import app.sync.MappedFlow
import app.tracking.AddonRefreshRequest
import app.tracking.IdParser
import app.tracking.SyncProvider
import app.tracking.WatchProgressSource
import app.util2.toExternalIdsOrNull
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class WatchHistoryRepository(
    private val sync: PrivaViaSyncRepository,
    private val scrobbles: PrivaViaWatchedSync,
    private val episodeMappings: EpisodeRemapper,
    auth: AuthState2,
    profiles: ProfileManager,
    layout: LayoutPreferenceDataStore
) : WatchProgressSource {

    override val provider: SyncProvider = SyncProvider.PRIVAVIA
    override val authState = combine(auth.stateFlow, profiles.activeProfileId, StateMapperLambda(3, 1, null)).distinctUntilChanged()

    /**
     * Shared upstream for every list and per-item flow below; because auth and profile are inputs,
     * a sign-out or profile switch re-runs the mapping even when the sync state is unchanged.
     */
    private val syncStateFlow = combine(
        sync.syncStateFlow,
        auth.stateFlow,
        profiles.activeProfileId,
        ScopeCheckLambda(4, 1, null)
    ).distinctUntilChanged()

    /**
     * Wraps every exposed flow: runs the onStart task bound to this repository before collection
     * begins, then suppresses repeated equal values.
     */
    private fun <T> Flow<T>.distinctOnStart() = onStart(CoroutineTaskLambda2(27, this@WatchHistoryRepository, null)).distinctUntilChanged()

    /**
     * transformLatest cancels the running inner transform when a new sync state arrives, so only
     * the latest state's result reaches collectors.
     */
    private val continueWatching = MappedFlow(syncStateFlow, 22).transformLatest(ProgressFlowLambda(this, null)).distinctOnStart()
    private val progressFlow = MappedFlow(syncStateFlow, 23).distinctOnStart()
    override val historyFlow = MappedFlow(syncStateFlow, 24).distinctOnStart()
    override val gridFlow = combine(syncStateFlow, layout.layoutMode, FilterPredicateLambda(3, 2, null)).distinctOnStart()

    override fun getContinueWatching() = continueWatching

    override fun getProgressFlow() = progressFlow

    /**
     * Built fresh on each call, unlike the list flows above, with contentId captured in the
     * transform.
     */
    override fun observeItem(contentId: String) = syncStateFlow.transformLatest(ProgressFlowLambda(this, contentId, null)).distinctOnStart()

    override fun observeEpisodeProgress(contentId: String, episodeKey: String?) = EpisodeProgressFlow(syncStateFlow, contentId, this, episodeKey, 1).distinctOnStart()

    override val syncFlow = combine(sync.playbackStateFlow, auth.stateFlow, profiles.activeProfileId, TransformContinuation(4, 2, null)).distinctUntilChanged()

    override suspend fun pullRemote(request: AddonRefreshRequest) = sync.handleIntent(request)

    override suspend fun removePlaybackProgress(contentId: String, season: Int?, episode: Int?) {
        // A mapping is looked up only when both season and episode are present; otherwise, or when
        // no mapping exists, the raw numbers are used. Example: if S1E3 maps to S2E1, S2E1 is
        // removed.
        val mapping = if (season != null && episode != null) findMapping(contentId, sync.currentCatalog())?.lookupEpisode(season, episode) else null
        scrobbles.applyWatchedMatches(sync.loadAccount(), contentId, mapping?.season ?: season, mapping?.episode ?: episode)
    }

    override suspend fun getLastSynced() = run {
        // Awaited before the catalog read, so lookupByKey is read only after this call returns.
        sync.withIoContext()
        sync.currentCatalog().lookupByKey
    }

    /**
     * True only if the content's season set holds a null entry; an unknown content id gives an
     * empty list and false.
     */
    override fun isContentSynced(contentId: String) = sync.currentCatalog().seasonsByContent[contentId].orEmpty().any { it == null }

    override suspend fun refreshSync(): Map<String, Set<Int>> {
        sync.handleIntent(AddonRefreshRequest.AUTOMATIC)
        return sync.currentCatalog().watchedEpisodesByContent
    }

    /**
     * An id counts as local-only when it cannot be parsed into external ids; isWatchedItem returns
     * this same test.
     */
    override fun isLocalOnly(contentId: String) = IdParser.parse(contentId).toExternalIdsOrNull() == null
    override fun isWatchedItem(item: WatchedItem) = isLocalOnly(item.contentId)

    override fun markUnwatched(season: Int?, episode: Int?, contentId: String) {}
    override fun saveProgress(entry: WatchProgress, immediate: Boolean) {}

    override suspend fun resolveProgress(progress: WatchProgress): WatchProgress {
        // Progress without a season or episode, or without a mapping, is returned unchanged.
        val (s, e) = (progress.season ?: return progress) to (progress.episode ?: return progress)
        val mapped = findMapping(progress.contentId, sync.currentCatalog())?.lookupEpisode(s, e, progress.episodeTitle) ?: return progress
        return copyWithMapping(progress, mapped)
    }

    override fun findEpisodeMapping(episode: Int, videoId: String): Boolean? {
        // videoId has the form <show>:<season>:<episode>
        val parts = videoId.split(':')
        // Example: "tt1:2:5" with episode 5 gives season 2 and show "tt1"; "a:b:2:5" gives show
        // "a:b". Fewer than three parts, a non-numeric part, or a last part different from episode
        // returns null.
        val s = parts.takeIf { it.size >= 3 }?.last()?.toIntOrNull()?.takeIf { it == episode }?.let { parts.getOrNull(parts.lastIndex - 1)?.toIntOrNull() } ?: return null
        val show = parts.dropLast(2).joinToString(":")

        if (isLocalOnly(show)) return null
        // Without a cached mapping that has episodes, the raw season and episode are checked
        // against the catalog directly.
        val mapping = episodeMappings.getCachedResult(show)?.takeIf { it.hasEpisodes() } ?: return sync.currentCatalog().isWatched(s, episode, show)
        // When a mapping exists but lacks this episode, the result is null rather than a raw
        // lookup.
        val mapped = mapping.lookupEpisode(s, episode, videoId) ?: return null

        return sync.currentCatalog().isWatched(mapped.season, mapped.episode, show)
    }

    private suspend fun findMapping(contentId: String, catalog: WatchProgressCache): EpisodeCache? {
        val ids = IdParser.parse(contentId).toExternalIdsOrNull() ?: return null
        // The show entry found in the catalog's repository by external ids is passed with
        // contentId to the remapper, which returns a cached or newly built mapping.
        return episodeMappings.getOrRemapEpisodes(contentId, catalog.repository.lookup(MediaType2.SHOW, ids).entry.id)
    }

    companion object {
        /**
         * Uses only the cached mapping, so unlike resolveProgress it never starts a remap.
         */
        fun withMappedIds(repo: WatchHistoryRepository, progress: WatchProgress): WatchProgress {
            val s = progress.season ?: return progress
            val e = progress.episode ?: return progress
            return repo.episodeMappings.getCachedResult(progress.contentId)?.lookupEpisode(s, e, progress.episodeTitle)?.let { copyWithMapping(progress, it) } ?: progress
        }

        fun buildProgressMap(repo: WatchHistoryRepository, catalog: WatchProgressCache, showId: String, mappings: EpisodeCache): Map<Pair<Int, Int>, WatchProgress> {
            // Without episode mappings the catalog's per-episode progress is returned as is.
            if (!mappings.hasEpisodes()) return catalog.progressByEpisode(showId)
            // History entries that have both season and episode become progress entries tagged
            // "remote_history".
            val w_keys = catalog.progressByContent[showId].orEmpty().mapNotNull { i -> (i.season to i.episode).takeIf { it.first != null && it.second != null }?.let { (s, e) -> WatchSnapshotMapper.createProgress(i.type, i.media, s!!, e!!, i.episodeTitle, 100f, i.watchedAt, null, "remote_history") } }
            // Entries with no mapping are dropped; because per-episode progress comes after
            // history entries, toMap keeps the per-episode value when both map to the same pair.
            return (w_keys + catalog.progressByEpisode(showId).values).mapNotNull { p -> mappings.lookupEpisode(p.season!!, p.episode!!, p.episodeTitle)?.let { (it.season to it.episode) to copyWithMapping(p, it) } }.toMap()
        }

        /**
         * Without a mapped video id, the video id becomes contentId:season:episode, e.g. "tt1:1:3";
         * without a mapped title, the episode keeps its own.
         */
        private fun copyWithMapping(progress: WatchProgress, mapping: AddonEpisode) = progress.copy(
            videoId = mapping.videoId ?: "${progress.contentId}:${mapping.season}:${mapping.episode}",
            episodeTitle = mapping.title ?: progress.episodeTitle,
            season = mapping.season, episode = mapping.episode
        )
    }
}
