/*
 * Zero-argument action that reads one boolean from a ComposeStateHolder's state and passes its
 * negation, boxed, to a callback. Kind 0 reads enabled, kind 1 reads visible, and any other kind
 * reads expanded.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleInvertAction implements Function0 {
    public final int kind;
    public final Function1 $onToggleInvertWatched;
    /**
     * The holder is read only when invoke runs, so the negated value reflects the flag at that
     * moment, not at construction.
     */
    public final ComposeStateHolder $watchedEnabled$delegate;

    /**
     * The kind is the last argument; any value besides 0 and 1, for example 2 or -1, selects the
     * expanded flag.
     */
    public ToggleInvertAction(Function1 function1, ComposeStateHolder composeState, int i) {
        this.kind = i;
        this.$onToggleInvertWatched = function1;
        this.$watchedEnabled$delegate = composeState;
    }

    // Sends the inverse of the current flag selected by kind.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function1 function1;
        boolean invoked;
        switch (this.kind) {
            case 0:
                function1 = this.$onToggleInvertWatched;
                invoked = !this.$watchedEnabled$delegate.state.enabled;
                break;
            case 1:
                function1 = this.$onToggleInvertWatched;
                invoked = !this.$watchedEnabled$delegate.state.visible;
                break;
            default:
                function1 = this.$onToggleInvertWatched;
                invoked = !this.$watchedEnabled$delegate.state.expanded;
                break;
        }
        // Example: kind 1 with visible currently true calls the callback with Boolean.FALSE.
        function1.invoke(Boolean.valueOf(invoked));
        return Unit.INSTANCE;
    }
}
