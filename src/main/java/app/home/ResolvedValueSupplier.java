/*
 * Computes a value from two Compose State objects each time it is invoked. Mode 0 returns the key
 * of the selected carousel item in a CatalogGroup; any other mode reports whether either of two
 * Boolean states is true.
 */
package app.home;

import androidx.compose.runtime.State;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ResolvedValueSupplier implements Function0 {
    public final int mode;
    public final State stateA;
    public final State stateB;

    public ResolvedValueSupplier(State state, State state2, int mode) {
        this.mode = mode;
        this.stateA = state;
        this.stateB = state2;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                CatalogGroup catalogGroup = (CatalogGroup) this.stateA.getValue();
                if (catalogGroup != null) {
                    List carouselRowList = catalogGroup.items;
                    // getOrNull returns null for an out-of-range index, e.g. index 5 on a
                    // three-item list, and that case takes the first-item fallback instead of
                    // throwing.
                    ModernCarouselItem selected = (ModernCarouselItem) CollectionsKt.getOrNull(carouselRowList, ((Number) this.stateB.getValue()).intValue());
                    if (selected != null && selected.key != null) {
                        return selected.key;
                    }
                    // Falls back to the first item when the selected one has no key.
                    ModernCarouselItem first = (ModernCarouselItem) CollectionsKt.firstOrNull(carouselRowList);
                    if (first != null) {
                        return first.key;
                    }
                }
                // The result is null when the group is null or its item list is empty. A first
                // item whose key is null also gives null through the return above.
                return null;
            default:
                // || short-circuits, so stateB is read only when stateA holds false.
                return (Boolean) this.stateA.getValue() != false || (Boolean) this.stateB.getValue() != false;
        }
    }
}
