/*
 * Function2 holding either a Function0 (kind 0) or a Modifier2 (kind 1), set by whichever
 * constructor runs, together with a flag and two ints. For kind 0, invoke takes a Composer and an
 * int and registers a back handler. The flag is its enabled state and the stored Function0 is its
 * callback.
 */
package app.callbacks;


import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composer;

import runtime.ComposerKt;

import ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopedAction implements Function2 {
    public final Object target;
    public final boolean flag;
    public final int firstInt;
    public final int secondInt;
    public final int kind;

    /**
     * Kind 0 form: z becomes the back handler's enabled flag and function0 becomes its callback.
     */
    public ScopedAction(boolean z, Function0 function0, int i, int i2) {
        this.kind = 0;
        this.flag = z;
        this.target = function0;
        this.firstInt = i;
        this.secondInt = i2;
    }

    public ScopedAction(Modifier2 modifier2, boolean z, int i, int i2) {
        this.kind = 1;
        this.target = modifier2;
        this.flag = z;
        this.firstInt = i;
        this.secondInt = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.target;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // firstInt is ORed with 1 before the flags update; for example, 4 becomes 5.
                int iJ = ComposerKt.updateChangedFlags(this.firstInt | 1);
                // AbstractDecoder.BackHandler is activity-compose's BackHandler under a merged facade name; its lowered
                // composer, flags and defaults are dropped (no Compose compiler here).
                BackHandlerKt.BackHandler(this.flag, function0);
                return Unit.INSTANCE;
            default:
                // Kind 1 (ShimmerTextFrame) stands in left-out ScopedActionPending.java.
                throw new UnsupportedOperationException("ScopedAction kind 1: see ScopedActionPending.java");
        }
    }
}
