/*
 * No-argument callback that, depending on variant, writes or checks a shared MutableState and then
 * may run a stored action.
 */
package app.settings;


import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SignInStateToggle implements Function0 {
    public final int variant;
    public final Function0 action;
    public final MutableState state;

    public SignInStateToggle(Function0 action, MutableState state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The state is written before the action runs, so the action sees false. Variant 1
                // does the same with true.
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.TRUE);
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                // Here the state must hold a ServerSignInState, or the cast throws. The action is
                // skipped while connecting is true.
                if (!((ServerSignInState) this.state.getValue()).connecting) {
                    this.action.invoke();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
