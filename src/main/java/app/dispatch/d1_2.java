package app.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.QrCodePanel (kind 2) with the arguments it was composed with (the lowered composable's recompose scope). */
public final class d1_2 implements Function2<Object, Object, Object> {
    private final app.sync4.AuthUiState state;
    private final int changed;
    private final int kind;

    public d1_2(app.sync4.AuthUiState state, int changed, int kind) {
        this.state = state;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        app.sync4.AuthScreen.QrCodePanel(state, (g1.n_2) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
