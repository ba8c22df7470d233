@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.ixrivo.CatalogSource
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Tracking settings of the active profile (store "trakt_settings"): how many days back Continue
 * Watching reaches, which next-up entries the user dismissed, which id anime titles are tracked
 * under, whether Trakt comments show and where "more like this" comes from.
 */
class TraktSettingsDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    /** How many days back Continue Watching reaches (PreferenceMappingCollector mode 0). */
    val daysKey = intPreferencesKey("continue_watching_days_cap")

    /** Keys like "tt1_s2e5" (or "tt1"): the next-up entry seeded by that episode is hidden. */
    val dismissedNextUpKey = stringSetPreferencesKey("dismissed_next_up")

    val catalogSourceKey = stringPreferencesKey("ixrivo_anime_id_source")

    val enabledKey = booleanPreferencesKey("trakt_enabled")
    val scopesKey = stringSetPreferencesKey("trakt_scopes")

    /** The chosen progress source, and the external one kept while its provider is signed out. */
    val nameKey = stringPreferencesKey("watch_progress_source")
    val optionalNameKey = stringPreferencesKey("saved_watch_progress_source")

    /** The chosen progress source under the name PreferenceMappingCollector's last mode reads it by. */
    val optionNameKey get() = nameKey

    /** The library's source, and the external one kept while its provider is signed out. */
    val librarySourceModeKey = stringPreferencesKey("library_source_mode")
    val savedLibrarySourceModeKey = stringPreferencesKey("saved_library_source_mode")

    /** The active profile's progress source and library source mode, as stored. */
    val settingsState: Flow<app.tracking.TrackingSourceSelection> =
        combine(mapped<WatchProgressSource>(6), mapped<LibrarySourceMode>(2)) { source, mode ->
            app.tracking.TrackingSourceSelection(source, mode)
        }

    /** The active profile's tracking settings, each time they are stored. */
    val settingsUpdates: Flow<Preferences> get() = store.data

    /** The store of [profileId], active or not. */
    fun profileDataStore(profileId: Int): DataStore<Preferences> = storeProvider.dataStoreFor(profileId, STORE_NAME)

    private suspend fun prefsOf(profileId: Int): Preferences = profileDataStore(profileId).data.first()

    /** SYSALIN_SYNC while none (or an unknown one) is stored. */
    suspend fun getWatchProgressSource(profileId: Int): WatchProgressSource =
        prefsOf(profileId).enumOr(nameKey, WatchProgressSource.SYSALIN_SYNC)

    suspend fun getSavedWatchProgressSource(profileId: Int): WatchProgressSource? =
        prefsOf(profileId)[optionalNameKey]?.let { name -> WatchProgressSource.entries.firstOrNull { it.name == name } }

    /** LOCAL while none (or an unknown one) is stored. */
    suspend fun getLibrarySourceMode(profileId: Int): LibrarySourceMode =
        prefsOf(profileId).enumOr(librarySourceModeKey, DefaultLibrarySourceMode)

    suspend fun getSavedLibrarySourceMode(profileId: Int): LibrarySourceMode? =
        prefsOf(profileId)[savedLibrarySourceModeKey]?.let { name -> LibrarySourceMode.entries.firstOrNull { it.name == name } }

    /** null forgets the kept source (ProfileNameWriter kind 0). */
    suspend fun setSavedWatchProgressSource(source: WatchProgressSource?, profileId: Int) {
        profileDataStore(profileId).edit { ProfileNameWriter(0, this, source)(it) }
    }

    /** null forgets the kept mode. */
    suspend fun setSavedLibrarySourceMode(mode: LibrarySourceMode?, profileId: Int) {
        profileDataStore(profileId).edit { if (mode == null) it.remove(savedLibrarySourceModeKey) else it[savedLibrarySourceModeKey] = mode.name }
    }

    val showMetaCommentsKey = booleanPreferencesKey("show_meta_comments")

    val moreLikeThisSourceKey = stringPreferencesKey("more_like_this_source")

    /** The active profile's values as PreferenceMappingCollector's [mode] reads them (SettingsMappedFlow). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> mapped(mode: Int): Flow<T> = (SettingsMappedFlow(store.data, this, mode) as Flow<T>).distinctUntilChanged()

    /** Whether Trakt may serve the library; on unless switched off. */
    val isEnabled: Flow<Boolean> = mapped(4)

    /**
     * How many days back Continue Watching reaches: 60 while unset, 0 keeps entries of any age, any
     * other value within 7..365.
     */
    val daysCapFlow: Flow<Int> = mapped(0)

    val dismissedNextUpFlow: Flow<Set<String>> = store.read { it[dismissedNextUpKey] ?: emptySet() }

    /** The anime id source; a missing or unknown name gives the default. */
    val settingsFlow: Flow<CatalogSource> = mapped(5)

    /** Whether the detail page shows Trakt comments; on unless switched off. */
    val showMetaComments: Flow<Boolean> = store.read { it[showMetaCommentsKey] ?: true }

    /** Where the detail page's "more like this" comes from; TMDB unless another is chosen. */
    val moreLikeThisSource: Flow<MoreLikeThisSource> = store.read { it.enumOr(moreLikeThisSourceKey, MoreLikeThisSource.TMDB) }

    /** Stores the continue-watching cap in days (read back by the store's mode-0 flow, 60 while unset). */
    suspend fun setSetting(days: Int) {
        store.edit { it[daysKey] = days }
    }

    /** [setSetting] in its lowered form (frame: RepositoryCallContinuation). */
    fun updateValue(days: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is RepositoryCallContinuation && continuation.resumeState < 0) {
            continuation.resumeState -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { setSetting(days) }
        val frame = (continuation as? ContinuationImpl)?.let { RepositoryCallContinuation(this, it) } ?: return runInFrame(continuation, body)
        return runInFrame(frame, body)
    }

    suspend fun setShowMetaComments(enabled: Boolean) {
        store.edit { it[showMetaCommentsKey] = enabled }
    }

    suspend fun setMoreLikeThisSource(source: MoreLikeThisSource) {
        store.edit { it[moreLikeThisSourceKey] = source.name }
    }

    companion object {
        const val STORE_NAME = "trakt_settings"

        /** The library source while none (or an unknown one) is stored. */
        val DefaultLibrarySourceMode = LibrarySourceMode.LOCAL

        /** The active profile's store, which the Trakt settings' edit blocks (app.player.TraktSettingsEditLambda) write. */
        @JvmStatic
        fun dataStore(settings: TraktSettingsDataStore): DataStore<Preferences> = settings.store.dataStore
    }
}
