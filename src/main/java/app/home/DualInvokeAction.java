/*
 * Zero-argument action whose kind decides the result: kind 0 treats primary and secondary as
 * Function0 values, invokes primary first and secondary second, and returns both results as a Pair
 * in that order; every other kind throws NotImplementedError naming the kind.
 */
package app.home;

import kotlin.Function;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


public final class DualInvokeAction implements Function0 {

    public final int kind;
    public final Function primary;
    public final Object secondary;

    public DualInvokeAction(Function primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Function0 function0 = (Function0) this.primary;
                Function0 function02 = (Function0) this.secondary;
                return new Pair(function0.invoke(), function02.invoke());
            // The last kind stands in left-out DualInvokeActionPending.java: app.ui.detail.PeopleTabItem is in no
            // file of the build.
            default:
                throw new kotlin.NotImplementedError("DualInvokeAction kind " + this.kind + ": see DualInvokeActionPending.java");
        }
    }
}
