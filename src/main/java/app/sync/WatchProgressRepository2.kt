package app.sync

import app.data.sync.WatchProgressOps
import app.home.ShuffleComparator
import app.profile.ProfileManager
import app.tracking.IdParser
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingWriterRegistry
import app.tracking.WatchProgressSource
import com.sysalin.tv.data.local.LibraryDao
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.local.enumOr
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The watch progress kept on this device per profile, in [LocalDao]'s store; what is marked watched
 * also goes to the history of the tracking services' [trackingWriters] (signed out, they send nothing).
 * A profile whose tracking settings ([sourceSettings]) take progress from a tracking service with a
 * source in [progressSources] reads a title's progress from that service instead.
 */
class WatchProgressRepository2(
    val localDao: LocalDao,
    val profileManager: ProfileManager,
    private val trackingWriters: TrackingWriterRegistry = TrackingWriterRegistry(emptySet()),
    private val sourceSettings: TraktSettingsDataStore? = null,
    private val progressSources: Map<LibraryDao, WatchProgressSource> = emptyMap(),
    private val watchedItems: WatchedItemsPreferences? = null,
) : WatchProgressOps {
    /** Emits the active profile id, so queries restart on a profile switch. */
    val progressUpdates: StateFlow<Int> get() = profileManager.activeProfileId

    /** The active profile's progress source, following profile switches and its settings; null for this device's own. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val progressState: Flow<WatchProgressSource?> get() = progressUpdates.flatMapLatest { activeSource(it) }

    /** The active profile's entries, keyed as stored, from its progress source (this device's own when it has none). */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeProgress(): Flow<Map<String, WatchProgress>> = progressUpdates.flatMapLatest { profileId ->
        activeSource(profileId).flatMapLatest { source ->
            source?.getProgressFlow() ?: localDao.readIndexed(profileId)
        }
    }

    /** The active profile's watched items, following profile switches; none without a watched-items store. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeWatchedItems(): Flow<List<WatchedItem>> = progressUpdates.flatMapLatest { profileId ->
        watchedItems?.getAllWatchedItems(profileId) ?: flowOf(emptyList())
    }

    /** The ids of the active profile's movies watched to the end, following profile switches and saves. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeSet(): Flow<Set<String>> = progressUpdates.flatMapLatest { profileId ->
        localDao.readIndexed(profileId).map { entries ->
            entries.values.filter { it.contentType == "movie" && it.isCompleted() }.map { it.contentId }.toSet()
        }
    }

    /** The same ids under the name the entity page reads. */
    fun observeSelectedIds(): Flow<Set<String>> = observeSet()

    /** The tracking service [profileId] takes its progress from, following its settings; null for this device's own. */
    fun activeSource(profileId: Int): Flow<WatchProgressSource?> {
        val settings = sourceSettings ?: return flowOf(null)
        return settings.profileDataStore(profileId).data
            .map { progressSources[it.enumOr(settings.nameKey, LibraryDao.SYSALIN_SYNC)] }
            .distinctUntilChanged()
    }

    /** The entries of [contentId] (or of [alternateId]) of [profileId], keyed as stored, from the profile's progress source. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeProgress(profileId: Int, contentId: String, alternateId: String?): Flow<Map<String, WatchProgress>> =
        activeSource(profileId).flatMapLatest { source ->
            source?.getProgressFlow() ?: localDao.readIndexed(profileId)
        }.map { entries ->
            entries.filterValues { it.contentId == contentId || it.contentId == alternateId }
        }.onEach { read ->
            progressCache.merge(profileId, read) { old, new ->
                old.filterValues { it.contentId != contentId && it.contentId != alternateId } + new
            }
        }

    /** The entries [observeProgress] last read, per profile. */
    private val progressCache = java.util.concurrent.ConcurrentHashMap<Int, Map<String, WatchProgress>>()

    /** Whether the active profile's entry of [videoId] (episode [episode]) is watched to the end, as last read; null when none was read. */
    fun progressForIfCached(videoId: String, episode: Int): Boolean? =
        progressCache[profileManager.activeProfileId.value]?.values
            ?.firstOrNull { it.videoId == videoId && (it.episode == null || it.episode == episode) }?.isCompleted()

    /** The entry of [videoId] of [contentId] in the active profile; the season and episode narrow it when given. */
    suspend fun loadProgress(contentId: String, videoId: String, season: Int?, episode: Int?): WatchProgress? =
        observeProgress(profileManager.activeProfileId.value, contentId, null).first().values
            .filter { it.videoId == videoId || it.contentId == videoId }
            .filter { (season == null || it.season == season) && (episode == null || it.episode == episode) }
            .maxByOrNull { it.lastWatched }

    /** The active profile's recent entries (the ones kept on the device), last watched first, at most [limit]. */
    suspend fun getRecent(limit: Int): List<WatchProgress> =
        localDao.progressForProfile(profileManager.activeProfileId.value).first().recent.values
            .sortedWith(ShuffleComparator(0)).take(limit)

    /**
     * The content id the entry of [videoId] is stored under in [profileId] (a title opened under
     * another of its ids keeps one entry), else [contentId].
     */
    suspend fun fetchEntry(contentId: String, videoId: String, profileId: Int): String =
        localDao.load(profileId).values
            .filter { it.videoId == videoId }
            .maxByOrNull { it.lastWatched }?.contentId ?: contentId

    /** Stores [entry] in [profileId] as watched to the end. */
    suspend fun markCompleted(profileId: Int, entry: WatchProgress, pushImmediately: Boolean) {
        saveProgress(profileId, entry.copy(progressPercent = 100f), pushImmediately)
    }

    /**
     * Stores [entry] in [profileId], unless a later-watched entry is already stored; a finished
     * entry saved to go out at once (a title marked watched) also goes to the trackers' history.
     */
    suspend fun saveProgress(profileId: Int, entry: WatchProgress, pushImmediately: Boolean) {
        localDao.putLocked(listOf(entry), profileId)
        if (pushImmediately && entry.isCompleted()) addToHistory(profileId, listOf(entry), entry.lastWatched)
    }

    /** Stores [entries] in the active profile, each unless a later-watched one is already stored. */
    suspend fun saveAll(entries: List<WatchProgress>) {
        if (entries.isNotEmpty()) localDao.save(profileManager.activeProfileId.value, entries)
    }

    /**
     * Marks the stored entries of [contentId] in the active profile as watched to the end: only the
     * given episode when [season] and [episode] are given, else every entry of the title.
     */
    suspend fun markEpisodeWatched(contentId: String, season: Int?, episode: Int?) {
        val profileId = profileManager.activeProfileId.value
        val now = System.currentTimeMillis()
        val watched = observeProgress(profileId, contentId, null).first().values
            .filter { (season == null || it.season == season) && (episode == null || it.episode == episode) }
            .map { it.copy(position = it.duration, progressPercent = 100f, lastWatched = maxOf(now, it.lastWatched)) }
        if (watched.isNotEmpty()) localDao.save(profileId, watched)
        // Each marked entry goes to the trackers' history; with none stored, the title (or the given
        // episode of it) itself does.
        addToHistory(profileId, watched.ifEmpty {
            listOf(WatchProgress(contentId, if (episode == null) "movie" else "series", contentId, videoId = contentId, season = season, episode = episode, position = 0L, duration = 0L))
        }, now)
    }

    /**
     * Stores [entries] in the active profile as watched to the end (a season's episodes marked at
     * once), and sends them to the trackers' history together.
     */
    suspend fun markWatchedBatch(entries: List<WatchProgress>) {
        if (entries.isEmpty()) return
        val profileId = profileManager.activeProfileId.value
        val now = System.currentTimeMillis()
        val watched = entries.map { it.copy(position = it.duration, progressPercent = 100f, lastWatched = maxOf(now, it.lastWatched)) }
        localDao.save(profileId, watched)
        addToHistory(profileId, watched, now)
    }

    private suspend fun addToHistory(profileId: Int, entries: List<WatchProgress>, watchedAt: Long) {
        val marked = entries.map { TrackingHistoryItem(IdParser.parse(it.contentType, it.contentId, it.videoId, it.name, it.season, it.episode, null, it.episodeTitle), watchedAt) }
        trackingWriters.writers.forEach { HistoryMutationLambda(it, profileId, marked, 0).invoke() }
    }

    /**
     * Drops the stored progress of [contentId] (or [imdbId]) in the active profile, only of the given
     * (season, episode) [episodes] when there are any, and takes them (else the title) out of the
     * trackers' history.
     */
    suspend fun markUnwatched(contentId: String, imdbId: String?, episodes: List<Pair<Int, Int>>) {
        val profileId = profileManager.activeProfileId.value
        localDao.removeWhere(profileId) { p ->
            (p.contentId == contentId || p.contentId == imdbId) && (episodes.isEmpty() || episodes.any { it.first == p.season && it.second == p.episode })
        }
        val references = if (episodes.isEmpty()) listOf(IdParser.parse("movie", contentId, imdbId, null, null, null, null, null))
            else episodes.map { IdParser.parse("series", contentId, imdbId, null, it.first, it.second, null, null) }
        trackingWriters.writers.forEach { HistoryMutationLambda(it, profileId, references, 1).invoke() }
    }
}
