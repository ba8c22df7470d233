/*
 * Draws a statusIndicator again from a captured active and loading pair whenever it is invoked
 * with a Composer.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableRoutineAction implements Function2 {
    public final boolean active;
    public final boolean loading;

    public ComposableRoutineAction(int defaults, boolean active, boolean loading) {
        this.active = active;
        this.loading = loading;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object flagsObject) {
        ((Number) flagsObject).intValue();
        Composer composer = (Composer) obj;
        // The flags are recomputed from the constant 1 alone rather than from any bits captured at
        // construction.
        int updatedFlags = ComposerKt.updateChangedFlags(1);
        SettingsComponents.statusIndicator(this.active, this.loading, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
