package ab;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.AuthContent with the arguments it was composed with (the lowered composable's recompose scope). */
public final class i_2 implements Function2<Object, Object, Object> {
    private final w1.q_2 modifier;
    private final app.sync4.AuthUiState state;
    private final boolean isSignedIn;
    private final boolean isFinishing;
    private final boolean emailMode;
    private final kotlin.jvm.functions.Function2 onSignIn;
    private final kotlin.jvm.functions.Function0 onPrimaryClick;
    private final kotlin.jvm.functions.Function0 onSecondaryClick;
    private final b2.a0 focusRequester;
    private final int changed;

    public i_2(w1.q_2 modifier, app.sync4.AuthUiState state, boolean isSignedIn, boolean isFinishing, boolean emailMode,
            kotlin.jvm.functions.Function2 onSignIn, kotlin.jvm.functions.Function0 onPrimaryClick,
            kotlin.jvm.functions.Function0 onSecondaryClick, b2.a0 focusRequester, int changed) {
        this.modifier = modifier;
        this.state = state;
        this.isSignedIn = isSignedIn;
        this.isFinishing = isFinishing;
        this.emailMode = emailMode;
        this.onSignIn = onSignIn;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondaryClick = onSecondaryClick;
        this.focusRequester = focusRequester;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        app.sync4.AuthScreen.AuthContent(modifier, state, isSignedIn, isFinishing, emailMode, onSignIn, onPrimaryClick, onSecondaryClick, focusRequester, (g1.n_2) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
