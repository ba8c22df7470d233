/*
 * Click handler that computes a boolean from the captured value and passes it to callback, either
 * boxed or wrapped in a ToggleAutoPlaySuspendLambda. Modes 0, 1, 2, 4 and any unlisted mode pass
 * the negated value. Modes 3, 5, 6 and 7 pass the value unchanged.
 */
package app.player;

import app.settings.ToggleAutoPlaySuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleCallback implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final boolean value;

    public ToggleCallback(int mode, Function1 callback, boolean value) {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        boolean arg;
        // For example, mode 1 with value true calls callback with FALSE, while mode 3 with value
        // true calls it with TRUE.
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 4:
                arg = !this.value;
                break;
            case 5:
            case 6:
            case 7:
                arg = this.value;
                break;
            case 3:
                arg = this.value;
                break;
            default:
                arg = !this.value;
                break;
        }

        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.callback.invoke(arg ? Boolean.TRUE : Boolean.FALSE);
                break;
            // Modes 5, 6 and 7 wrap the flag with variant 0, 1 or 2 respectively, so callback
            // receives a lambda object instead of a Boolean.
            case 5:
                this.callback.invoke(new ToggleAutoPlaySuspendLambda(arg, 0));
                break;
            case 6:
                this.callback.invoke(new ToggleAutoPlaySuspendLambda(arg, 1));
                break;
            case 7:
                this.callback.invoke(new ToggleAutoPlaySuspendLambda(arg, 2));
                break;
            default:
                this.callback.invoke(arg ? Boolean.TRUE : Boolean.FALSE);
                break;
        }

        return Unit.INSTANCE;
    }
}
