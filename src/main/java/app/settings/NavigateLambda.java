/*
 * When invoked, forwards a rating move for the stored string to PrivaViaViewModel.onEvent and
 * returns Unit.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateLambda implements Function0 {
    public final int variant;
    public final PrivaViaViewModel sink;
    public final String value;

    public NavigateLambda(PrivaViaViewModel privaViaViewModel, String str, int i) {
        this.variant = i;
        this.sink = privaViaViewModel;
        this.value = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 sends MoveRatingUp; every other value, such as 1 or 5, sends MoveRatingDown.
        switch (this.variant) {
            case 0:
                this.sink.onEvent(new MoveRatingUp(this.value));
                return Unit.INSTANCE;
            default:
                this.sink.onEvent(new MoveRatingDown(this.value));
                return Unit.INSTANCE;
        }
    }
}
