// Only a frame for variants 4 and 7 of app.settings.SettingsEventDispatcher (SettingsEventDispatcher.java)
// moved aside unchanged: they send SetBlurContinueWatchingNextUp and LifecycleEventMap events, which no built file
// holds; the class and method lines around them are only a frame.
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
        }
        return Unit.INSTANCE;
    }
}
