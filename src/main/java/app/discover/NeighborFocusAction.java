/*
 * Runs when the string at index is chosen, moving selection or focus to a neighbour and then
 * always calling onSelect with the value. With a next item, the selected state becomes the pair
 * (value, next). With only a previous item, a() is called on that item's requester from the map.
 * With neither, the fallback requester gets the call.
 */
package app.discover;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NeighborFocusAction implements Function0 {
    public final FocusRequester $fallbackRequester;
    public final int $index;
    public final List $items;
    public final Function1 $onSelect;
    public final Map $requesters;
    public final MutableState $selectedState$delegate;
    public final String $value;

    public NeighborFocusAction(List list,
                               int index,
                               String value,
                               Function1 onSelect,
                               MutableState mutableState,
                               Map map,
                               FocusRequester focusRequester) {
        this.$items = list;
        this.$index = index;
        this.$value = value;
        this.$onSelect = onSelect;
        this.$selectedState$delegate = mutableState;
        this.$requesters = map;
        this.$fallbackRequester = focusRequester;
    }

    @Override
    public final Object invoke() {
        Object fallbackResult;
        Object previousResult;
        Map map = this.$requesters;
        FocusRequester focusRequester = this.$fallbackRequester;
        List list = this.$items;
        int index = this.$index;
        String value = this.$value;
        MutableState mutableState = this.$selectedState$delegate;
        // getOrNull returns null past either end, so index 0 has no previous and the last index
        // has no next; e.g. in [A, B, C] at index 2, next is null and previous is B.
        String next = (String) CollectionsKt.getOrNull(list, index + 1);
        String previous = (String) CollectionsKt.getOrNull(list, index - 1);
        if (next != null) {
            mutableState.setValue(TuplesKt.to(value, next));
        } else if (previous != null) {
            try {
                Result.Companion companion = Result.Companion;
                // MapsKt.getValue throws when previous has no requester. That throw, like any
                // throw from a(), is caught into a failure Result and discarded, so onSelect still
                // runs.
                previousResult = (((FocusRequester) MapsKt.getValue(map, previous)).a());
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                previousResult = (ResultKt.createFailure(th));
            }
        } else {
            try {
                Result.Companion companion3 = Result.Companion;
                fallbackResult = (focusRequester.a());
            } catch (Throwable th2) {
                Result.Companion companion4 = Result.Companion;
                fallbackResult = (ResultKt.createFailure(th2));
            }
        }
        // Reached on every branch, after the state change or focus call.
        this.$onSelect.invoke(this.$value);
        return Unit.INSTANCE;
    }
}
