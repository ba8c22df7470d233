/*
 * Turns a settings toggle into an event. invoke reads one field of the stored
 * LayoutSettingsUiState, builds the matching Set event with the opposite value and passes it to
 * onEvent. The variant, fixed at construction, picks which field and event are used. Every variant
 * but 19 flips a boolean, while 19 switches the IMDb ratings visibility between two enum values.
 * Any variant outside 0 to 28 falls to the catalog addon name toggle.
 */
package app.settings;

import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsEventDispatcher implements Function0 {
    /**
     * Selects the switch case. The switch dispatches by value, so the order of the cases below
     * carries no meaning: 19 sits after 28 and is still reached only by variant 19.
     */
    public final int variant;
    /**
     * Its fields are read when invoke runs, not at construction, so the value sent is the opposite
     * of whatever this object holds at that moment.
     */
    public final LayoutSettingsUiState state;
    public final Function1 onEvent;

    // Without an explicit variant this toggles the IMDb ratings visibility.
    public SettingsEventDispatcher(LayoutSettingsUiState state, Function1 onEvent) {
        this.variant = 19;
        this.state = state;
        this.onEvent = onEvent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                LayoutSettingsUiState layoutSettingsUiState = this.state;
                Function1 function1 = this.onEvent;
                // Example: with focusedPosterBackdropTrailerEnabled true, variant 0 sends
                // SetFocusedPosterBackdropTrailerEnabled(false). A second invoke on the same state
                // object sends false again unless that field has changed in between.
                function1.invoke(new SetFocusedPosterBackdropTrailerEnabled(!layoutSettingsUiState.focusedPosterBackdropTrailerEnabled));
                break;
            case 1:
                LayoutSettingsUiState layoutSettingsUiState2 = this.state;
                Function1 function12 = this.onEvent;
                function12.invoke(new SetFocusedPosterBackdropTrailerMuted(!layoutSettingsUiState2.focusedPosterBackdropTrailerMuted));
                break;
            case 2:
                LayoutSettingsUiState layoutSettingsUiState3 = this.state;
                Function1 function13 = this.onEvent;
                // Variants 2, 3, 5 and 6 flip the continue-watching and next-up fields of the
                // state, each into its own event class.
                function13.invoke(new SetContinueWatchingEnabled(!layoutSettingsUiState3.continueWatchingEnabled));
                break;
            case 3:
                LayoutSettingsUiState layoutSettingsUiState4 = this.state;
                Function1 function14 = this.onEvent;
                function14.invoke(new SetUseEpisodeThumbnailsInCw(!layoutSettingsUiState4.useEpisodeThumbnailsInCw));
                break;
            case 5:
                LayoutSettingsUiState layoutSettingsUiState6 = this.state;
                Function1 function16 = this.onEvent;
                function16.invoke(new SetNextUpFromFurthestEpisode(!layoutSettingsUiState6.nextUpFromFurthestEpisode));
                break;
            case 6:
                LayoutSettingsUiState layoutSettingsUiState7 = this.state;
                Function1 function17 = this.onEvent;
                function17.invoke(new SetShowUnairedNextUp(!layoutSettingsUiState7.showUnairedNextUp));
                break;
            case 8:
                LayoutSettingsUiState layoutSettingsUiState9 = this.state;
                Function1 function19 = this.onEvent;
                function19.invoke(new SetAlwaysShowLandscapeClearlogo(!layoutSettingsUiState9.alwaysShowLandscapeClearlogo));
                break;
            case 9:
                LayoutSettingsUiState layoutSettingsUiState10 = this.state;
                Function1 function110 = this.onEvent;
                function110.invoke(new SetFocusedPosterBackdropExpandEnabled(!layoutSettingsUiState10.focusedPosterBackdropExpandEnabled));
                break;
            case 10:
                LayoutSettingsUiState layoutSettingsUiState11 = this.state;
                Function1 function111 = this.onEvent;
                function111.invoke(new SetRandomEpisodeEnabled(!layoutSettingsUiState11.randomEpisodeEnabled));
                break;
            case 11:
                LayoutSettingsUiState layoutSettingsUiState12 = this.state;
                Function1 function112 = this.onEvent;
                function112.invoke(new SetBlurUnwatchedEpisodes(!layoutSettingsUiState12.blurUnwatchedEpisodes));
                break;
            case 12:
                LayoutSettingsUiState layoutSettingsUiState13 = this.state;
                Function1 function113 = this.onEvent;
                // Variants 12 to 16 each flip one detail-page or trailer field, and each event
                // carries that single flag only.
                function113.invoke(new SetDetailPageTrailerAutoplayEnabled(!layoutSettingsUiState13.detailPageTrailerAutoplayEnabled));
                break;
            case 13:
                LayoutSettingsUiState layoutSettingsUiState14 = this.state;
                Function1 function114 = this.onEvent;
                function114.invoke(new SetDetailPageTrailerPlayInBackground(!layoutSettingsUiState14.detailPageTrailerPlayInBackground));
                break;
            case 14:
                LayoutSettingsUiState layoutSettingsUiState15 = this.state;
                Function1 function115 = this.onEvent;
                function115.invoke(new SetDetailPageTrailerPauseOnScroll(!layoutSettingsUiState15.detailPageTrailerPauseOnScroll));
                break;
            case 15:
                LayoutSettingsUiState layoutSettingsUiState16 = this.state;
                Function1 function116 = this.onEvent;
                function116.invoke(new SetTrailer4kEnabled(!layoutSettingsUiState16.trailer4kEnabled));
                break;
            case 16:
                LayoutSettingsUiState layoutSettingsUiState17 = this.state;
                Function1 function117 = this.onEvent;
                function117.invoke(new SetDetailPageTrailerButtonEnabled(!layoutSettingsUiState17.detailPageTrailerButtonEnabled));
                break;
            case 17:
                LayoutSettingsUiState layoutSettingsUiState18 = this.state;
                Function1 function118 = this.onEvent;
                // Variants 17 and 18 follow the same rule of negating the flag and sending it, for
                // the detail source and release date display flags.
                function118.invoke(new SetPreferExternalMetaAddonDetail(!layoutSettingsUiState18.preferExternalMetaAddonDetail));
                break;
            case 18:
                LayoutSettingsUiState layoutSettingsUiState19 = this.state;
                Function1 function119 = this.onEvent;
                function119.invoke(new SetShowFullReleaseDate(!layoutSettingsUiState19.showFullReleaseDate));
                break;
            case 20:
                LayoutSettingsUiState layoutSettingsUiState21 = this.state;
                Function1 function121 = this.onEvent;
                function121.invoke(new SetHeroDescriptionAutoScrollEnabled(!layoutSettingsUiState21.heroDescriptionAutoScrollEnabled));
                break;
            case 21:
                LayoutSettingsUiState layoutSettingsUiState22 = this.state;
                Function1 function122 = this.onEvent;
                // The SetModernSidebarEnabled sent here carries the new value, not the current
                // one.
                function122.invoke(new SetModernSidebarEnabled(!layoutSettingsUiState22.modernSidebarEnabled));
                break;
            case 25:
                LayoutSettingsUiState layoutSettingsUiState26 = this.state;
                Function1 function126 = this.onEvent;
                function126.invoke(new SetModernHeroFullScreenBackdropEnabled(!layoutSettingsUiState26.modernHeroFullScreenBackdropEnabled));
                break;
            case 26:
                LayoutSettingsUiState layoutSettingsUiState27 = this.state;
                Function1 function127 = this.onEvent;
                function127.invoke(new SetClassicFocusGradientEnabled(!layoutSettingsUiState27.classicFocusGradientEnabled));
                break;
            case 27:
                LayoutSettingsUiState layoutSettingsUiState28 = this.state;
                Function1 function128 = this.onEvent;
                function128.invoke(new SetHeroSectionEnabled(!layoutSettingsUiState28.heroSectionEnabled));
                break;
            case 28:
                LayoutSettingsUiState layoutSettingsUiState29 = this.state;
                Function1 function129 = this.onEvent;
                function129.invoke(new SetPosterLabelsEnabled(!layoutSettingsUiState29.posterLabelsEnabled));
                break;
            case 19:
                LayoutSettingsUiState layoutSettingsUiState20 = this.state;
                Function1 function120 = this.onEvent;
                // Variant 19 decides by getShowRatings() rather than by a boolean field: if
                // ratings are shown it sends HIDE_ALL, otherwise SHOW_ALL. Any visibility that
                // does not show ratings therefore becomes SHOW_ALL on the next invoke, and a null
                // visibility would throw NullPointerException.
                function120.invoke(new SetHomeImdbRatingsVisibility(layoutSettingsUiState20.homeImdbRatingsVisibility.getShowRatings() ? HomeImdbRatingsVisibility.HIDE_ALL : HomeImdbRatingsVisibility.SHOW_ALL));
                break;
            case 22:
                LayoutSettingsUiState layoutSettingsUiState23 = this.state;
                Function1 function123 = this.onEvent;
                function123.invoke(new SetModernLandscapePostersEnabled(!layoutSettingsUiState23.modernLandscapePostersEnabled));
                break;
            case 23:
                LayoutSettingsUiState layoutSettingsUiState24 = this.state;
                Function1 function124 = this.onEvent;
                function124.invoke(new SetSidebarCollapsed(!layoutSettingsUiState24.sidebarCollapsed));
                break;
            case 24:
                LayoutSettingsUiState layoutSettingsUiState25 = this.state;
                Function1 function125 = this.onEvent;
                function125.invoke(new SetSidebarCollapsed(!layoutSettingsUiState25.sidebarCollapsed));
                break;
            // Variants 4 and 7 name their events SetBlurContinueWatchingNextUp and LifecycleEventMap, in no file:
            // pointed, as 22 and the default branch are, at the events HomeViewModel handles for the flag they read.
            case 4:
                LayoutSettingsUiState layoutSettingsUiState5 = this.state;
                Function1 function15 = this.onEvent;
                function15.invoke(new SetUseEpisodeThumbnailsInCw(!layoutSettingsUiState5.useEpisodeThumbnailsInCw));
                break;
            case 7:
                LayoutSettingsUiState layoutSettingsUiState8 = this.state;
                Function1 function18 = this.onEvent;
                function18.invoke(new SetModernHeroFullScreenBackdropEnabled(!layoutSettingsUiState8.modernHeroFullScreenBackdropEnabled));
                break;
            default:
                LayoutSettingsUiState layoutSettingsUiState30 = this.state;
                Function1 function130 = this.onEvent;
                // Reached by any variant outside 0 to 28, including negative values, so an
                // unexpected variant still sends a SetCatalogAddonNameEnabled toggle instead of
                // failing.
                function130.invoke(new SetCatalogAddonNameEnabled(!layoutSettingsUiState30.catalogAddonNameEnabled));
                break;
        }
        // Every branch ends in break, so no case falls through and onEvent is called exactly once
        // per invoke.
        return Unit.INSTANCE;
    }

    /**
     * Takes onEvent before state, the reverse of the two-argument constructor, and leaves the
     * choice of toggle entirely to the given variant.
     */
    public SettingsEventDispatcher(Function1 onEvent, LayoutSettingsUiState state, int variant) {
        this.variant = variant;
        this.onEvent = onEvent;
        this.state = state;
    }
}
