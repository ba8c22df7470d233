/*
 * Computes which FocusRequester a catalog row should hand focus to. invoke reads the lazy list's
 * laid-out items from state and keeps those whose index fits inside the row. It then picks a
 * target index, builds that item's key through CatalogKeyResolver.resolve and looks up the
 * requester in resultsByKey.
 */
package app.ui2;

import com.sysalin.tv.domain.model.CatalogRow;
import com.sysalin.tv.domain.model.MetaPreview;

import app.list.items.CollectionIndex;
import app.list.items.CollectionItem;
import f0.i0_2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import runtime.CounterState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Picks the FocusRequester for the item of a row that should receive focus: the saved index
 * (or the default one) when it is among the laid-out items within the row, otherwise the first
 * such item. Falls back to FocusRequester.Default when disabled or when nothing matches.
 */
public final class FocusedItemResolver implements Function0<Object> {
    public final boolean enabled;
    public final i0_2 state;
    /**
     * Saved focus position. A negative value means none is saved, and defaultIndex is used
     * instead.
     */
    public final CounterState savedIndex;
    public final int defaultIndex;
    public final CatalogRow row;
    /**
     * Maps keys from CatalogKeyResolver.resolve to FocusRequester values. A missing key yields
     * FocusRequester.Default.
     */
    public final Map resultsByKey;
    public final List catalogIds;
    public final MutableState focusState;
    public final MutableState scrollState;
    public final String catalogId;

    public FocusedItemResolver(boolean enabled, i0_2 state, CounterState savedIndex, int defaultIndex,
            CatalogRow row, Map resultsByKey, List catalogIds,
            MutableState focusState, MutableState scrollState, String catalogId) {
        this.enabled = enabled;
        this.state = state;
        this.savedIndex = savedIndex;
        this.defaultIndex = defaultIndex;
        this.row = row;
        this.resultsByKey = resultsByKey;
        this.catalogIds = catalogIds;
        this.focusState = focusState;
        this.scrollState = scrollState;
        this.catalogId = catalogId;
    }

    @Override
    public final Object invoke() {
        // A disabled row skips every layout read and returns the default requester.
        if (!this.enabled) {
            return FocusRequester.Default;
        }
        Iterable indices = (Iterable) this.state.layoutInfo().items;
        // indices of the laid-out items
        ArrayList indexList = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            indexList.add(Integer.valueOf(((CollectionIndex) (CollectionItem) it.next()).index));
        }
        // keep only the indices that exist in the row
        ArrayList validVisible = new ArrayList();
        for (Object element : indexList) {
            int i = ((Number) element).intValue();
            // Only indices from 0 to the row size minus one survive, so the later getItems lookup
            // stays in range.
            if (i >= 0 && i < this.row.getItems().size()) {
                validVisible.add(element);
            }
        }
        int i = (this.savedIndex.get() >= 0) ? this.savedIndex.get() : this.defaultIndex;
        // Example: with savedIndex -1, defaultIndex 3, laid-out indices 2 to 6 and a row of 5
        // items, the valid list is [2, 3, 4] and the target is 3. With savedIndex 7 the target
        // falls back to 2.
        Integer targetIndex = validVisible.contains(Integer.valueOf(i)) ? Integer.valueOf(i) : null;
        if (targetIndex == null) {
            targetIndex = (Integer) CollectionsKt.firstOrNull(validVisible);
        }
        Object requester = null;
        if (targetIndex != null) {
            MetaPreview item = (MetaPreview) CollectionsKt.getOrNull(this.row.getItems(), targetIndex);
            if (item != null) {
                requester = (FocusRequester) this.resultsByKey.get(
                        CatalogKeyResolver.resolve(this.catalogIds, this.focusState, this.scrollState, this.catalogId, this.row, targetIndex, item));
            }
        }
        // Covers an empty visible list, a null item and a key with no entry in resultsByKey.
        return (requester != null) ? requester : FocusRequester.Default;
    }
}
