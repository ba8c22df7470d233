/*
 * Composable callback that renders a playback time block. It draws
 * PlayerOverlayKt.drawChapterTitle, then a seek bar, then a layout node holding a text label of
 * two formatted durations. It runs only when comp.U accepts the flags, and otherwise calls comp.X.
 * The seek bar's two callbacks are created once and kept through the composer, and the node's
 * properties are written with g1.h_2.F.
 */
package app.player;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import app.fetch.SharedValueFactory;
import app.theme.LayoutTokenDefaults;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import util2.HashCombiner;

public final class TimeLabelLambda implements Function2 {
    public final List $bufferRanges;
    public final long $bufferedMs;
    public final long $currentTimeMs;
    public final long $totalTimeMs;

    /**
     * Arguments arrive as bufferedMs, currentTimeMs, totalTimeMs and then the list, unlike the
     * field order.
     */
    public TimeLabelLambda(long j, long j3, long j4, List list) {
        this.$bufferRanges = list;
        this.$bufferedMs = j;
        this.$currentTimeMs = j3;
        this.$totalTimeMs = j4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The low two bits decide this. A value of 2 there gives false, for example flags 6 (6 & 3
        // = 2), while 0, 1 or 3 give true.
        boolean shouldCompose = (intValue & 3) != 2;
        int changedBit = intValue & 1;
        g1.k0_2 comp = (g1.k0_2) composer;
        if (comp.U(changedBit, shouldCompose)) {
            List list = this.$bufferRanges;
            long j = this.$bufferedMs;

            PlayerOverlayKt.drawChapterTitle(list, j, composer, 0);
            Object rememberedValue = comp.R();
            g1.d_2 emptyMarker = g1.m_2.a;
            // Each callback is built only when comp.R() returns emptyMarker and is then stored
            // with comp.o0; otherwise the value comp.R() returned is reused.
            if (rememberedValue == emptyMarker) {
                rememberedValue = new LambdaDispatcher2(6);
                comp.o0(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            Object rememberedValue2 = comp.R();
            if (rememberedValue2 == emptyMarker) {
                rememberedValue2 = new SharedValueFactory(10);
                comp.o0(rememberedValue2);
            }
            Function0 function0 = (Function0) rememberedValue2;
            long currentTime = this.$currentTimeMs;

            // SeekBarSection gets bufferedMs as its first long and currentTimeMs as its second,
            // with totalTimeMs and the buffer list after the six nulls.
            PlayerOverlayKt.SeekBarSection(j, currentTime, function1, function0, null, null, null, null, null, null, this.$totalTimeMs, list, composer, 3456, 0, 1008);
            float spacing = LayoutTokenDefaults.tokens.spacing;
            w1.n_2 modifier = w1.n_2.b;
            d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, spacing));
            Modifier fillMaxWidth = androidx.compose.foundation.layout.b_2.f(modifier, 1.0F);
            d0.x1_2 maybeCache = d0.v1_2.a(d0.i_2.b, w1.b_2.k, composer, 54);
            int hashCode = Long.hashCode(comp.T);
            CompositionLocalMap localMap = comp.l();
            Modifier materialized = w1.a_2.c(composer, fillMaxWidth);
            w2.j_2.b.getClass();
            w2.h_2 layoutNodeFactory = w2.i_2.b;
            comp.h0();
            // comp.S picks between comp.k(layoutNodeFactory) and comp.r0(), and both paths
            // continue with the same property writes.
            if (comp.S) {
                comp.k(layoutNodeFactory);
            } else {
                comp.r0();
            }
            // Each computed value (maybeCache, localMap, the hash of comp.T and materialized) is
            // written with its own w2.i_2 key. comp.h0() above and comp.p(true) below bracket
            // these writes.
            g1.h_2.F(composer, maybeCache, w2.i_2.f);
            g1.h_2.F(composer, localMap, w2.i_2.e);
            g1.h_2.F(composer, hashCode, w2.i_2.g);
            g1.h_2.y(composer, w2.i_2.h);
            g1.h_2.F(composer, materialized, w2.i_2.d);
            // The label joins the formatted $bufferedMs and $currentTimeMs values as "A / B";
            // $totalTimeMs is not part of it.
            String label = HashCombiner.concat(PlayerOverlayKt.formatDuration(j), " / ", PlayerOverlayKt.formatDuration(currentTime));
            g1.c3_2 compositionLocal = y5.j2_2.a;
            h3.s0_2 style = ((y5.i2_2) ((g1.k0_2) composer).j(compositionLocal)).k;
            y5.h2_2.b(label, null, d2.z_2.b(d2.z_2.d, 0.9F), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 384,
                    0, 65530);
            comp.p(true);
        } else {
            comp.X();
        }

        return Unit.INSTANCE;
    }
}
