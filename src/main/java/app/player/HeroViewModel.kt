/*
 * Holds the tracker panel's state in one flow that only this class can write, and hands out a
 * read-only view of it. The constructor keeps the core, the data stores, the services and the
 * scope as public properties, and the body reads none of them. release() cancels every job kept in
 * the list and then empties the list.
 */
package app.player

import app.content.TrailerService
import app.ixrivo.IxrivoAuthRepository
import app.ixrivo.IxrivoRelatedService
import app.metadata.TmdbMetadataService
import app.metadata.TmdbService
import app.sync.PrivaViaRepository
import app.sync.TraktRelatedRepository
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import app.sync.MetaRepository
import app.sync.WatchProgressRepository2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The player's second view model, built by PlayerViewModel2 on top of the core: the tracker panel
 * over a paused title (related titles from Trakt, IXRIVO and TMDB, ratings, trailers). Its jobs run
 * in the facade's scope and stop on release().
 */
class HeroViewModel(
    val core: PlayerViewModel,
    val playerSettingsDataStore: PlayerSettingsDataStore,
    val metaRepository: MetaRepository,
    val tmdbService: TmdbService,
    val tmdbMetadataService: TmdbMetadataService,
    val tmdbSettingsDataStore: TmdbSettingsDataStore,
    val privaViaRepository: PrivaViaRepository,
    val privaViaSettingsDataStore: PrivaViaSettingsDataStore,
    val traktRelatedService: TraktRelatedRepository,
    val traktAuthDataStore: AuthDataStore,
    val traktSettingsDataStore: TraktSettingsDataStore,
    val ixrivoRelatedService: IxrivoRelatedService,
    val ixrivoAuthRepository: IxrivoAuthRepository,
    val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    val watchProgressRepository: WatchProgressRepository2,
    val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    val trailerService: TrailerService,
    val trailerSettingsDataStore: TrailerSettingsDataStore,
    val trailerPlayerPool: playback.TrailerPlayerPool,
    val scope: CoroutineScope,
) {
    /**
     * Starts from TrackerUiState's defaults and, being private, changes only from inside this
     * class.
     */
    private val state = MutableStateFlow(TrackerUiState())
    private val jobs = ArrayList<Job>()

    /**
     * asStateFlow wraps the same flow, so collectors see each new value but cannot set one.
     */
    fun getUiState(): StateFlow<TrackerUiState> = state.asStateFlow()

    fun release() {
        // cancel() only requests cancellation: a running job stops at its next suspension point,
        // and the scope itself stays active.
        jobs.forEach { it.cancel() }
        // The list is emptied so a second release() finds nothing to cancel and the cancelled jobs
        // are no longer held.
        jobs.clear()
    }
}
