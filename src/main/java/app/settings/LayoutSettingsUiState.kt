package app.settings

import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout

/**
 * What the layout settings screen shows, mirrored from LayoutPreferenceDataStore and the stream
 * badge store (StreamBadgeSettingsDataStore). Each default is the store's own default, so a field that has not
 * been loaded yet reads as an unset setting.
 */
data class LayoutSettingsUiState(
    @JvmField val selectedLayout: HomeLayout = HomeLayout.MODERN,
    @JvmField val hasChosenLayout: Boolean = false,
    @JvmField val heroCatalogKeys: List<String> = emptyList(),
    @JvmField val heroSectionEnabled: Boolean = true,
    @JvmField val catalogAddonNameEnabled: Boolean = false,
    @JvmField val catalogTypeSuffixEnabled: Boolean = true,
    @JvmField val classicFocusGradientEnabled: Boolean = true,
    @JvmField val focusedPosterBackdropExpandEnabled: Boolean = false,
    @JvmField val focusedPosterBackdropExpandDelaySeconds: Int = LayoutPreferenceDataStore.DEFAULT_EXPAND_DELAY_SECONDS,
    @JvmField val focusedPosterBackdropTrailerEnabled: Boolean = false,
    @JvmField val focusedPosterBackdropTrailerMuted: Boolean = true,
    @JvmField val focusedPosterTrailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget = FocusedPosterTrailerPlaybackTarget.HERO_MEDIA,
    @JvmField val posterCardWidthDp: Int = LayoutPreferenceDataStore.DEFAULT_POSTER_WIDTH_DP,
    @JvmField val posterCardHeightDp: Int = LayoutPreferenceDataStore.DEFAULT_POSTER_HEIGHT_DP,
    @JvmField val posterCardCornerRadiusDp: Int = LayoutPreferenceDataStore.DEFAULT_POSTER_CORNER_RADIUS_DP,
    @JvmField val cardDepthStyle: CardDepthStyle = CardDepthStyle(),
    @JvmField val alwaysShowLandscapeClearlogo: Boolean = false,
    @JvmField val heroDescriptionAutoScrollEnabled: Boolean = true,
    @JvmField val useEpisodeThumbnailsInCw: Boolean = false,
    @JvmField val blurUnwatchedEpisodes: Boolean = false,
    @JvmField val randomEpisodeEnabled: Boolean = false,
    @JvmField val episodeOptionsOverlayStyle: EpisodeOptionsOverlayStyle = EpisodeOptionsOverlayStyle.BLUR,
    @JvmField val homeImdbRatingsVisibility: HomeImdbRatingsVisibility = HomeImdbRatingsVisibility.SHOW_ALL,
    @JvmField val detailImdbRatingsVisibility: DetailImdbRatingsVisibility = DetailImdbRatingsVisibility.SHOW_ALL,
    @JvmField val detailPageTrailerButtonEnabled: Boolean = true,
    @JvmField val detailPageTrailerAutoplayEnabled: Boolean = false,
    @JvmField val detailPageTrailerAutoplayDelaySeconds: Int = StreamBadgeSettingsDataStore.DEFAULT_TRAILER_AUTOPLAY_DELAY_SECONDS,
    @JvmField val detailPageTrailerPlayInBackground: Boolean = false,
    @JvmField val detailPageTrailerPauseOnScroll: Boolean = true,
    @JvmField val trailer4kEnabled: Boolean = false,
    @JvmField val preferExternalMetaAddonDetail: Boolean = false,
    @JvmField val hideUnreleasedContent: Boolean = false,
    @JvmField val posterLabelsEnabled: Boolean = true,
    @JvmField val showFullReleaseDate: Boolean = false,
    @JvmField val nextUpFromFurthestEpisode: Boolean = false,
    @JvmField val showUnairedNextUp: Boolean = false,
    @JvmField val modernSidebarEnabled: Boolean = false,
    @JvmField val modernSidebarBlurEnabled: Boolean = false,
    @JvmField val sidebarCollapsed: Boolean = false,
    @JvmField val modernLandscapePostersEnabled: Boolean = false,
    @JvmField val modernHeroFullScreenBackdropEnabled: Boolean = false,
    @JvmField val discoverEnabled: Boolean = false,
    @JvmField val discoverLocation: DiscoverLocation = DiscoverLocation.IN_SEARCH,
    @JvmField val continueWatchingEnabled: Boolean = true,
    @JvmField val continueWatchingSortMode: ContinueWatchingSortMode = ContinueWatchingSortMode.DEFAULT,
    @JvmField val continueWatchingCardStyle: ContinueWatchingCardStyle = ContinueWatchingCardStyle.CARD,
    @JvmField val continueWatchingShowLabels: Boolean = true,
    /** The custom poster URL pattern (the layout store's posterApiPattern); blank when none is set. */
    @JvmField val customPosterUrlPattern: String = "",
)
