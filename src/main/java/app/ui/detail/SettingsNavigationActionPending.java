// Only a frame for kinds 0 to 9, 11, 12 and the default of app.ui.detail.SettingsNavigationAction
// (SettingsNavigationAction.java) moved aside unchanged: their singleton events (MemberRepository, LayoutOption,
// SyncLibraryContinuation, OverlayOpenEvent, OverlayCloseEvent, FetchLikedListsContinuation, CueSet, LabeledItem,
// RecommendationFetcher, ConfigProvider, CollectionEntry, CachedRowEntry, DefaultDetailEvent) are declared in no
// file, and no caller shows what each does; the class and method lines around them are only a frame.
package app.ui.detail;

import kotlin.Unit;

final class SettingsNavigationActionPending {
    public final int kind;
    public final MetaDetailsViewModel navigator;

    SettingsNavigationActionPending(MetaDetailsViewModel navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.navigator.onEvent(MemberRepository.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.navigator.onEvent(LayoutOption.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                this.navigator.onEvent(SyncLibraryContinuation.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.navigator.onEvent(OverlayOpenEvent.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                this.navigator.onEvent(OverlayCloseEvent.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                this.navigator.onEvent(FetchLikedListsContinuation.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                this.navigator.onEvent(CueSet.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                this.navigator.onEvent(LabeledItem.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                this.navigator.onEvent(RecommendationFetcher.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                this.navigator.onEvent(ConfigProvider.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                this.navigator.onEvent(CollectionEntry.INSTANCE);
                return Unit.INSTANCE;
            case 12:
                this.navigator.onEvent(CachedRowEntry.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.navigator.onEvent(DefaultDetailEvent.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
