/*
 * Wraps a composable body as a two-argument function whose first argument is the Composer. Kind 0
 * forwards a packed long and a Modifier to PartyHost.sizedContent. Kind 1 checks the change flags
 * and then renders ContentBox, either inside a node that is built here from the size, or directly
 * with the Modifier.
 */
package app.catalog.prefetch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import app.ui.ContentBox;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableRowLambda implements Function2 {
    /**
     * Set only by the constructor that runs: 1 for the two-argument one and 0 for the one taking
     * flags, which never stores that third argument.
     */
    public final int kind;
    /**
     * Despite the name, kind 1 reads this as a packed size, passing it through t3.i_2.b and
     * t3.i_2.a and comparing it against the sentinel below.
     */
    public final long $onClick;
    public final Modifier $style;

    public ComposableRowLambda(long $onClick, Modifier $style) {
        this.kind = 1;
        this.$onClick = $onClick;
        this.$style = $style;
    }

    public ComposableRowLambda(long $onClick, Modifier $style, int flags) {
        this.kind = 0;
        this.$onClick = $onClick;
        this.$style = $style;
    }

    @Override
    public final Object invoke(Object script, Object index) {
        Composer composer = (Composer) script;
        switch (this.kind) {
            case 0:
                PartyHost.sizedContent(g1.h_2.J(49), this.$onClick, composer, this.$style);
                return Unit.INSTANCE;
            default:
                int changed = (Integer) index;
                // The low two bits decide whether work is skipped. Changed = 2 gives reason false.
                // Changed = 3 or 0 gives reason true, and U also receives the lowest bit on its
                // own.
                boolean reason = (changed & 3) != 2;
                int changedBit = changed & 1;
                g1.k0_2 imp = (g1.k0_2) composer;
                if (imp.U(changedBit, reason)) {
                    long size = this.$onClick;
                    Modifier style = this.$style;
                    // 9205357640488583168L is the packed value for a size that was not specified
                    if (size != 9205357640488583168L) {
                        // Each branch opens with its own d0 key and closes with p(false). The
                        // sized branch also calls p(true) after rendering, so deleting either call
                        // leaves the pairs unmatched.
                        imp.d0(-1244013944);
                        // Width and height come from the same long through t3.i_2.b and t3.i_2.a.
                        // The trailing 12 and zeros are passed through unchanged.
                        Modifier modifier = androidx.compose.foundation.layout.b_2.l(style, t3.i_2.b(size),
                                t3.i_2.a(size), 0.0F, 0.0F, 12);
                        u2.u0_2 measurePolicy = d0.q_2.d(w1.b_2.b, false);
                        int hashCode = Long.hashCode(imp.T);
                        CompositionLocalMap localMap = imp.l();
                        Modifier modifier2 = w1.a_2.c(composer, modifier);
                        w2.h_2 nodeFactory = w2.i_2.b;
                        imp.h0();
                        // Imp.S picks between k with the node factory and r0. The F and y calls
                        // that follow run in either case.
                        if (imp.S) {
                            imp.k(nodeFactory);
                        } else {
                            imp.r0();
                        }
                        g1.h_2.F(composer, measurePolicy, w2.i_2.f);
                        g1.h_2.F(composer, localMap, w2.i_2.e);
                        g1.h_2.F(composer, hashCode, w2.i_2.g);
                        g1.h_2.y(composer, w2.i_2.h);
                        g1.h_2.F(composer, modifier2, w2.i_2.d);
                        // The style is not passed here because it was already folded into the
                        // modifier built above. In the else branch it is handed to ContentBox
                        // directly instead.
                        ContentBox.render(null, composer, 0, 1);
                        imp.p(true);
                        imp.p(false);
                    } else {
                        imp.d0(-1243644858);
                        ContentBox.render(style, composer, 0, 0);
                        imp.p(false);
                    }
                } else {
                    // Reached when U returns false. Nothing is built and Unit is still returned.
                    imp.X();
                }
                return Unit.INSTANCE;
        }
    }
}
