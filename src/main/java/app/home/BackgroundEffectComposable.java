/*
 * Registers a back handler whenever the composer check at the top of invoke lets this body run. It
 * reads whether back handling is enabled from backEnabledState, and it passes a SectionLoadAction
 * as the handler's action. That action is built from the captured states, targets, counter state
 * and coroutine scope. The action object is stored through the composer and rebuilt only when the
 * composer's check on the scope reports a change or the value read back is the same object as
 * g1.m_2.a. A change to any other captured value alone does not produce a new action.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class BackgroundEffectComposable implements Function2 {
    public final State backEnabledState;
    public final CoroutineScope scope;
    public final MutableState state1;
    public final MutableState state2;
    public final MutableState state3;
    public final u1.u_2 target1;
    public final u1.u_2 target2;
    public final MutableState state4;
    public final MutableState state5;
    public final g1.o1_2 counterState;

    public BackgroundEffectComposable(State backEnabledState, CoroutineScope scope, MutableState state1,
            MutableState state2, MutableState state3, u1.u_2 target1, u1.u_2 target2, MutableState state4, MutableState state5,
            g1.o1_2 counterState) {
        this.backEnabledState = backEnabledState;
        this.scope = scope;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.target1 = target1;
        this.target2 = target2;
        this.state4 = state4;
        this.state5 = state5;
        this.counterState = counterState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // shouldRun is false only when the low two bits of changed are exactly 2. For example,
        // changed 6 gives 6 & 3 = 2 and so false, while 0, 1 and 7 give true. forceFlag keeps just
        // bit 0.
        boolean shouldRun = (changed & 3) != 2;
        int forceFlag = changed & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(forceFlag, shouldRun)) {
            boolean enabled = (Boolean) backEnabledState.getValue();
            CoroutineScope scope = this.scope;
            boolean scopeChanged = composerImpl.h(scope);
            Object remembered = composerImpl.R();
            if (scopeChanged || remembered == g1.m_2.a) {
                remembered = new SectionLoadAction(state1,
                        state2, state3,
                        target1, target2, state4,
                        state5, counterState, scope);
                composerImpl.o0(remembered);
            }
            a.a_2.BackHandler(enabled, (Function0) remembered, composer, 0, 0);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
