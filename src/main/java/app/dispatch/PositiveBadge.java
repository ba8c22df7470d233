/*
 * Draws a badge of the given size whose background comes from the theme's ColorScheme and whose
 * text is a plus sign followed by count, e.g. count 3 shows "+3" in the onBackground color. invoke
 * first derives two values from the flags and asks composerImpl.U whether to run; if so it builds
 * a modifier from size and the background color, sets up a node with measure policy, local map,
 * hash and modifier, emits the text and ends with p(true); otherwise it calls X.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import app.async.AppHelpers;
import app.theme.ColorScheme;
import app.theme.ColorsLocal;
import g1.c3_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PositiveBadge implements Function2 {

    public final float size;

    public final int count;

    public PositiveBadge(float size, int count) {
        this.size = size;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // The body runs unless the low two bits equal 2; e.g. flags 6 (binary 110) give 6 & 3 = 2,
        // so shouldRun is false and forceFlag is 0.
        boolean shouldRun = (intValue & 3) != 2;
        int forceFlag = intValue & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(forceFlag, shouldRun)) {
            w1.n_2 baseModifier = w1.n_2.b;
            float size = this.size;
            Modifier clipped = a2.j_2.b(androidx.compose.foundation.layout.b_2.n(baseModifier, size), k0.g_2.a);
            // The same ColorScheme local is read twice through j, once for the background and once
            // for the text color.
            c3_2 colors = ColorsLocal.localColors;
            Modifier withBackground = x.m_2.g(clipped, ((ColorScheme) composerImpl.j(colors)).background, d2.i0_2.b);
            u2.u0_2 measurePolicy = d0.q_2.d(w1.b_2.e, false);
            // Long.hashCode folds the composer's 64-bit T into an int, which is stored on the node
            // alongside the measure policy and local map.
            int hashCode = Long.hashCode(composerImpl.T);
            CompositionLocalMap compositionLocalMap = composerImpl.l();
            Modifier composed = w1.a_2.c(composer, withBackground);
            w2.j_2.b.getClass();
            w2.h_2 factory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(factory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, measurePolicy, w2.i_2.f);
            g1.h_2.F(composer, compositionLocalMap, w2.i_2.e);
            g1.h_2.F(composer, hashCode, w2.i_2.g);
            g1.h_2.y(composer, w2.i_2.h);
            g1.h_2.F(composer, composed, w2.i_2.d);
            // Text size scales with the badge size
            y5.h2_2.b("+" + this.count, null, ((ColorScheme) composerImpl.j(colors)).onBackground,
                    AppHelpers.packFloatPair(4294967296L, size * 0.36F), l3.s_2.i, null, 0L, null, 0L, 0, false, 0, 0,
                    null, null, composer, 196608, 0, 131026);
            composerImpl.p(true);
        } else {
            // On the skip path no badge content is emitted for this pass.
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
