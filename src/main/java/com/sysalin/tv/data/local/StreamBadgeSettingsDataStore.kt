/*
 * Holds the active profile's stream badge and display settings as one read-only Flow per setting
 * plus a suspend setter for each. The settings are spread over three profile-scoped stores: this
 * class's own store, the layout store and the trailer store. Some keys are borrowed from the
 * layout settings object. Each Flow reads one key and falls back to a fixed default when the key
 * is absent, and each setter writes that key in the same store its Flow reads. The badge rules are
 * one JSON string under a single key. They are decoded leniently, accepting both the import form
 * and an older top-level-filters form, and setBadgeEnabled rewrites the whole string inside one
 * edit.
 */
package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import stream.badge.BadgePlacement
import stream.badge.StreamBadgeRules
import stream.badge.StreamBadgeSettings

/**
 * Stream badge and display settings of the active profile (store "stream_badge_settings"): the
 * imported badge rules, catalog row labels, landscape and hero details, episode cards, IMDb
 * ratings, the detail page trailer, release dates, next up and the Continue Watching labels.
 */
class StreamBadgeSettingsDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    /**
     * Keys declared below without a getter belong to this store, except where a Flow and its
     * setter use layoutStore or trailerStore for them. A key must be read and edited on the same
     * store, or the setting never changes.
     */
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    /**
     * Episode thumbnails in Continue Watching live in the layout store, where the TV channel sync
     * reads them, so both stores show one value; so does the random episode switch, which episode
     * shuffle reads there.
     */
    private val layoutStore = ProfileScopedPreferences(storeProvider, profileManager, LayoutPreferenceDataStore.STORE_NAME)
    /**
     * The trailer autoplay, delay, background, pause-on-scroll and 4K switches live in the trailer
     * store, where TrailerSettingsDataStore reads them for the trailer players.
     */
    private val trailerStore = ProfileScopedPreferences(storeProvider, profileManager, TrailerSettingsDataStore.STORE_NAME)
    /**
     * Hiding unreleased titles, poster labels, the addon name on catalog rows and the home and detail
     * IMDb ratings live in the layout store, where the SettingsFieldMapper reads them.
     */
    private val layout = LayoutPreferenceDataStore(storeProvider, profileManager)

    /** The store of the active profile. */
    val dataStore: DataStore<Preferences> get() = store.dataStore

    /**
     * The whole rule set lives in this one string as JSON written with json, and is read back only
     * through decodeRules.
     */
    val rulesKey = stringPreferencesKey("stream_badge_rules")
    /**
     * The getter keys (catalog addon name, both IMDb visibilities, hide unreleased, poster labels)
     * come from layout, so their setters edit layoutStore rather than this store.
     */
    val catalogAddonNameEnabledKey get() = layout.catalogAddonNameEnabledKey
    val catalogTypeSuffixEnabledKey = booleanPreferencesKey("catalog_type_suffix_enabled")
    val alwaysShowLandscapeClearlogoKey = booleanPreferencesKey("always_show_landscape_clearlogo")
    val heroDescriptionAutoScrollEnabledKey = booleanPreferencesKey("hero_description_auto_scroll_enabled")
    /**
     * Declared here but only ever read and written through layoutStore, like
     * randomEpisodeEnabledKey.
     */
    val useEpisodeThumbnailsInCwKey = booleanPreferencesKey("use_episode_thumbnails_in_cw")
    val blurUnwatchedEpisodesKey = booleanPreferencesKey("blur_unwatched_episodes")
    val randomEpisodeEnabledKey = booleanPreferencesKey("random_episode_enabled")
    val homeImdbRatingsVisibilityKey get() = layout.homeImdbRatingsVisibilityKey
    val detailImdbRatingsVisibilityKey get() = layout.detailImdbRatingsVisibilityKey
    val detailPageTrailerButtonEnabledKey = booleanPreferencesKey("detail_page_trailer_button_enabled")
    /**
     * This key and the next four (autoplay delay, play in background, pause on scroll, 4K) are
     * declared here but read and written only through trailerStore.
     */
    val detailPageTrailerAutoplayEnabledKey = booleanPreferencesKey("detail_page_trailer_autoplay_enabled")
    val detailPageTrailerAutoplayDelaySecondsKey = intPreferencesKey("detail_page_trailer_autoplay_delay_seconds")
    val detailPageTrailerPlayInBackgroundKey = booleanPreferencesKey("detail_page_trailer_play_in_background")
    val detailPageTrailerPauseOnScrollKey = booleanPreferencesKey("detail_page_trailer_pause_on_scroll")
    val trailer4kEnabledKey = booleanPreferencesKey("trailer_4k_enabled")
    val preferExternalMetaAddonDetailKey = booleanPreferencesKey("prefer_external_meta_addon_detail")
    val hideUnreleasedContentKey get() = layout.hideUnreleasedKey
    val posterLabelsEnabledKey get() = layout.posterLabelsKey
    val continueWatchingShowLabelsKey = booleanPreferencesKey("continue_watching_show_labels")
    val showFullReleaseDateKey = booleanPreferencesKey("show_full_release_date")
    val nextUpFromFurthestEpisodeKey = booleanPreferencesKey("next_up_from_furthest_episode")
    val showUnairedNextUpKey = booleanPreferencesKey("show_unaired_next_up")
    val showFileSizeBadgesKey = booleanPreferencesKey("show_file_size_badges")
    val showAddonLogoKey = booleanPreferencesKey("show_addon_logo")
    /**
     * Holds a BadgePlacement name; any string matching no entry reads back as the default
     * placement.
     */
    val badgePlacementKey = stringPreferencesKey("badge_placement")
    val showInPlayerKey = booleanPreferencesKey("show_in_player")
    /**
     * Stored and returned as a raw string with no check against known values.
     */
    val playerBadgeSourceKey = stringPreferencesKey("player_badge_source")

    /** The codec the badge rules are stored with (PreferencesUpdateLambda). */
    val jsonCodec: Json get() = json

    /** The imported badge rules, normalized; none until a source is imported. */
    val rules: Flow<StreamBadgeRules> = store.read { decodeRules(it[rulesKey]) }
    /**
     * The badge settings as one value (app.settings.DetailLoader case 11 reads it): the rules and the
     * display flags that PreferencesUpdateLambda 20-22 write; absent flags keep StreamBadgeSettings' defaults.
     */
    val badgeUpdates: Flow<StreamBadgeSettings> = store.read { prefs ->
        val defaults = StreamBadgeSettings()
        // Each absent flag takes its value from a freshly built default StreamBadgeSettings, so
        // the defaults are defined in one place. For example, a stored badge_placement of "FOO"
        // matches no entry and yields defaults.badgePlacement.
        StreamBadgeSettings(
            rules = decodeRules(prefs[rulesKey]),
            showFileSizeBadges = prefs[showFileSizeBadgesKey] ?: defaults.showFileSizeBadges,
            showAddonLogo = prefs[showAddonLogoKey] ?: defaults.showAddonLogo,
            badgePlacement = BadgePlacement.entries.firstOrNull { it.name == prefs[badgePlacementKey] } ?: defaults.badgePlacement,
            showInPlayer = prefs[showInPlayerKey] ?: defaults.showInPlayer,
            playerBadgeSource = prefs[playerBadgeSourceKey] ?: defaults.playerBadgeSource,
        )
    }
    /**
     * Read through layout's own Flow, so parsing and default come from there.
     */
    val catalogAddonNameEnabled: Flow<Boolean> get() = layout.catalogAddonNameEnabled
    /**
     * An absent key yields the value after ?: and nothing is written back. The defaults that are
     * true are type suffix, hero auto scroll, trailer button, pause on scroll and Continue
     * Watching labels; the others are false, and the delay is 3 seconds.
     */
    val catalogTypeSuffixEnabled: Flow<Boolean> = store.read { it[catalogTypeSuffixEnabledKey] ?: true }
    val alwaysShowLandscapeClearlogo: Flow<Boolean> = store.read { it[alwaysShowLandscapeClearlogoKey] ?: false }
    val heroDescriptionAutoScrollEnabled: Flow<Boolean> = store.read { it[heroDescriptionAutoScrollEnabledKey] ?: true }
    /**
     * Reads layoutStore, the store setUseEpisodeThumbnailsInCw writes.
     */
    val useEpisodeThumbnailsInCw: Flow<Boolean> = layoutStore.read { it[useEpisodeThumbnailsInCwKey] ?: false }
    val blurUnwatchedEpisodes: Flow<Boolean> = store.read { it[blurUnwatchedEpisodesKey] ?: false }
    val randomEpisodeEnabled: Flow<Boolean> = layoutStore.read { it[randomEpisodeEnabledKey] ?: false }
    /**
     * The setters store the enum's name; turning that name back into a value happens in layout.
     */
    val homeImdbRatingsVisibility: Flow<HomeImdbRatingsVisibility> get() = layout.homeImdbRatingsVisibility
    val detailImdbRatingsVisibility: Flow<DetailImdbRatingsVisibility> get() = layout.detailImdbRatingsVisibility
    val detailPageTrailerButtonEnabled: Flow<Boolean> = store.read { it[detailPageTrailerButtonEnabledKey] ?: true }
    val detailPageTrailerAutoplayEnabled: Flow<Boolean> = trailerStore.read { it[detailPageTrailerAutoplayEnabledKey] ?: false }
    /**
     * With no stored value the delay is DEFAULT_TRAILER_AUTOPLAY_DELAY_SECONDS, which is 3.
     */
    val detailPageTrailerAutoplayDelaySeconds: Flow<Int> =
        trailerStore.read { it[detailPageTrailerAutoplayDelaySecondsKey] ?: DEFAULT_TRAILER_AUTOPLAY_DELAY_SECONDS }
    val detailPageTrailerPlayInBackground: Flow<Boolean> = trailerStore.read { it[detailPageTrailerPlayInBackgroundKey] ?: false }
    val detailPageTrailerPauseOnScroll: Flow<Boolean> = trailerStore.read { it[detailPageTrailerPauseOnScrollKey] ?: true }
    val trailer4kEnabled: Flow<Boolean> = trailerStore.read { it[trailer4kEnabledKey] ?: false }
    val preferExternalMetaAddonDetail: Flow<Boolean> = store.read { it[preferExternalMetaAddonDetailKey] ?: false }
    val hideUnreleasedContent: Flow<Boolean> get() = layout.hideUnreleasedContent
    val posterLabelsEnabled: Flow<Boolean> get() = layout.posterLabelsEnabled
    val continueWatchingShowLabels: Flow<Boolean> = store.read { it[continueWatchingShowLabelsKey] ?: true }
    val showFullReleaseDate: Flow<Boolean> = store.read { it[showFullReleaseDateKey] ?: false }
    val nextUpFromFurthestEpisode: Flow<Boolean> = store.read { it[nextUpFromFurthestEpisodeKey] ?: false }
    val showUnairedNextUp: Flow<Boolean> = store.read { it[showUnairedNextUpKey] ?: false }

    /**
     * Writes layout's key into layoutStore, where layout.catalogAddonNameEnabled reads it.
     */
    suspend fun setCatalogAddonNameEnabled(enabled: Boolean) { layoutStore.edit { it[catalogAddonNameEnabledKey] = enabled } }
    suspend fun setCatalogTypeSuffixEnabled(enabled: Boolean) = edit { it[catalogTypeSuffixEnabledKey] = enabled }
    suspend fun setAlwaysShowLandscapeClearlogo(enabled: Boolean) = edit { it[alwaysShowLandscapeClearlogoKey] = enabled }
    suspend fun setHeroDescriptionAutoScrollEnabled(enabled: Boolean) = edit { it[heroDescriptionAutoScrollEnabledKey] = enabled }
    /**
     * Must stay on layoutStore to match the Flow at useEpisodeThumbnailsInCw.
     */
    suspend fun setUseEpisodeThumbnailsInCw(enabled: Boolean) {
        layoutStore.edit { it[useEpisodeThumbnailsInCwKey] = enabled }
    }
    suspend fun setBlurUnwatchedEpisodes(enabled: Boolean) = edit { it[blurUnwatchedEpisodesKey] = enabled }
    suspend fun setRandomEpisodeEnabled(enabled: Boolean) { layoutStore.edit { it[randomEpisodeEnabledKey] = enabled } }
    /**
     * Stores visibility.name, for example the name string of the chosen entry, not its ordinal.
     */
    suspend fun setHomeImdbRatingsVisibility(visibility: HomeImdbRatingsVisibility) {
        layoutStore.edit { it[homeImdbRatingsVisibilityKey] = visibility.name }
    }
    suspend fun setDetailImdbRatingsVisibility(visibility: DetailImdbRatingsVisibility) {
        layoutStore.edit { it[detailImdbRatingsVisibilityKey] = visibility.name }
    }
    suspend fun setDetailPageTrailerButtonEnabled(enabled: Boolean) = edit { it[detailPageTrailerButtonEnabledKey] = enabled }
    suspend fun setDetailPageTrailerAutoplayEnabled(enabled: Boolean) { trailerStore.edit { it[detailPageTrailerAutoplayEnabledKey] = enabled } }
    suspend fun setDetailPageTrailerAutoplayDelaySeconds(seconds: Int) {
        // Negative input is clamped, so -5 is stored as 0. There is no upper bound.
        trailerStore.edit { it[detailPageTrailerAutoplayDelaySecondsKey] = seconds.coerceAtLeast(0) }
    }
    suspend fun setDetailPageTrailerPlayInBackground(enabled: Boolean) { trailerStore.edit { it[detailPageTrailerPlayInBackgroundKey] = enabled } }
    suspend fun setDetailPageTrailerPauseOnScroll(enabled: Boolean) { trailerStore.edit { it[detailPageTrailerPauseOnScrollKey] = enabled } }
    suspend fun setTrailer4kEnabled(enabled: Boolean) { trailerStore.edit { it[trailer4kEnabledKey] = enabled } }
    suspend fun setPreferExternalMetaAddonDetail(enabled: Boolean) = edit { it[preferExternalMetaAddonDetailKey] = enabled }
    /** Written by the layout switch writer, SettingToggleLambda case 17 (its keyE0). */
    suspend fun setHideUnreleasedContent(enabled: Boolean) { layoutStore.edit { SettingToggleLambda(layout, enabled, 17)(it) } }
    /**
     * Uses layout's poster labels key on layoutStore, matching posterLabelsEnabled.
     */
    suspend fun setPosterLabelsEnabled(enabled: Boolean) { layoutStore.edit { it[posterLabelsEnabledKey] = enabled } }
    suspend fun setContinueWatchingShowLabels(enabled: Boolean) = edit { it[continueWatchingShowLabelsKey] = enabled }
    suspend fun setShowFullReleaseDate(enabled: Boolean) = edit { it[showFullReleaseDateKey] = enabled }
    suspend fun setNextUpFromFurthestEpisode(enabled: Boolean) = edit { it[nextUpFromFurthestEpisodeKey] = enabled }
    suspend fun setShowUnairedNextUp(enabled: Boolean) = edit { it[showUnairedNextUpKey] = enabled }

    /** Turns the badge filter with id [badge] on or off in every imported source. */
    suspend fun setBadgeEnabled(badge: String, enabled: Boolean) = edit { prefs ->
        val rules = decodeRules(prefs[rulesKey])
        // The rules are decoded and rewritten inside the same edit, so the read and the write see
        // one snapshot. Every filter with a matching id in every import is changed. With imports A
        // and B both holding a filter "x", setBadgeEnabled("x", true) turns both on. With no
        // match, the rules are rewritten unchanged except for normalization.
        val updated = rules.copy(
            imports = rules.imports.map { group ->
                group.copy(filters = group.filters.map { if (it.id == badge) it.copy(isEnabled = enabled) else it })
            }
        )
        // Always writes the import form, so a value stored in the older top-level-filters form is
        // converted on its first badge toggle.
        prefs[rulesKey] = json.encodeToString(StreamBadgeRules.serializer(), updated)
    }

    /**
     * Edits only this class's own store; settings kept in the layout or trailer store call those
     * stores' edit directly.
     */
    private suspend fun edit(transform: suspend (MutablePreferences) -> Unit) {
        store.edit(transform)
    }

    /** Rules stored in the older one-source form (no imports, filters at the top) come back as one import. */
    private fun decodeRules(stored: String?): StreamBadgeRules {
        // A null, empty or whitespace-only string gives empty rules without parsing.
        if (stored.isNullOrBlank()) return StreamBadgeRules()
        // runCatching turns a parse failure into null instead of throwing, and json skips unknown
        // fields.
        val rules = runCatching { json.decodeFromString(StreamBadgeRules.serializer(), stored) }.getOrNull()
        // A current-form parse is accepted only when hasImports is true; otherwise the legacy form
        // is tried next.
        if (rules != null && rules.hasImports) return rules.normalized()
        val legacy = runCatching { json.decodeFromString(LegacyStreamBadgeRules.serializer(), stored) }.getOrNull()
        // The order of preference is: the legacy form with at least one filter, converted and
        // normalized; then the current-form parse even without imports; then empty rules. A string
        // neither form can parse yields StreamBadgeRules().
        return legacy?.takeIf { it.filters.isNotEmpty() }?.toBadgeRules()?.normalized() ?: rules?.normalized() ?: StreamBadgeRules()
    }

    companion object {
        const val STORE_NAME = "stream_badge_settings"

        /**
         * dataStoreOf and contextOf are identical: both return settings.dataStore, read through
         * its getter at each call.
         */
        @JvmStatic
        fun dataStoreOf(settings: StreamBadgeSettingsDataStore): DataStore<Preferences> = settings.dataStore
        /** dataStoreOf, as app.flow.MultiCaseSuspendLambda's kinds 18 and 19 name it (DisplaySettingsStore.contextOf). */
        @JvmStatic
        fun contextOf(settings: StreamBadgeSettingsDataStore): DataStore<Preferences> = settings.dataStore
        /**
         * Used as the autoplay delay when none is stored; stored values are only clamped at 0.
         */
        const val DEFAULT_TRAILER_AUTOPLAY_DELAY_SECONDS = 3

        /**
         * One shared codec for both the rule format and the legacy format; ignoreUnknownKeys lets
         * fields absent from a serializer be skipped instead of failing the decode.
         */
        private val json = Json { ignoreUnknownKeys = true }
    }
}
