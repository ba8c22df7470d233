// Only a frame for variants 4, 7, 23 and 24 of app.settings.SettingsEventDispatcher (SettingsEventDispatcher.java)
// moved aside unchanged: they send SetBlurContinueWatchingNextUp and LifecycleEventMap events and read
// LayoutSettingsUiState.sidebarCollapsed, which no built file holds; the class and method lines around them are only a
// frame.
package app.settings;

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
        }
        return Unit.INSTANCE;
    }
}
