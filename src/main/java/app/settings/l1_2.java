package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.StatItem (kind 2) with the arguments it was composed with (the lowered composable's recompose scope). */
public final class l1_2 implements Function2<Object, Object, Object> {
    private final int changed;
    private final int kind;
    private final String value;
    private final String label;
    private final w1.q_2 modifier;

    public l1_2(int changed, int kind, String value, String label, w1.q_2 modifier) {
        this.changed = changed;
        this.kind = kind;
        this.value = value;
        this.label = label;
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        app.sync4.AuthScreen.StatItem(value, label, modifier, (g1.n_2) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
