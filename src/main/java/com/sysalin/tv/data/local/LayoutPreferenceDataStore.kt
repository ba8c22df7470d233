@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.poster.CatalogSourceType
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Home and layout settings of the active profile (store "layout_settings"): the home layout and
 * whether one was chosen, hero row, sidebar, focused-poster backdrop and trailer, poster card size,
 * card depth, Discover placement and the Continue Watching row.
 */
class LayoutPreferenceDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    /** [storeProvider] under the names emitLayoutSettingFlow and EpisodeShuffleRepository read. */
    val dataStoreFactory: PreferencesStore get() = storeProvider
    val factory: PreferencesStore get() = storeProvider

    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    /** The store of the active profile. */
    val dataStore: DataStore<Preferences> get() = store.dataStore

    /** The active profile's grid column count, which the entity page takes as its page size. */
    val layoutFlow: Flow<Int> get() = columnCount

    val layoutKey = stringPreferencesKey("home_layout")
    val hasChosenLayoutKey = booleanPreferencesKey("has_chosen_layout")
    val heroCatalogKeysKey = stringPreferencesKey("hero_catalog_keys")
    val heroSectionEnabledKey = booleanPreferencesKey("hero_section_enabled")
    val classicFocusGradientEnabledKey = booleanPreferencesKey("classic_focus_gradient_enabled")
    val focusedPosterBackdropExpandEnabledKey = booleanPreferencesKey("focused_poster_backdrop_expand_enabled")
    val focusedPosterBackdropExpandDelaySecondsKey = intPreferencesKey("focused_poster_backdrop_expand_delay_seconds")
    val focusedPosterBackdropTrailerEnabledKey = booleanPreferencesKey("focused_poster_backdrop_trailer_enabled")
    val focusedPosterBackdropTrailerMutedKey = booleanPreferencesKey("focused_poster_backdrop_trailer_muted")
    val focusedPosterTrailerPlaybackTargetKey = stringPreferencesKey("focused_poster_trailer_playback_target")
    val posterCardWidthDpKey = intPreferencesKey("poster_card_width_dp")
    val posterCardHeightDpKey = intPreferencesKey("poster_card_height_dp")
    val posterCardCornerRadiusDpKey = intPreferencesKey("poster_card_corner_radius_dp")
    val columnCountKey = intPreferencesKey("column_count")
    val cardDepthEnabledKey = booleanPreferencesKey("card_depth_enabled")
    val cardDepthEdgeStrengthKey = intPreferencesKey("card_depth_edge_strength")
    val cardDepthSheenStrengthKey = intPreferencesKey("card_depth_sheen_strength")
    val cardDepthEdgeCoverageKey = intPreferencesKey("card_depth_edge_coverage")
    val cardDepthSurfaceKeys: Map<CardDepthSurface, Preferences.Key<Boolean>> =
        CardDepthSurface.entries.associateWith { booleanPreferencesKey("card_depth_surface_${it.name.lowercase()}") }
    val episodeOptionsOverlayStyleKey = stringPreferencesKey("episode_options_overlay_style")
    val modernSidebarEnabledKey = booleanPreferencesKey("modern_sidebar_enabled")
    val modernSidebarBlurEnabledKey = booleanPreferencesKey("modern_sidebar_blur_enabled")
    val sidebarCollapsedKey = booleanPreferencesKey("sidebar_collapsed")
    val modernLandscapePostersEnabledKey = booleanPreferencesKey("modern_landscape_posters_enabled")

    /** Keys under the names SettingsFieldMapper reads. */
    val focusedPosterTrailerTargetKey get() = focusedPosterTrailerPlaybackTargetKey
    val posterCornerRadiusKey get() = posterCardCornerRadiusDpKey
    val modernLandscapeKey get() = modernLandscapePostersEnabledKey
    val modernHeroFullScreenBackdropEnabledKey = booleanPreferencesKey("modern_hero_full_screen_backdrop_enabled")
    val discoverEnabledKey = booleanPreferencesKey("discover_enabled")
    val discoverLocationKey = DiscoverKeys.discoverLocation
    val lastNonOffDiscoverLocationKey = DiscoverKeys.lastNonOffDiscoverLocation
    val continueWatchingEnabledKey = booleanPreferencesKey("continue_watching_enabled")
    val continueWatchingSortModeKey = stringPreferencesKey("continue_watching_sort_mode")
    val continueWatchingCardStyleKey = stringPreferencesKey("continue_watching_card_style")
    val useEpisodeThumbnailsKey = booleanPreferencesKey("use_episode_thumbnails_in_cw")
    val posterApiPatternKey = stringPreferencesKey("custom_poster_url_pattern")
    val catalogSourcesKey = stringPreferencesKey("custom_poster_enabled_screens")
    /** The home rows' order and the hidden rows, JSON lists of row keys. */
    val orderKey = stringPreferencesKey("home_catalog_order")
    val disabledKey = stringPreferencesKey("home_catalog_disabled")
    /**
     * The home rows' own titles (a JSON map of row key to title, PrefsSyncLambda's customTitlesKey) and
     * whether addon rows keep the addons' order with collections placed among them (the catalog order's
     * followAddonsOrder): inputs 4 and 5 of the catalog order's rows (CombinedFlowLambda case 6). The
     * key names are guessed: no reader or writer in the tree spells them.
     */
    val customTitlesKey = stringPreferencesKey("home_catalog_custom_titles")
    val followAddonsOrderKey = booleanPreferencesKey("home_catalog_follow_addons_order")

    /** SettingsPrefsMapper's name for the hero section switch (case 0). */
    val heroEnabledKey get() = heroSectionEnabledKey

    /** SettingToggleLambda's names for the focused-poster backdrop switches (cases 11-13). */
    val keyV2 get() = focusedPosterBackdropExpandEnabledKey
    val keyX get() = focusedPosterBackdropTrailerEnabledKey
    val keyY get() = focusedPosterBackdropTrailerMutedKey

    /** The advanced settings' layout switches (PreferencesViewModel): writers' names keyI0 (case 10), secondToggleKey and keyK0 (case 7, the debug page). */
    val fastHorizontalNavigationEnabledKey = booleanPreferencesKey("fast_horizontal_navigation_enabled")
    val smoothBringIntoViewEnabledKey = booleanPreferencesKey("smooth_bring_into_view_enabled")
    val composeHighlighterEnabledKey = booleanPreferencesKey("compose_highlighter_enabled")
    val keyI0 get() = fastHorizontalNavigationEnabledKey
    val secondToggleKey get() = smoothBringIntoViewEnabledKey
    val keyK0 get() = composeHighlighterEnabledKey

    /** LayoutPreferenceWriter's mode 0 switch: no file makes that mode or reads it (key name guessed). */
    val firstToggleKey = booleanPreferencesKey("layout_first_toggle")

    /**
     * PreferenceWriter's names for the Int keys it writes: modes 0-2 the card depth strengths and
     * coverage (0..100), 3 the backdrop expand delay (not below 0), 4 the corner radius (as given),
     * 5 and 6 the poster height and width.
     */
    val horizontalOffsetKey get() = cardDepthEdgeStrengthKey
    val verticalOffsetKey get() = cardDepthSheenStrengthKey
    val zOffsetKey get() = cardDepthEdgeCoverageKey
    val nonNegativeIntKey get() = focusedPosterBackdropExpandDelaySecondsKey
    val plainIntKey get() = posterCardCornerRadiusDpKey
    val heroHeightKey get() = posterCardHeightDpKey
    val secondaryHeroHeightKey get() = posterCardWidthDpKey

    /** SettingsFieldMapper's names: cases 5 and 6 the poster width and height, case 8 the card depth style. */
    val posterWidthKey get() = posterCardWidthDpKey
    val posterHeightKey get() = posterCardHeightDpKey
    val cardShadowSoftnessKey get() = cardDepthEdgeStrengthKey
    val cardGlassEffectKey get() = cardDepthSheenStrengthKey
    val cardGlassCenterDarkeningKey get() = cardDepthEdgeCoverageKey
    val cardShowShadowKey get() = cardDepthSurfaceKeys.getValue(CardDepthSurface.POSTERS)
    val cardShowShadowTopKey get() = cardDepthSurfaceKeys.getValue(CardDepthSurface.CONTINUE_WATCHING)
    val cardShowShadowLeftKey get() = cardDepthSurfaceKeys.getValue(CardDepthSurface.EPISODE_CARDS)
    val cardShowShadowRightKey get() = cardDepthSurfaceKeys.getValue(CardDepthSurface.CAST)
    val cardShowShadowBottomKey get() = cardDepthSurfaceKeys.getValue(CardDepthSurface.TRAILERS)

    private val cardDepthKeys: List<Preferences.Key<*>> =
        listOf(cardDepthEnabledKey, cardDepthEdgeStrengthKey, cardDepthSheenStrengthKey, cardDepthEdgeCoverageKey) +
            cardDepthSurfaceKeys.values

    val selectedLayout: Flow<HomeLayout> = store.read { SettingsFieldMapper(this, 0)(it) as HomeLayout }
    val hasChosenLayout: Flow<Boolean> = store.read { it[hasChosenLayoutKey] ?: false }
    val heroCatalogKeys: Flow<List<String>> = store.read { decodeKeys(it[heroCatalogKeysKey]) }
    /** The hero section switch (SettingsPrefsMapper case 0, its heroEnabledKey); on until switched off. */
    val heroSectionEnabled: Flow<Boolean> = store.read { SettingsPrefsMapper(this, 0)(it) as Boolean }
    val classicFocusGradientEnabled: Flow<Boolean> = store.read { it[classicFocusGradientEnabledKey] ?: true }
    val focusedPosterBackdropExpandEnabled: Flow<Boolean> = store.read { it[focusedPosterBackdropExpandEnabledKey] ?: false }
    val focusedPosterBackdropExpandDelaySeconds: Flow<Int> =
        store.read { it[focusedPosterBackdropExpandDelaySecondsKey] ?: DEFAULT_EXPAND_DELAY_SECONDS }
    val focusedPosterBackdropTrailerEnabled: Flow<Boolean> = store.read { it[focusedPosterBackdropTrailerEnabledKey] ?: false }
    val focusedPosterBackdropTrailerMuted: Flow<Boolean> = store.read { it[focusedPosterBackdropTrailerMutedKey] ?: true }
    val focusedPosterTrailerPlaybackTarget: Flow<FocusedPosterTrailerPlaybackTarget> = store.read { SettingsFieldMapper(this, 4)(it) as FocusedPosterTrailerPlaybackTarget }
    val posterCardWidthDp: Flow<Int> = store.read { SettingsFieldMapper(this, 5)(it) as Int }
    val posterCardHeightDp: Flow<Int> = store.read { SettingsFieldMapper(this, 6)(it) as Int }
    val posterCardCornerRadiusDp: Flow<Int> = store.read { SettingsFieldMapper(this, 7)(it) as Int }
    /** The poster grid's column count (PersonDetailViewModel.columns); 12 until one is stored. */
    val columnCount: Flow<Int> = store.read { it[columnCountKey] ?: DEFAULT_COLUMN_COUNT }
    val cardDepthStyle: Flow<CardDepthStyle> = store.read { SettingsFieldMapper(this, 8)(it) as CardDepthStyle }
    val episodeOptionsOverlayStyle: Flow<EpisodeOptionsOverlayStyle> = store.read { SettingsFieldMapper(this, 16)(it) as EpisodeOptionsOverlayStyle }
    val modernSidebarEnabled: Flow<Boolean> = store.read { it[modernSidebarEnabledKey] ?: false }
    val modernSidebarBlurEnabled: Flow<Boolean> = store.read { it[modernSidebarBlurEnabledKey] ?: false }
    /** Whether the sidebar stays collapsed (it then never expands); off until switched on. */
    val sidebarCollapsed: Flow<Boolean> = store.read { it[sidebarCollapsedKey] ?: false }
    val modernLandscapePostersEnabled: Flow<Boolean> = store.read { SettingsFieldMapper(this, 9)(it) as Boolean }
    val modernHeroFullScreenBackdropEnabled: Flow<Boolean> = store.read { it[modernHeroFullScreenBackdropEnabledKey] ?: false }
    val discoverEnabled: Flow<Boolean> = store.read { SettingsFieldMapper(this, 15)(it) as Boolean }
    val useEpisodeThumbnailsFlow: Flow<Boolean> = store.read { it[useEpisodeThumbnailsKey] ?: false }

    /**
     * The catalog display switches of the layout page, kept here where SettingsFieldMapper reads
     * them (cases 1, 12, 13 and 17); StreamBadgeSettingsDataStore reads and writes them through this store.
     */
    val hideUnreleasedKey = booleanPreferencesKey("hide_unreleased_content")
    /**
     * SettingToggleLambda's name for it (case 17): the left-out layout page lambda
     * (CacheClearLambda) asks the home catalog sync right after that case's write, and hiding
     * unreleased titles is the one switch the synced payload (SyncHomeCatalogPayload) carries.
     */
    val keyE0 get() = hideUnreleasedKey
    val posterLabelsKey = booleanPreferencesKey("poster_labels_enabled")
    val catalogAddonNameEnabledKey = booleanPreferencesKey("catalog_addon_name_enabled")
    val homeImdbRatingsVisibilityKey = stringPreferencesKey("home_imdb_ratings_visibility")
    val hideUnreleasedContent: Flow<Boolean> = store.read { SettingsFieldMapper(this, 1)(it) as Boolean }
    val posterLabelsEnabled: Flow<Boolean> = store.read { SettingsFieldMapper(this, 12)(it) as Boolean }
    val catalogAddonNameEnabled: Flow<Boolean> = store.read { SettingsFieldMapper(this, 13)(it) as Boolean }
    val homeImdbRatingsVisibility: Flow<HomeImdbRatingsVisibility> = store.read { SettingsFieldMapper(this, 17)(it) as HomeImdbRatingsVisibility }

    /**
     * The detail page's IMDb ratings setting (the Continue Watching cache sync, the detail page and the
     * layout page read it), through the SettingsFieldMapper case 18.
     */
    val detailImdbRatingsVisibilityKey = stringPreferencesKey("detail_imdb_ratings_visibility")
    val detailImdbRatingsVisibility: Flow<DetailImdbRatingsVisibility> =
        store.read { SettingsFieldMapper(this, 18)(it) as DetailImdbRatingsVisibility }

    /** The custom poster URL pattern; blank when none is set. */
    val posterApiPattern: Flow<String> = store.read { it[posterApiPatternKey] ?: "" }

    /** The screens the poster pattern applies to (SettingsPrefsMapper case 5): all until stored, none for blank or "none". */
    @Suppress("UNCHECKED_CAST")
    val posterApiScopes: Flow<Set<CatalogSourceType>> = store.read { SettingsPrefsMapper(this, 5)(it) as Set<CatalogSourceType> }

    val catalogOrder: Flow<List<String>> = store.read { decodeKeys(it[orderKey]) }
    val disabledCatalogs: Flow<List<String>> = store.read { decodeKeys(it[disabledKey]) }
    val customTitles: Flow<Map<String, String>> = store.read { stored ->
        stored[customTitlesKey]?.let { runCatching { json.decodeFromString(titleMap, it) }.getOrNull() }.orEmpty()
    }
    val followAddonsOrder: Flow<Boolean> = store.read { it[followAddonsOrderKey] ?: false }

    /** The active profile's layout settings as they are now (called in the lowered continuation form). */
    fun load(continuation: Continuation<Any?>): Any? =
        suspend { dataStore.data.first() }.startCoroutineUninterceptedOrReturn(continuation)

    /** Stores [items], row keys, as the home rows' order (called in the lowered continuation form). */
    fun save(items: List<*>, continuation: Continuation<Any?>): Any? =
        suspend { edit { it[orderKey] = json.encodeToString(stringList, items.map { key -> key as String }) } }
            .startCoroutineUninterceptedOrReturn(continuation)

    /** Hides the row [key] from home, or shows it again. */
    suspend fun setCatalogDisabled(key: String, disabled: Boolean) {
        suspendCoroutineUninterceptedOrReturn<Any?> { merge(key, disabled, it) }
    }

    /** [setCatalogDisabled] in its lowered form (frame: ListOperationContinuation, which keeps the key lists). */
    fun merge(key: Any?, disabled: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is ListOperationContinuation && continuation.stateMask < 0) {
            continuation.stateMask -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = {
            edit {
                val keys = decodeKeys(it[disabledKey]) - key as String
                it[disabledKey] = json.encodeToString(stringList, if (disabled as Boolean) keys + key else keys)
            }
        }
        val frame = (continuation as? ContinuationImpl)?.let { ListOperationContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.first = key
        frame.second = disabled
        return runInFrame(frame, body)
    }

    /** Discover sits inside Search until the user moves or hides it. */
    val discoverLocation: Flow<DiscoverLocation> = store.read { it.enumOr(discoverLocationKey, DiscoverLocation.IN_SEARCH) }
    val continueWatchingEnabled: Flow<Boolean> = store.read { it[continueWatchingEnabledKey] ?: true }
    val continueWatchingSortMode: Flow<ContinueWatchingSortMode> = store.read { SettingsFieldMapper(this, 23)(it) as ContinueWatchingSortMode }

    /** The name home's ContinueWatchingFlowCollector reads [continueWatchingSortMode] by. */
    val sortMode: Flow<ContinueWatchingSortMode> get() = continueWatchingSortMode
    val continueWatchingCardStyle: Flow<ContinueWatchingCardStyle> = store.read { SettingsFieldMapper(this, 14)(it) as ContinueWatchingCardStyle }

    /** Choosing a layout also records that a choice was made. */
    suspend fun setLayout(layout: HomeLayout) = edit {
        it[layoutKey] = layout.name
        it[hasChosenLayoutKey] = true
    }

    /** Adds the catalog to the hero row, or removes it when it is already there. */
    suspend fun toggleHeroCatalog(catalogKey: String) = edit {
        val keys = decodeKeys(it[heroCatalogKeysKey])
        val next = if (catalogKey in keys) keys - catalogKey else keys + catalogKey
        it[heroCatalogKeysKey] = json.encodeToString(stringList, next)
    }

    suspend fun setHeroSectionEnabled(enabled: Boolean) = edit { it[heroSectionEnabledKey] = enabled }
    suspend fun setClassicFocusGradientEnabled(enabled: Boolean) = edit { it[classicFocusGradientEnabledKey] = enabled }
    /** Turning the expand off also turns the trailer off and mutes it again (SettingToggleLambda case 11). */
    suspend fun setFocusedPosterBackdropExpandEnabled(enabled: Boolean) = edit { SettingToggleLambda(this, enabled, 11)(it) }
    /** Turning the trailer off also mutes it again (case 12). */
    suspend fun setFocusedPosterBackdropTrailerEnabled(enabled: Boolean) = edit { SettingToggleLambda(this, enabled, 12)(it) }
    suspend fun setFocusedPosterBackdropTrailerMuted(muted: Boolean) = edit { SettingToggleLambda(this, muted, 13)(it) }
    suspend fun setFocusedPosterBackdropTrailerPlaybackTarget(target: FocusedPosterTrailerPlaybackTarget) =
        edit { it[focusedPosterTrailerPlaybackTargetKey] = target.name }

    /** Writes the default width, height and corner radius back. */
    suspend fun resetPosterCardSize() = edit {
        PreferenceWriter(this, DEFAULT_POSTER_WIDTH_DP, 6).write(it)
        PreferenceWriter(this, DEFAULT_POSTER_HEIGHT_DP, 5).write(it)
        PreferenceWriter(this, DEFAULT_POSTER_CORNER_RADIUS_DP, 4).write(it)
    }

    suspend fun setCardDepthEnabled(enabled: Boolean) = edit { it[cardDepthEnabledKey] = enabled }
    suspend fun setCardDepthSurfaceEnabled(surface: CardDepthSurface, enabled: Boolean) =
        edit { it[cardDepthSurfaceKeys.getValue(surface)] = enabled }

    suspend fun resetCardDepthStyle() = edit { prefs -> cardDepthKeys.forEach { prefs.remove(it) } }

    suspend fun setEpisodeOptionsOverlayStyle(style: EpisodeOptionsOverlayStyle) = edit { it[episodeOptionsOverlayStyleKey] = style.name }
    suspend fun setModernSidebarEnabled(enabled: Boolean) = edit { it[modernSidebarEnabledKey] = enabled }
    suspend fun setModernSidebarBlurEnabled(enabled: Boolean) = edit { it[modernSidebarBlurEnabledKey] = enabled }
    suspend fun setSidebarCollapsed(collapsed: Boolean) = edit { it[sidebarCollapsedKey] = collapsed }
    suspend fun setModernLandscapePostersEnabled(enabled: Boolean) = edit { it[modernLandscapePostersEnabledKey] = enabled }
    suspend fun setModernHeroFullScreenBackdropEnabled(enabled: Boolean) = edit { it[modernHeroFullScreenBackdropEnabledKey] = enabled }
    suspend fun setDiscoverEnabled(enabled: Boolean) = edit { it[discoverEnabledKey] = enabled }

    /** app.sync.CollectorLambda case 14 writes the location and drops the legacy flag. */
    @Suppress("UNCHECKED_CAST")
    suspend fun setDiscoverLocation(location: DiscoverLocation) =
        edit(app.sync.CollectorLambda(14, location, null) as suspend (MutablePreferences) -> Unit)

    suspend fun setContinueWatchingEnabled(enabled: Boolean) = edit { it[continueWatchingEnabledKey] = enabled }
    suspend fun setContinueWatchingSortMode(sortMode: ContinueWatchingSortMode) = edit { it[continueWatchingSortModeKey] = sortMode.name }
    suspend fun setContinueWatchingCardStyle(style: ContinueWatchingCardStyle) = edit { it[continueWatchingCardStyleKey] = style.name }

    /** Puts every layout setting back to its default; the layout choice itself is kept. */
    suspend fun resetLayoutSettings() = edit { prefs ->
        prefs.asMap().keys
            .filter { it != layoutKey && it != hasChosenLayoutKey }
            .forEach { prefs.remove(it) }
    }

    private suspend fun edit(transform: suspend (MutablePreferences) -> Unit) {
        store.edit(transform)
    }


    private fun decodeKeys(stored: String?): List<String> =
        if (stored.isNullOrBlank()) emptyList() else runCatching { json.decodeFromString(stringList, stored) }.getOrDefault(emptyList())

    companion object {
        const val STORE_NAME = "layout_settings"

        @JvmStatic
        fun dataStoreOf(settings: LayoutPreferenceDataStore): DataStore<Preferences> = settings.dataStore

        /** dataStoreOf, as ProfileSyncLambda and PreloadCoroutine name it. */
        @JvmStatic
        fun database(settings: LayoutPreferenceDataStore): DataStore<Preferences> = settings.dataStore
        @JvmStatic
        fun writeContext(settings: LayoutPreferenceDataStore): DataStore<Preferences> = settings.dataStore
        /** dataStoreOf, as app.flow.MultiCaseSuspendLambda's kind 10 names it (LayoutSettingsStore.contextOf). */
        @JvmStatic
        fun contextOf(settings: LayoutPreferenceDataStore): DataStore<Preferences> = settings.dataStore
        const val DEFAULT_POSTER_WIDTH_DP = 126
        const val DEFAULT_POSTER_HEIGHT_DP = 189
        const val DEFAULT_POSTER_CORNER_RADIUS_DP = 12
        const val DEFAULT_EXPAND_DELAY_SECONDS = 2
        const val DEFAULT_COLUMN_COUNT = 12

        /** A poster size as PreferenceWriter stores and SettingsFieldMapper reads it: none, or below 1 dp, falls back to [default]. */
        fun normalizeHeroHeight(default: Int, value: Int?): Int = if (value != null && value >= 1) value else default

        /** [normalizeHeroHeight] under the name SettingsFieldMapper calls. */
        fun resolveDimension(default: Int, value: Int?): Int = normalizeHeroHeight(default, value)

        private val json = Json
        private val stringList = ListSerializer(String.serializer())
        private val titleMap = MapSerializer(String.serializer(), String.serializer())
    }
}
