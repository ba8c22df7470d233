package app.discover;

import com.sysalin.tv.domain.model.CatalogRow;
import com.sysalin.tv.domain.model.MetaPreview;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class PageChangeHandler implements Function1 {
    public final g1.i1_2 $expandedButtonFocused;
    public final g1.i1_2 $button1Focused;
    public final CatalogViewModel $stateHolder;
    public final Map $focusedIndexByRow;
    public final String $rowKey;
    public final g1.o1_2 $collapsedListState;
    public final CatalogRow $catalogRow;
    public final g1.i1_2 $expandedHeroActive;
    public final g1.i1_2 $selectedRowKey;
    public final g1.i1_2 $lastFocusedRowKey;

    public PageChangeHandler(g1.i1_2 expandedButtonFocused, g1.i1_2 button1Focused, CatalogViewModel stateHolder, Map focusedIndexByRow, String rowKey, g1.o1_2 collapsedListState, CatalogRow catalogRow, g1.i1_2 expandedHeroActive, g1.i1_2 selectedRowKey, g1.i1_2 lastFocusedRowKey) {
        this.$expandedButtonFocused = expandedButtonFocused;
        this.$button1Focused = button1Focused;
        this.$stateHolder = stateHolder;
        this.$focusedIndexByRow = focusedIndexByRow;
        this.$rowKey = rowKey;
        this.$collapsedListState = collapsedListState;
        this.$catalogRow = catalogRow;
        this.$expandedHeroActive = expandedHeroActive;
        this.$selectedRowKey = selectedRowKey;
        this.$lastFocusedRowKey = lastFocusedRowKey;
    }

    @Override
    public final Object invoke(Object p0) {
        // p0 must be a Number. Its intValue is used as the item index.
        int index = ((Number) p0).intValue();
        Set rowKeys = CatalogRowDefaults.ROW_KEYS;
        g1.i1_2 expandedHeroActive = this.$expandedHeroActive;
        // The hero is deactivated before anything else, even when the focused index is unchanged.
        if ((Boolean) expandedHeroActive.getValue()) {
            expandedHeroActive.setValue(Boolean.FALSE);
        }
        g1.i1_2 expandedButtonFocused = this.$expandedButtonFocused;
        boolean wasExpandedFocused = (Boolean) expandedButtonFocused.getValue();
        CatalogViewModel stateHolder = this.$stateHolder;
        // Focus moves to button 1 only if the expanded button held it. heroExpanded is cleared
        // only in that case.
        if (wasExpandedFocused) {
            expandedButtonFocused.setValue(Boolean.FALSE);
            $button1Focused.setValue(Boolean.TRUE);
            stateHolder.heroExpanded = false;
        }
        $selectedRowKey.setValue(null);
        Map focusedIndexByRow = this.$focusedIndexByRow;
        Integer boxedIndex = index;
        String rowKey = this.$rowKey;
        // The index is recorded under rowKey even when it is outside the row's items.
        focusedIndexByRow.put(rowKey, boxedIndex);
        $collapsedListState.i(index);
        // getOrNull gives null for an out-of-range index, so onItemFocused is skipped while the
        // list state and focus map still take the index.
        MetaPreview orNull = CollectionsKt.getOrNull($catalogRow.getItems(), index);
        if (orNull != null) {
            stateHolder.onItemFocused(orNull.getId(), orNull.getRawType());
        }
        // Set last, after the row's index and focus are updated.
        $lastFocusedRowKey.setValue(rowKey);
        return Unit.INSTANCE;
    }
}
