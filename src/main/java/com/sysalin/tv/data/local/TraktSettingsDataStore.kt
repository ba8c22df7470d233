package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.ixrivo.CatalogSource
import app.profile.ProfileManager
import kotlinx.coroutines.flow.Flow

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

    val continueWatchingDaysCapKey = intPreferencesKey("continue_watching_days_cap")

    /** Keys like "tt1_s2e5" (or "tt1"): the next-up entry seeded by that episode is hidden. */
    val dismissedNextUpKey = stringSetPreferencesKey("dismissed_next_up")

    val catalogSourceKey = stringPreferencesKey("ixrivo_anime_id_source")

    val enabledKey = booleanPreferencesKey("trakt_enabled")

    /** The chosen progress source, and the external one kept while its provider is signed out (ProfileNameWriter). */
    val nameKey = stringPreferencesKey("watch_progress_source")
    val optionalNameKey = stringPreferencesKey("saved_watch_progress_source")

    val showMetaCommentsKey = booleanPreferencesKey("show_meta_comments")

    val moreLikeThisSourceKey = stringPreferencesKey("more_like_this_source")

    /** Whether Trakt may serve the library; on unless switched off. */
    val isEnabled: Flow<Boolean> = store.read { it[enabledKey] ?: true }

    /** 0, the default, keeps entries of any age. */
    val daysCapFlow: Flow<Int> = store.read { (it[continueWatchingDaysCapKey] ?: 0).coerceAtLeast(0) }

    val dismissedNextUpFlow: Flow<Set<String>> = store.read { it[dismissedNextUpKey] ?: emptySet() }

    /** The anime id source; a missing or unknown name gives the default. */
    val settingsFlow: Flow<CatalogSource> = store.read { prefs ->
        val name = prefs[catalogSourceKey]
        CatalogSource.entries.firstOrNull { it.name == name } ?: CatalogSource.DEFAULT
    }

    /** Whether the detail page shows Trakt comments; on unless switched off. */
    val showMetaComments: Flow<Boolean> = store.read { it[showMetaCommentsKey] ?: true }

    /** Where the detail page's "more like this" comes from; TMDB unless another is chosen. */
    val moreLikeThisSource: Flow<MoreLikeThisSource> = store.read { it.enumOr(moreLikeThisSourceKey, MoreLikeThisSource.TMDB) }

    suspend fun setShowMetaComments(enabled: Boolean) {
        store.edit { it[showMetaCommentsKey] = enabled }
    }

    suspend fun setMoreLikeThisSource(source: MoreLikeThisSource) {
        store.edit { it[moreLikeThisSourceKey] = source.name }
    }

    companion object {
        const val STORE_NAME = "trakt_settings"
    }
}
