/*
 * Sends an event to PrivaViaViewModel that flips one flag of the current PrivaViaUiState, read
 * from the captured State.
 */
package app.settings;

import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleLambda implements Function0 {
    public final int variant;
    public final PrivaViaViewModel sink;
    public final State state;

    public ToggleLambda(PrivaViaViewModel privaViaViewModel, State state, int i) {
        this.variant = i;
        this.sink = privaViaViewModel;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The value is read at invoke time and negated, so a showOnHero of true sends
                // ToggleShowOnHero(false). Any variant other than 0 flips enabled instead.
                this.sink.onEvent(new ToggleShowOnHero(!((PrivaViaUiState) this.state.getValue()).showOnHero));
                return Unit.INSTANCE;
            default:
                this.sink.onEvent(new TogglePrivaViaEnabled(!((PrivaViaUiState) this.state.getValue()).enabled));
                return Unit.INSTANCE;
        }
    }
}
