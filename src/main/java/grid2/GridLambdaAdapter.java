/*
 * Adapts a one-argument callback to a two-argument call. Kind 0 returns the callback result cast
 * to g0.c_2, and other kinds return Unit.
 */
package grid2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GridLambdaAdapter implements Function2 {

    public final int kind;
    public final Function1 callback;

    public GridLambdaAdapter(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object arg1) {
        switch (this.kind) {
            case 0:
                g0.w_2 scope = (g0.w_2) p1;
                ((Integer) arg1).intValue();
                return (g0.c_2) callback.invoke(scope);
            default:
                Unit unit = (Unit) arg1;
                callback.invoke(p1);
                return Unit.INSTANCE;
        }
    }
}
