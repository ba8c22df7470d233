/*
 * Two-argument function that renders a flag and two callbacks through one of two renderers chosen
 * by kind. Invoke casts the first argument to a Composer, unboxes and discards the second, and
 * forwards checked, primaryAction and secondaryAction in that order.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.library2.LibraryScreenComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The constructor's int i is ignored. Kind 0 renders through SettingsAction with 385 passed to J,
 * and every other kind renders through LibraryScreenComposables with 1.
 */
public final class ScopedLayoutLambda implements Function2 {
    public final int kind;
    public final boolean $checked;
    public final Function0 $primaryAction;
    public final Function0 $secondaryAction;

    /**
     * The selector is the last parameter, so callers must put the kind there rather than in the
     * fourth position.
     */
    public ScopedLayoutLambda(boolean checked, Function0 primaryAction, Function0 secondaryAction, int i, int i2) {
        this.kind = i2;
        this.$checked = checked;
        this.$primaryAction = primaryAction;
        this.$secondaryAction = secondaryAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = g1.h_2.J(385);
                SettingsAction.render(this.$checked, this.$primaryAction, this.$secondaryAction, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = g1.h_2.J(1);
                LibraryScreenComposables.render(this.$checked, this.$primaryAction, this.$secondaryAction, composer2, changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
