// Only a frame for mode 0 of app.ui2.BackdropLambda (BackdropLambda.java) moved aside unchanged: it needs
// theme.ThemeColors, d2.i0_2.v and io.sentry.util.h_2, which no file of the tree holds; the class and method lines
// around it are only a frame.
package app.ui2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.theme.ColorsLocal;
import theme.ThemeColors;

final class BackdropLambdaPending {
    /**
     * Only mode 0 draws; any other mode skips the switch and returns null. Mode 0 unboxes num, so
     * a null num throws NullPointerException there.
     */
    static Object invokePending(BackdropLambda self, Composer composer, Integer num) {
        switch (self.mode) {
            case 0: {
                int changed = num;
                // Worked values: changed 2 gives (2 & 3) == 2, so shouldExecute is false and
                // forceFlag is 0; changed 1 gives true and 1. The fill is drawn only when
                // composerImpl.U returns true for these; otherwise composerImpl.X is called.
                boolean shouldExecute = (changed & 3) != 2;
                int forceFlag = changed & 1;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(forceFlag, shouldExecute)) {
                    Modifier fillModifier = androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0F);
                    // The gradient has three stops: secondary with the tint at 0.3F, accent with
                    // the tint at 0.14F, and plain accent. Each stop reads the theme colours again
                    // through ColorsLocal.colors.
                    d2.z_2[] gradientColors = new d2.z_2[3];

                    g1.c3_2 colorsLocal = ColorsLocal.colors;
                    long secondary = ((ThemeColors) composerImpl.j(colorsLocal)).secondary;
                    long tint = self.tint;
                    long first = d2.i0_2.v(secondary, tint, 0.3F);
                    gradientColors[0] = new d2.z_2(first);

                    long second = d2.i0_2.v(((ThemeColors) composerImpl.j(colorsLocal)).accent, tint, 0.14F);
                    gradientColors[1] = new d2.z_2(second);

                    long accent = ((ThemeColors) composerImpl.j(colorsLocal)).accent;
                    gradientColors[2] = new d2.z_2(accent);

                    d0.q_2.a(x.m_2.f(fillModifier, io.sentry.util.h_2.p(CollectionsKt.listOf(gradientColors), 0.0F, 0.0F, 14), null, 6), composer, 0);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
