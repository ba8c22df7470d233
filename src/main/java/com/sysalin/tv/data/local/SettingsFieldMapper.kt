/*
 * Each instance returns one decoded setting, fixed by the index given at construction, from a key
 * held on LayoutPreferenceDataStore, and a null from prefs.b takes a fixed default. Enum settings
 * parse the stored name and fall back to a default constant when the name matches no constant.
 * Poster width and height go through LayoutPreferenceDataStore.resolveDimension instead of a plain
 * default. The card-depth case builds one CardDepthStyle from nine keys.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import kotlin.ranges.coerceIn
import v4.g_2

// Reads one setting, selected by index, from the preferences, falling back to its default.
class SettingsFieldMapper(
    @JvmField val store: LayoutPreferenceDataStore,
    @JvmField val index: Int,
) : Function1<g_2, Any?> {

    /**
     * Indices with no branch below, such as 2, 3, 10 and 11, reach the else branch.
     */
    override fun invoke(prefs: g_2): Any? = when (index) {
        0 -> prefs.b(store.layoutKey).let { it ?: "MODERN" }.let {
            // valueOf throws IllegalArgumentException for a stored name matching no HomeLayout
            // constant, and that case yields MODERN.
            try { HomeLayout.valueOf(it) } catch (e: IllegalArgumentException) { HomeLayout.MODERN }
        }
        1 -> prefs.b(store.hideUnreleasedKey).let { it ?: false }
        4 -> prefs.b(store.focusedPosterTrailerTargetKey).let { it ?: "HERO_MEDIA" }.let { runCatching { FocusedPosterTrailerPlaybackTarget.valueOf(it) }.getOrDefault(FocusedPosterTrailerPlaybackTarget.HERO_MEDIA) }
        // Width and height share resolveDimension and differ only in key and in the number passed
        // with the raw value, 126 versus 189.
        5 -> LayoutPreferenceDataStore.resolveDimension(126, prefs.b(store.posterWidthKey))
        6 -> LayoutPreferenceDataStore.resolveDimension(189, prefs.b(store.posterHeightKey))
        // Unlike the card percentages, the corner radius is not clamped, so any stored value
        // passes through and only a null becomes 12.
        7 -> prefs.b(store.posterCornerRadiusKey).let { it ?: 12 }
        // The three percentages are clamped to 0..100, so a stored softness of 150 becomes 100 and
        // -5 becomes 0, while missing ones default to 28, 10 and 0.
        8 -> CardDepthStyle(
            prefs.b(store.cardDepthEnabledKey).let { it ?: false },
            prefs.b(store.cardShadowSoftnessKey).let { it ?: 28 }.coerceIn(0, 100),
            prefs.b(store.cardGlassEffectKey).let { it ?: 10 }.coerceIn(0, 100),
            prefs.b(store.cardGlassCenterDarkeningKey).let { it ?: 0 }.coerceIn(0, 100),
            prefs.b(store.cardShowShadowKey).let { it ?: true },
            prefs.b(store.cardShowShadowTopKey).let { it ?: true },
            prefs.b(store.cardShowShadowLeftKey).let { it ?: true },
            prefs.b(store.cardShowShadowRightKey).let { it ?: true },
            prefs.b(store.cardShowShadowBottomKey).let { it ?: true }
        )
        9 -> prefs.b(store.modernLandscapeKey).let { it ?: false }
        12 -> prefs.b(store.posterLabelsKey).let { it ?: true }
        13 -> prefs.b(store.catalogAddonNameEnabledKey).let { it ?: false }
        14 -> prefs.b(store.continueWatchingCardStyleKey).let { it ?: "CARD" }.let {
            try { ContinueWatchingCardStyle.valueOf(it) } catch (e: IllegalArgumentException) { ContinueWatchingCardStyle.CARD }
        }
        15 -> prefs.b(store.discoverEnabledKey).let { it ?: false }
        // runCatching catches any exception from valueOf, not just IllegalArgumentException,
        // before falling back to BLUR.
        16 -> prefs.b(store.episodeOptionsOverlayStyleKey).let { it ?: "BLUR" }.let { runCatching { EpisodeOptionsOverlayStyle.valueOf(it) }.getOrDefault(EpisodeOptionsOverlayStyle.BLUR) }
        17 -> prefs.b(store.homeImdbRatingsVisibilityKey).let { it ?: "SHOW_ALL" }.let { runCatching { HomeImdbRatingsVisibility.valueOf(it) }.getOrDefault(HomeImdbRatingsVisibility.SHOW_ALL) }
        // This returns whatever asEpisodeVisibility gives for the parsed value: the setting as the
        // episode-rating readers take it.
        18 -> prefs.b(store.detailImdbRatingsVisibilityKey).let { it ?: "SHOW_ALL" }.let { runCatching { DetailImdbRatingsVisibility.valueOf(it) }.getOrDefault(DetailImdbRatingsVisibility.SHOW_ALL) }.asEpisodeVisibility()
        // A missing sort name and an unknown one both end as DEFAULT.
        23 -> prefs.b(store.continueWatchingSortModeKey).let { it ?: "DEFAULT" }.let { runCatching { ContinueWatchingSortMode.valueOf(it) }.getOrDefault(ContinueWatchingSortMode.DEFAULT) }
        // The other cases, and the last, stand in left-out SettingsFieldMapperPending.kt.
        else -> TODO("SettingsFieldMapper index $index: see SettingsFieldMapperPending.kt")
    }
}
