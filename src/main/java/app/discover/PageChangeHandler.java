/*
 * Handles a move to a new item index within one catalog row. It switches off the expanded hero,
 * hands focus from the expanded button back to button1 when needed, clears the selected row key,
 * records the index for this row in the shared map, passes it to the collapsed list state, reports
 * the focused item's id and raw type to the view model and finally stores the row as last focused.
 */
package app.discover;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.CatalogRow;
import com.sysalin.tv.domain.model.MetaPreview;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class PageChangeHandler implements Function1 {
    public final MutableState $expandedButtonFocused;
    public final MutableState $button1Focused;
    public final CatalogViewModel $stateHolder;
    public final Map $focusedIndexByRow;
    public final String $rowKey;
    public final g1.o1_2 $collapsedListState;
    public final CatalogRow $catalogRow;
    public final MutableState $expandedHeroActive;
    public final MutableState $selectedRowKey;
    public final MutableState $lastFocusedRowKey;

    public PageChangeHandler(MutableState expandedButtonFocused, MutableState button1Focused, CatalogViewModel stateHolder, Map focusedIndexByRow, String rowKey, g1.o1_2 collapsedListState, CatalogRow catalogRow, MutableState expandedHeroActive, MutableState selectedRowKey, MutableState lastFocusedRowKey) {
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
        // The argument arrives boxed; casting to Number rather than Integer accepts any numeric
        // box.
        int index = ((Number) p0).intValue();
        Set rowKeys = CatalogRowDefaults.ROW_KEYS;
        MutableState expandedHeroActive = this.$expandedHeroActive;
        // Unboxing the state value means it must hold a non-null Boolean, otherwise this throws.
        if ((Boolean) expandedHeroActive.getValue()) {
            expandedHeroActive.setValue(Boolean.FALSE);
        }
        MutableState expandedButtonFocused = this.$expandedButtonFocused;
        boolean wasExpandedFocused = (Boolean) expandedButtonFocused.getValue();
        CatalogViewModel stateHolder = this.$stateHolder;
        // When the expanded button had focus, focus moves to button1 and the view model's
        // heroExpanded flag is cleared in the same step, keeping the two in agreement.
        if (wasExpandedFocused) {
            expandedButtonFocused.setValue(Boolean.FALSE);
            $button1Focused.setValue(Boolean.TRUE);
            stateHolder.heroExpanded = false;
        }
        $selectedRowKey.setValue(null);
        Map focusedIndexByRow = this.$focusedIndexByRow;
        Integer boxedIndex = index;
        String rowKey = this.$rowKey;
        // Overwrites any earlier entry for this row key, so the map keeps only the latest index
        // per row; moving to item 4 in row "x" leaves the entry for "x" at 4.
        focusedIndexByRow.put(rowKey, boxedIndex);
        $collapsedListState.i(index);
        // getOrNull yields null for an index past the row's items, e.g. index 5 in a 5-item row,
        // and then the view model is not notified.
        MetaPreview orNull = CollectionsKt.getOrNull($catalogRow.getItems(), index);
        if (orNull != null) {
            stateHolder.onItemFocused(orNull.getId(), orNull.getRawType());
        }
        // Written last, after the per-row index has been stored.
        $lastFocusedRowKey.setValue(rowKey);
        return Unit.INSTANCE;
    }
}
