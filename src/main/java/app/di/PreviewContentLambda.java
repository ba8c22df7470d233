/*
 * Composable body held as a Function2 that draws a route for a fixed content, label and enabled
 * flag. kind selects the branch of invoke: 0 draws StreamRoute and 1 draws DetailRoute, each only
 * when U on the composer returns true. Any other kind, such as the 2 that the first constructor
 * sets, calls DetailRoute with J(1) and no U check.
 */
package app.di;

import androidx.compose.runtime.Composer;
import app.library.AppHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewContentLambda implements Function2 {
    public final int kind;
    public final m5.n0_2 content;
    public final String label;
    public final boolean enabled;

    public PreviewContentLambda(m5.n0_2 content, String label, boolean enabled, int changed) {
        // This constructor always gives kind 2, whatever changed holds.
        this.kind = 2;
        this.content = content;
        this.label = label;
        this.enabled = enabled;
    }

    public PreviewContentLambda(m5.n0_2 content, String label, boolean enabled, int kind, byte b) {
        this.kind = kind;
        this.content = content;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                // Example: changed 3 passes 1 and true to U, and changed 2 passes 0 and false.
                if (((g1.k0_2) obj).U(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    AppHelpers.StreamRoute(this.content, this.label, this.enabled, (Composer) obj, 0);
                } else {
                    ((g1.k0_2) obj).X();
                }
                return Unit.INSTANCE;
            case 1:
                if (((g1.k0_2) obj).U(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    AppHelpers.DetailRoute(this.content, this.label, this.enabled, (Composer) obj, 0);
                } else {
                    ((g1.k0_2) obj).X();
                }
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                AppHelpers.DetailRoute(this.content, this.label, this.enabled, (Composer) obj, g1.h_2.J(1));
                return Unit.INSTANCE;
        }
    }
}
