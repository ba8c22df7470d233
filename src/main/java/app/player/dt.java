package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.AccountStatsRow with the arguments it was composed with (the lowered composable's recompose scope). */
public final class dt implements Function2<Object, Object, Object> {
    private final app.sync4.AccountStats stats;
    private final boolean isLoading;
    private final int changed;

    public dt(app.sync4.AccountStats stats, boolean isLoading, int changed) {
        this.stats = stats;
        this.isLoading = isLoading;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        app.sync4.AuthScreen.AccountStatsRow(stats, isLoading, (g1.n_2) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
