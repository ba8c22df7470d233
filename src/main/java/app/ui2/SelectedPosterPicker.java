/*
 * Chooses which FocusRequester in posterMap should take focus. Each call reads indices from the
 * items of focusState.h().k, keeps those within the bounds of candidates, and prefers the index
 * held by selectionState when it is kept. Otherwise kind 0 takes the first kept index and kind 1
 * the kept index closest to the selection. FocusRequester.Default is returned when nothing is kept
 * or posterMap has no entry for the chosen index.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import b2.FocusRequester;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Lambda that picks a FocusRequester from posterMap for the selected index
 * among the visible list items. If the selected index is not visible, kind 0
 * falls back to the first valid visible index and kind 1 to the visible index
 * nearest to the selection.
 */
public final class SelectedPosterPicker implements Function0 {
    public final int kind;
    public final f0.i0_2 focusState;
    public final List candidates;
    public final g1.o1_2 selectionState;
    public final Map posterMap;

    /**
     * Kind 0; its signature differs from the kind 1 constructor only in the order of candidates
     * and selectionState.
     */
    public SelectedPosterPicker(f0.i0_2 focusState, List candidates, g1.o1_2 selectionState, Map posterMap) {
        this.kind = 0;
        this.focusState = focusState;
        this.candidates = candidates;
        this.selectionState = selectionState;
        this.posterMap = posterMap;
    }

    public SelectedPosterPicker(f0.i0_2 focusState, g1.o1_2 selectionState, List candidates, Map posterMap) {
        this.kind = 1;
        this.focusState = focusState;
        this.selectionState = selectionState;
        this.candidates = candidates;
        this.posterMap = posterMap;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // Each element is cast to f0.v_2 and its int field a is collected in iteration
                // order; that order decides the kind 0 fallback.
                Iterable items = (Iterable) focusState.h().k;
                ArrayList<Integer> indices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator<f0.j_2> it = ((Iterable<f0.j_2>) items).iterator();
                while (it.hasNext()) {
                    indices.add(((f0.v_2) it.next()).a);
                }
                ArrayList valid = new ArrayList();
                for (Object element : indices) {
                    int index = ((Number) element).intValue();
                    // candidates is used only for its size: with 5 candidates, indices 0 to 4 are
                    // kept and -1 or 5 are dropped. An empty candidates list keeps nothing, so
                    // Default is returned.
                    if (index >= 0 && index < ((Collection) candidates).size()) {
                        valid.add(element);
                    }
                }
                int next = selectionState.h();
                // next is boxed to Integer for contains, matching the boxed ints collected above.
                Object resolved = valid.contains(next) ? next : null;
                if (resolved == null) {
                    // Example: with kept [3, 4, 5, 8] and selection 6, this gives 3, since 6 is
                    // not kept.
                    resolved = CollectionsKt.firstOrNull(valid);
                }
                if (resolved == null) return FocusRequester.Default;
                // The int index is boxed to Integer for the lookup, so posterMap must be keyed by
                // Integer; any other key type yields null and thus Default.
                FocusRequester last = (FocusRequester) posterMap.get(((Number) resolved).intValue());
                return last != null ? last : FocusRequester.Default;
            }
            case 1:
            default: {
                Iterable items = (Iterable) focusState.h().k;
                ArrayList<Integer> indices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator<f0.j_2> it = ((Iterable<f0.j_2>) items).iterator();
                while (it.hasNext()) {
                    indices.add(((f0.v_2) it.next()).a);
                }
                ArrayList valid = new ArrayList();
                for (Object element : indices) {
                    int index = ((Number) element).intValue();
                    if (index >= 0 && index < ((Collection) candidates).size()) {
                        valid.add(element);
                    }
                }
                int next = selectionState.h();
                Object resolved = valid.contains(next) ? next : null;
                if (resolved == null) {
                    Iterator resultIt = valid.iterator();
                    // Linear scan for the smallest absolute distance to the selection; a single
                    // kept index is taken without any comparison.
                    if (resultIt.hasNext()) {
                        Object last = resultIt.next();
                        if (resultIt.hasNext()) {
                            int bestDelta = Math.abs(((Number) last).intValue() - next);
                            do {
                                Object candidate = resultIt.next();
                                int delta = Math.abs(((Number) candidate).intValue() - next);
                                // Strict >, so on a tie the earlier index wins: with kept [4, 8]
                                // and selection 6 both distances are 2, and 4 is kept. With kept
                                // [3, 4, 5, 8] and selection 6, the distances are 3, 2, 1, 2,
                                // giving 5.
                                if (bestDelta > delta) {
                                    last = candidate;
                                    bestDelta = delta;
                                }
                            } while (resultIt.hasNext());
                        }
                        resolved = last;
                    } else {
                        resolved = null;
                    }
                }
                if (resolved == null) return FocusRequester.Default;
                FocusRequester last = (FocusRequester) posterMap.get(((Number) resolved).intValue());
                return last != null ? last : FocusRequester.Default;
            }
        }
    }
}
