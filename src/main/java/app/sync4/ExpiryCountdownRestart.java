package app.sync4;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.QrExpiryCountdown with the arguments it was composed with (the lowered composable's recompose scope). */
public final class ExpiryCountdownRestart implements Function2<Object, Object, Object> {
    private final long expiresAt;
    private final int changed;

    public ExpiryCountdownRestart(long expiresAt, int changed) {
        this.expiresAt = expiresAt;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        AuthScreen.QrExpiryCountdown(expiresAt, (Composer) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
