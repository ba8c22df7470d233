package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.profile.ProfileManager
import app.sync.SyncTask
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The ids of the series the active profile has fully watched (store "watched_series" of each
 * profile), so rows and details can mark them without loading every episode's progress.
 */
class WatchedSeriesStateHolder(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun dataStoreFor(profileId: Int): DataStore<Preferences> = storeProvider.dataStoreFor(profileId, STORE_NAME)

    @OptIn(ExperimentalCoroutinesApi::class)
    val watchedSeries: StateFlow<Set<String>> = profileManager.activeProfileId
        .flatMapLatest { id -> dataStoreFor(id).data.map { it[key] ?: emptySet() } }
        .distinctUntilChanged()
        .stateIn(scope, SharingStarted.Eagerly, emptySet())

    /** The same set under the name the poster options' loader reads. */
    val watchedSeriesIds: StateFlow<Set<String>> get() = watchedSeries

    /** The same set under the names the person and entity pages read. */
    val watchedSeriesState: StateFlow<Set<String>> get() = watchedSeries
    val flow: StateFlow<Set<String>> get() = watchedSeries

    /** The watched-series ids of [profileId], following changes. */
    fun fetchIndex(profileId: Int): Flow<Set<String>> = dataStoreFor(profileId).data.map { it[key] ?: emptySet() }.distinctUntilChanged()

    /** Whether the series of [preview] is fully watched, following changes. */
    fun observeWatched(preview: MetaPreview): Flow<Boolean> = watchedSeries.map { preview.id in it }.distinctUntilChanged()

    /** Replaces the active profile's set (SetUpdateLambda kind 0). */
    suspend fun setWatchedSeries(ids: Set<String>) {
        dataStoreFor(profileManager.activeProfileId.value).edit { SetUpdateLambda(ids, 0).invoke(it) }
    }

    /**
     * Marks the series of [known] watched where [ids] holds them and unwatched where not; the other
     * series keep their mark. The active profile's set is written by app.sync.SyncTask kind 8.
     */
    suspend fun setWatched(ids: Set<String>, known: Set<String>) {
        val profileId = profileManager.activeProfileId.value
        val stored = dataStoreFor(profileId).data.first()[key] ?: emptySet()
        SyncTask(8, profileId, this, (stored - known) + ids.intersect(known)).invoke(null)
    }

    companion object {
        const val STORE_NAME = "watched_series"

        val key = stringSetPreferencesKey("watched_series_ids")

        /** The older per-series state map and the storage version that app.sync.ActionSuspendLambda 13/14 clear and set. */
        val stateMapKey = stringPreferencesKey("watched_series_state_map")
        val storageVersionKey = intPreferencesKey("watched_series_storage_version")
    }
}
