package h3;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.TermsFooter (kind 14) with the arguments it was composed with (the lowered composable's recompose scope). */
public final class TermsFooterRestart implements Function2<Object, Object, Object> {
    private final int changed;
    private final int kind;

    public TermsFooterRestart(int changed, int kind) {
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        app.sync4.AuthScreen.TermsFooter(g1.h_2.J(changed | 1), (Composer) composer);
        return Unit.INSTANCE;
    }
}
