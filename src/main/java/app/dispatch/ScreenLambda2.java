/*
 * Dispatches to one of three composables by caseIndex, passing a captured long, two objects and an
 * int of flags. Cases 0 and 2 set the lowest flag bit before calling g1.h_2.J. Case 1 passes J(1)
 * instead and forwards the flags unchanged as a separate last argument.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.settings.DeviceMemory;

import app.ui2.ComposableSingletons3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda2 implements Function2 {

    /**
     * Fixed by whichever constructor ran: 0 for the AspectMode one, 1 for the String one and 2 for
     * the Function1 one.
     */
    public final int caseIndex;
    public final long duration;
    public final Object target;
    public final Object value;
    /**
     * In cases 0 and 2 this is ORed with 1, so flags 4 becomes 5 while 5 stays 5. Case 1 passes it
     * through untouched.
     */
    public final int flags;

    /**
     * The first int is ignored, and both objects must be Strings for case 1's casts.
     */
    public ScreenLambda2(int unused, int flags, long duration, String target, String value) {
        this.caseIndex = 1;
        this.target = target;
        this.value = value;
        this.duration = duration;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.caseIndex) {
            case 0:
                ((Integer) p2).getClass();
                AspectModeComposables.AspectModeBadge((AspectMode) this.target, this.duration, (Modifier) this.value, (Composer) p1, g1.h_2.J(this.flags | 1));
                break;

            case 1:
                ((Integer) p2).getClass();
                DeviceMemory.MemoryRow((String) this.target, (String) this.value,
                        this.duration, (Composer) p1,
                        g1.h_2.J(1), this.flags);
                break;

            // Every caseIndex other than 0 or 1 lands here. intValue still throws if p2 is not an
            // Integer.
            default:
                ((Integer) p2).intValue();
                ComposableSingletons3.DurationContent((Modifier) this.value, this.duration, (Function1) this.target, (Composer) p1, g1.h_2.J(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }

    public ScreenLambda2(AspectMode target, long duration, Modifier value, int flags) {
        this.caseIndex = 0;
        this.target = target;
        this.duration = duration;
        this.value = value;
        this.flags = flags;
    }

    public ScreenLambda2(Modifier value, long duration, Function1 target, int flags) {
        this.caseIndex = 2;
        this.value = value;
        this.duration = duration;
        this.target = target;
        this.flags = flags;
    }
}
