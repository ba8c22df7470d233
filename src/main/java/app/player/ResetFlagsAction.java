/*
 * Wraps an action and two boolean MutableState flags into a Function0 whose behavior depends on
 * classId. For every classId except 2, it sets both flags to false and then runs the action. For
 * 2, it runs the action only when the first flag is false.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagsAction implements Function0 {
    public final int classId;
    public final Function0 action;
    public final MutableState firstFlag;
    public final MutableState secondFlag;

    public ResetFlagsAction(Function0 action, MutableState firstFlag, MutableState secondFlag, int classId) {
        this.classId = classId;
        this.action = action;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            // Both flags are cleared before action.invoke(), so the action already sees them as
            // false.
            case 0:
                this.firstFlag.setValue(Boolean.FALSE);
                this.secondFlag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.firstFlag.setValue(Boolean.FALSE);
                this.secondFlag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                // Clears both flags if the first one is set; otherwise runs the action.
                MutableState mutableState = this.firstFlag;
                // The unboxing cast requires the first state to hold a non-null Boolean. When it
                // is true, the second flag is cleared before the first and the action does not
                // run.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    this.secondFlag.setValue(Boolean.FALSE);
                    mutableState.setValue(Boolean.FALSE);
                } else {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                this.firstFlag.setValue(Boolean.FALSE);
                this.secondFlag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
