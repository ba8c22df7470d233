/*
 * Adapts a Float callback to HomeScreenComposables.handleSliderChange. The captured selection
 * state, scope, list state, holders and MutableState are passed along, with the incoming value
 * appended last. All four branches make the same call and return Unit.INSTANCE.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class SliderChangeHandler implements Function1 {
    public final int variant;
    public final SelectionState selectionState;
    public final CoroutineScope scope;
    public final f0.i0_2 listState;
    public final g1.o1_2 counter;
    public final g1.o1_2 counter2;
    public final MutableState state;

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Float: another type throws ClassCastException and null throws
        // NullPointerException on unboxing, before handleSliderChange runs.
        float f = ((Float) obj).floatValue();
        switch (this.variant) {
            case 0:
                HomeScreenComposables.handleSliderChange(this.selectionState, this.scope, this.listState, this.counter, this.counter2, this.state, f);
                return Unit.INSTANCE;
            case 1:
                HomeScreenComposables.handleSliderChange(this.selectionState, this.scope, this.listState, this.counter, this.counter2, this.state, f);
                return Unit.INSTANCE;
            case 2:
                HomeScreenComposables.handleSliderChange(this.selectionState, this.scope, this.listState, this.counter, this.counter2, this.state, f);
                return Unit.INSTANCE;
            // Variants other than 0 to 2 reach this branch and behave the same.
            default:
                HomeScreenComposables.handleSliderChange(this.selectionState, this.scope, this.listState, this.counter, this.counter2, this.state, f);
                return Unit.INSTANCE;
        }
    }

    /**
     * variant comes last; counter and counter2 share a type, so swapping them still compiles.
     */
    public SliderChangeHandler(SelectionState selectionState, CoroutineScope scope, f0.i0_2 listState, g1.o1_2 counter, g1.o1_2 counter2, MutableState state, int variant) {
        this.variant = variant;
        this.selectionState = selectionState;
        this.scope = scope;
        this.listState = listState;
        this.counter = counter;
        this.counter2 = counter2;
        this.state = state;
    }
}
