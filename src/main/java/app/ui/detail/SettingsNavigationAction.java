package app.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Each call sends exactly one singleton event to navigator and returns Unit. Kinds 0 to 12 pick a
 * specific event; any other value, including negatives, sends DefaultDetailEvent. Kind numbers are
 * fixed where instances are built, so renumbering a case changes what existing callers send.
 */
public final class SettingsNavigationAction implements Function0 {
    public final int kind;
    public final MetaDetailsViewModel navigator;

    public SettingsNavigationAction(MetaDetailsViewModel navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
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
            case 10:
                this.navigator.onEvent(RetryLoadEvent.INSTANCE);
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
