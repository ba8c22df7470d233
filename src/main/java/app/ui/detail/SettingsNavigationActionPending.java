// Only a frame for kinds 0 to 9, 11, 12 and the default of app.ui.detail.SettingsNavigationAction
// (SettingsNavigationAction.java) moved aside unchanged: their singleton events (MemberRepository, LayoutOption,
// SyncLibraryContinuation, OverlayOpenEvent, OverlayCloseEvent, FetchLikedListsContinuation, CueSet, LabeledItem,
// RecommendationFetcher, ConfigProvider, CollectionEntry, CachedRowEntry, DefaultDetailEvent) are declared in no
// file, and no caller shows what each does; the class and method lines around them are only a frame.
package app.ui.detail;

import kotlin.Unit;

final class SettingsNavigationActionPending {
    static Object invokePending(SettingsNavigationAction self) {
        switch (self.kind) {
            case 0:
                self.navigator.onEvent(MemberRepository.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                self.navigator.onEvent(LayoutOption.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                self.navigator.onEvent(SyncLibraryContinuation.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                self.navigator.onEvent(OverlayOpenEvent.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                self.navigator.onEvent(OverlayCloseEvent.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                self.navigator.onEvent(FetchLikedListsContinuation.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                self.navigator.onEvent(CueSet.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                self.navigator.onEvent(LabeledItem.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                self.navigator.onEvent(RecommendationFetcher.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                self.navigator.onEvent(ConfigProvider.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                self.navigator.onEvent(CollectionEntry.INSTANCE);
                return Unit.INSTANCE;
            case 12:
                self.navigator.onEvent(CachedRowEntry.INSTANCE);
                return Unit.INSTANCE;
            default:
                self.navigator.onEvent(DefaultDetailEvent.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
