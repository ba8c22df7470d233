// Only a frame for variants 4, 7, 19, 22 to 24 and the default branch of app.settings.SettingsEventDispatcher
// (SettingsEventDispatcher.java) moved aside unchanged: they send SetBlurContinueWatchingNextUp, SettingsDefaults,
// DetailHelper, FlowDispatcher and LifecycleEventMap events and read LayoutSettingsUiState.sidebarCollapsed, which no
// built file holds; the class and method lines around them are only a frame.
package app.settings;

import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final class SettingsEventDispatcherPending {
    static Object invokePending(SettingsEventDispatcher self) {
        switch (self.variant) {
            case 4:
                LayoutSettingsUiState layoutSettingsUiState5 = this.state;
                Function1 function15 = this.onEvent;
                function15.invoke(new SetBlurContinueWatchingNextUp(!layoutSettingsUiState5.useEpisodeThumbnailsInCw));
                break;
            case 7:
                LayoutSettingsUiState layoutSettingsUiState8 = this.state;
                Function1 function18 = this.onEvent;
                function18.invoke(new LifecycleEventMap(!layoutSettingsUiState8.modernHeroFullScreenBackdropEnabled));
                break;
            case 19:
                LayoutSettingsUiState layoutSettingsUiState20 = this.state;
                Function1 function120 = this.onEvent;
                // Visibility is not a boolean, so this collapses it to two values: any visibility
                // whose getShowRatings() is true becomes HIDE_ALL, and otherwise SHOW_ALL.
                function120.invoke(new FlowDispatcher(layoutSettingsUiState20.homeImdbRatingsVisibility.getShowRatings() ? HomeImdbRatingsVisibility.HIDE_ALL : HomeImdbRatingsVisibility.SHOW_ALL));
                break;
            case 22:
                LayoutSettingsUiState layoutSettingsUiState23 = this.state;
                Function1 function123 = this.onEvent;
                function123.invoke(new DetailHelper(!layoutSettingsUiState23.modernLandscapePostersEnabled));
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
            default:
                LayoutSettingsUiState layoutSettingsUiState30 = this.state;
                Function1 function130 = this.onEvent;
                // Reached for every variant above 28 or below 0, so a new case must be added
                // before this branch.
                function130.invoke(new SettingsDefaults(!layoutSettingsUiState30.catalogAddonNameEnabled));
                break;
        }
        return Unit.INSTANCE;
    }
}
