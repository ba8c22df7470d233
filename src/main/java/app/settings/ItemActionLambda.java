/*
 * Adapts a section composable to a two-argument Compose lambda. invoke receives the Composer and a
 * boxed int, then passes the stored string and handler to DeviceMemory.deviceSection when kind is
 * 0, or to SettingsAction.settingsSection for any other kind.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.composable.ComposableLambda;
import app.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemActionLambda implements Function2 {
    public final int kind;
    public final String composable;
    public final ComposableLambda handler;

    public ItemActionLambda(final String composable, final ComposableLambda handler, final int n, final int kind) {
        this.kind = kind;
        this.composable = composable;
        this.handler = handler;
    }

    @Override
    public final Object invoke(final Object o, final Object value) {
        switch (this.kind) {
            default: {
                final Composer composer = (Composer)o;
                ((Number)value).intValue();
                // Only the cast of the second argument above matters, since a non-Number throws
                // there; its value is discarded, and the flags handed on are derived from the
                // constant 49.
                SettingsAction.settingsSection((String)this.composable, (ComposableLambda)this.handler, composer, ComposerKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            }
            case 0: {
                final Composer composer2 = (Composer)o;
                ((Number)value).intValue();
                DeviceMemory.deviceSection((String)this.composable, (ComposableLambda)this.handler, composer2, ComposerKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            }
        }
    }
}
