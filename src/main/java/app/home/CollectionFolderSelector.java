/*
 * Applies the choice of a folder index within one collection row. It clears flagState if it is
 * true, writes the row index, folder index and row key into the shared SectionSelection, and
 * publishes the row key through selectedRowKeyState. It then calls onFocusedItemChange with null
 * and records the index under the row key in selectedFolderIndices. When uiState.folderHeroEnabled
 * is set, it also replaces heroBackdropState with a HeroBackdrop for the chosen folder, or with
 * null when the index has no folder.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.CollectionFolder;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CollectionFolderSelector implements Function1 {
    public final SectionSelection selection;
    public final int rowIndex;
    public final String rowKey;
    public final MutableState selectedRowKeyState;
    public final Function1 onFocusedItemChange;
    public final Map selectedFolderIndices;
    public final HomeUiState uiState;
    public final CollectionRow collectionRow;
    public final MutableState flagState;
    public final MutableState heroBackdropState;

    public CollectionFolderSelector(SectionSelection selection, int rowIndex, String rowKey,
            MutableState selectedRowKeyState, Function1 onFocusedItemChange, Map selectedFolderIndices,
            HomeUiState uiState, CollectionRow collectionRow, MutableState flagState, MutableState heroBackdropState) {
        this.selection = selection;
        this.rowIndex = rowIndex;
        this.rowKey = rowKey;
        this.selectedRowKeyState = selectedRowKeyState;
        this.onFocusedItemChange = onFocusedItemChange;
        this.selectedFolderIndices = selectedFolderIndices;
        this.uiState = uiState;
        this.collectionRow = collectionRow;
        this.flagState = flagState;
        this.heroBackdropState = heroBackdropState;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a Number or the cast throws. intValue of a non-integer truncates,
        // so 2.9 becomes 2.
        int intValue = ((Number) value).intValue();
        float sidePadding = HomeContentLayout.SidePaddingDp;
        MutableState flagState = this.flagState;
        // The write happens only when the flag is true, so a flag that is already false gets no
        // write.
        if ((Boolean) flagState.getValue()) {
            flagState.setValue(Boolean.FALSE);
        }
        int rowIndex = this.rowIndex;
        SectionSelection selection = this.selection;
        selection.rowIndex = rowIndex;
        selection.folderIndex = intValue;
        String rowKey = this.rowKey;
        selection.rowKey = rowKey;
        selectedRowKeyState.setValue(rowKey);
        Function1 onFocusedItemChange = this.onFocusedItemChange;
        HeroBackdrop heroBackdrop = null;
        onFocusedItemChange.invoke(null);
        // A later choice in the same row overwrites the earlier one: choosing 3 and then 1 under
        // one row key leaves 1.
        selectedFolderIndices.put(rowKey, intValue);
        HomeUiState uiState = this.uiState;
        if (uiState.folderHeroEnabled) {
            // getOrNull yields null for an index outside the folder list, such as 5 in a list of
            // three, and that leaves heroBackdrop null.
            CollectionFolder orNull = CollectionsKt.getOrNull(collectionRow.collection.getFolders(), intValue);
            if (orNull != null) {
                // Backdrop and cover image fall back to each other, in the preferred order.
                String heroBackdropUrl;
                if (uiState.preferHeroBackdrop) {
                    heroBackdropUrl = orNull.getHeroBackdropUrl();
                    if (heroBackdropUrl == null) {
                        heroBackdropUrl = orNull.getCoverImageUrl();
                    }
                } else {
                    heroBackdropUrl = orNull.getCoverImageUrl();
                    if (heroBackdropUrl == null) {
                        heroBackdropUrl = orNull.getHeroBackdropUrl();
                    }
                }
                String key = u.c1_2.D(orNull.getId(), "|", orNull.getTitle());
                heroBackdrop = new HeroBackdrop(heroBackdropUrl, key);
            }
            // This runs only with folder heroes enabled; otherwise heroBackdropState keeps its
            // previous value.
            heroBackdropState.setValue(heroBackdrop);
        }
        return Unit.INSTANCE;
    }
}
