/*
 * Sets a boolean MutableState to true and then runs a callback, as a no-argument function. The
 * kind given to the constructor picks the switch branch. Every branch sets the flag before calling
 * the action, so code that reads the flag during the action already sees true. Kind 2 sets the
 * flag through KeyUtils.setFlag instead of calling setValue directly.
 */
package app.ui.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableState;
import app.home.PosterComposablesKt;
import app.ui.detail.KeyUtils;
import app.ui2.ContinueWatchingKt;

public final class FlagSetAndInvoke implements Function0 {
    public final int kind;
    public final Function0 $action;
    public final MutableState $flag$delegate;

    /**
     * The argument order differs from the field order: action first, state second, kind last.
     */
    public FlagSetAndInvoke(Function0 function0, MutableState mutableState, int i) {
        this.kind = i;
        this.$action = function0;
        this.$flag$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MutableState flag = this.$flag$delegate;
        Function0 action = this.$action;
        // Any kind other than 0, 1 or 2 takes the default branch, which sets the flag and calls
        // the action the same way.
        switch (kind) {
            case 0:
                v.r_2 easing = ProfileComponents.EmphasizedEasing;
                flag.setValue(Boolean.TRUE);
                action.invoke();
                return Unit.INSTANCE;
            case 1:
                RoundedCornerShape shape = ContinueWatchingKt.progressBarAnimatable;
                flag.setValue(Boolean.TRUE);
                action.invoke();
                return Unit.INSTANCE;
            case 2:
                KeyUtils.setFlag(flag, true);
                action.invoke();
                return Unit.INSTANCE;
            default:
                g1.v_2 posterStateKey = PosterComposablesKt.posterStateKey;
                flag.setValue(Boolean.TRUE);
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
