/*
 * Function0 that reads from an app.animation r1_2: kind 0 returns the value of its d field, and
 * any other kind returns f().
 */
package app.di;

import kotlin.jvm.functions.Function0;

import app.animation.r1_2;

public final class StateGetterLambda implements Function0 {
    public final int kind;
    public final r1_2 state;

    public StateGetterLambda(r1_2 state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                return state.d.getValue();
            default:
                return state.f();
        }
    }
}
