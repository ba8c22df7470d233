/*
 * Index handler for the Continue Watching or Upcoming row: kind 0 selects within
 * continue_watching, any other kind within upcoming_section. Each call records the index and
 * section in the shared SectionSelection and the section MutableState, passes the index to counter
 * and invokes onSelect with null. Once the ui state has settled, it also updates artworkState with
 * card data for the item at that index.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SectionSelectAction implements Function1 {

    public final int kind;
    public final SectionSelection selection;
    public final MutableState sectionKey;
    public final g1.o1_2 counter;
    public final Function1 onSelect;
    public final HomeUiState uiState;
    public final MutableState artworkState;

    public SectionSelectAction(SectionSelection sectionSelection, MutableState mutableState, g1.o1_2 state, Function1 function1, HomeUiState state2, MutableState mutableState2, int i) {
        this.kind = i;
        this.selection = sectionSelection;
        this.sectionKey = mutableState;
        this.counter = state;
        this.onSelect = function1;
        this.uiState = state2;
        this.artworkState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int intValue = ((Number) obj).intValue();
                SectionSelection sectionSelection = this.selection;
                // lastIndex is set to -1 on every selection, unlike SectionSelection's initial 0.
                sectionSelection.lastIndex = -1;
                sectionSelection.index = intValue;
                // The key is written both to the plain SectionSelection field and to the
                // MutableState; only the MutableState write is tracked by Compose snapshots.
                sectionSelection.sectionKey = "continue_watching";
                sectionKey.setValue("continue_watching");
                counter.i(intValue);
                this.onSelect.invoke(null);
                HomeUiState homeUiState = this.uiState;
                // Before hasSettled is true artworkState is left untouched. getOrNull returns null
                // for an index outside the list, for example index 5 of three items or -1, and
                // artworkState is then set to null rather than throwing.
                if (homeUiState.hasSettled) {
                    Focusable focusable2 = (Focusable) CollectionsKt.getOrNull(homeUiState.continueWatchingItems, intValue);
                    WatchProgressCardData cardData;
                    if (focusable2 != null) {
                        // Conversion uses the ui state's shufflePlayback value along with the
                        // item.
                        cardData = HomeContentLayout.toWatchProgressCardData(focusable2, homeUiState.shufflePlayback);
                    } else {
                        cardData = null;
                    }
                    artworkState.setValue(cardData);
                }
                return Unit.INSTANCE;
            default:
                int intValue2 = ((Number) obj).intValue();
                SectionSelection sectionSelection2 = this.selection;
                sectionSelection2.lastIndex = -1;
                sectionSelection2.index = intValue2;
                sectionSelection2.sectionKey = "upcoming_section";
                sectionKey.setValue("upcoming_section");
                counter.i(intValue2);
                this.onSelect.invoke(null);
                HomeUiState homeUiState2 = this.uiState;
                if (homeUiState2.hasSettled) {
                    Focusable focusable3 = (Focusable) CollectionsKt.getOrNull(homeUiState2.upcomingItems, intValue2);
                    WatchProgressCardData cardData2;
                    if (focusable3 != null) {
                        cardData2 = HomeContentLayout.toWatchProgressCardData(focusable3, homeUiState2.shufflePlayback);
                    } else {
                        cardData2 = null;
                    }
                    artworkState.setValue(cardData2);
                }
                return Unit.INSTANCE;
        }
    }
}
