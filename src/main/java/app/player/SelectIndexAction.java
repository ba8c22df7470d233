/*
 * Zero-argument callback that converts its captured long with d2.i0_2.D and passes the resulting
 * Integer to a one-argument callback, so a later call reports a value fixed when the callback was
 * created.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectIndexAction implements Function0 {
    public final Function1 $onIndexSelected;
    public final long $value;

    public SelectIndexAction(Function1 function1, long value) {
        this.$onIndexSelected = function1;
        this.$value = value;
    }

    @Override
    public final Object invoke() {
        Integer index = d2.i0_2.D($value);
        this.$onIndexSelected.invoke(index);
        return Unit.INSTANCE;
    }
}
