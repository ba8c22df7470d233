/*
 * One class serves three modifier-only content lambdas, chosen by variant: 0 calls
 * Ranges.Placeholder, 1 calls DeviceMemory.MemoryPanel, and any other value calls
 * CatalogKeyResolver.EmptyState. Each branch casts the composer, computes flags from the constant
 * 1 and passes the stored modifier, the composer and those flags.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.settings.DeviceMemory;
import app.ui2.CatalogKeyResolver;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierContent implements Function2 {

    public final int variant;

    public final Modifier modifier;

    public ModifierContent(Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags = g1.h_2.J(1);
                Ranges.Placeholder(this.modifier, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags2 = g1.h_2.J(1);
                DeviceMemory.MemoryPanel(this.modifier, composer2, flags2);
                return Unit.INSTANCE;
            // Also catches negative or larger variants, so 7 or -1 both render EmptyState with no
            // error raised.
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags3 = g1.h_2.J(1);
                CatalogKeyResolver.EmptyState(this.modifier, composer3, flags3);
                return Unit.INSTANCE;
        }
    }
}
