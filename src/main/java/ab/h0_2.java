package ab;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.EmailSignInForm (kind 21) with the arguments it was composed with (the lowered composable's recompose scope). */
public final class h0_2 implements Function2<Object, Object, Object> {
    private final int changed;
    private final int kind;
    private final app.sync4.AuthUiState state;
    private final kotlin.jvm.functions.Function2 onSubmit;
    private final b2.a0 focusRequester;

    public h0_2(int changed, int kind, app.sync4.AuthUiState state, kotlin.jvm.functions.Function2 onSubmit, b2.a0 focusRequester) {
        this.changed = changed;
        this.kind = kind;
        this.state = state;
        this.onSubmit = onSubmit;
        this.focusRequester = focusRequester;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        app.sync4.AuthScreen.EmailSignInForm(state, onSubmit, focusRequester, (g1.n_2) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
