/*
 * Forwards a Long position to playerState.i. The 0 branch and the default branch do the same, so
 * the mode value does not change behaviour.
 */
package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekToPositionAction implements Function1 {
    public final int mode;
    public final g1.p1_2 playerState;

    public SeekToPositionAction(g1.p1_2 playerState, int mode) {
        this.mode = mode;
        this.playerState = playerState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // The cast is to Long, so a boxed Integer argument fails with ClassCastException
                // instead of being widened.
                long longValue = ((Long) obj).longValue();
                this.playerState.i(longValue);
                return Unit.INSTANCE;
            default:
                long longValue2 = ((Long) obj).longValue();
                this.playerState.i(longValue2);
                return Unit.INSTANCE;
        }
    }
}
