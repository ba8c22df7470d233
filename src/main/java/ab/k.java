package ab;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.ManualCodeSection (kind 12) with the arguments it was composed with (the lowered composable's recompose scope). */
public final class k implements Function2<Object, Object, Object> {
    private final String url;
    private final String code;
    private final Long expiresAt;
    private final boolean isLoading;
    private final int changed;
    private final int kind;

    public k(String url, String code, Long expiresAt, boolean isLoading, int changed, int kind) {
        this.url = url;
        this.code = code;
        this.expiresAt = expiresAt;
        this.isLoading = isLoading;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        app.sync4.AuthScreen.ManualCodeSection(url, code, expiresAt, isLoading, (g1.n_2) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
