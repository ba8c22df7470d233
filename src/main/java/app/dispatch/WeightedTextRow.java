/*
 * Emits a layout node whose measure policy is built with a spacing from LayoutTokenDefaults, then
 * calls Ranges.CodeCell once for each of six positions. Each call passes the character at that
 * position of code, whether it is the focused position, the text style and a cell modifier
 * carrying weight 1 and cellHeight. As in the other composables, the flags decide through U
 * whether this body runs or X is called instead.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import app.theme.LayoutTokenDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class WeightedTextRow implements Function2 {

    public final Modifier modifier;

    public final String code;

    /**
     * Nullable; null means no cell is focused, and an index outside 0 to 5 likewise focuses none.
     */
    public final Integer focusedIndex;

    public final h3.s0_2 textStyle;

    public final float cellHeight;

    public WeightedTextRow(Modifier modifier, String code, Integer focusedIndex, h3.s0_2 textStyle, float cellHeight) {
        this.modifier = modifier;
        this.code = code;
        this.focusedIndex = focusedIndex;
        this.textStyle = textStyle;
        this.cellHeight = cellHeight;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // Low two bits equal to 2 make shouldRun false; e.g. flags 2 give shouldRun false and
        // forceFlag 0.
        boolean shouldRun = (intValue & 3) != 2;
        int forceFlag = intValue & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(forceFlag, shouldRun)) {
            Modifier fillWidth = androidx.compose.foundation.layout.b_2.f(this.modifier, 1.0f);
            Arrangement.Vertical arrangement = d0.i_2.a;
            d0.x1_2 rowMeasurePolicy = d0.v1_2.a(d0.i_2.g(LayoutTokenDefaults.tokens.spacing), w1.b_2.j, composer, 0);
            int hashCode = Long.hashCode(composerImpl.T);
            CompositionLocalMap compositionLocalMap = composerImpl.l();
            Modifier composed = w1.a_2.c(composer, fillWidth);
            w2.j_2.b.getClass();
            w2.h_2 factory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(factory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, rowMeasurePolicy, w2.i_2.f);
            g1.h_2.F(composer, compositionLocalMap, w2.i_2.e);
            g1.h_2.F(composer, hashCode, w2.i_2.g);
            g1.h_2.y(composer, w2.i_2.h);
            g1.h_2.F(composer, composed, w2.i_2.d);
            composerImpl.d0(-1959276416);
            // One equally weighted cell per code position
            for (int i = 0; i < 6; i++) {
                // getOrNull returns null instead of throwing past the end, e.g. code "12" gives
                // null for i from 2 to 5.
                Character orNull = StringsKt.getOrNull(this.code, i);
                Integer focused = this.focusedIndex;
                // The index is unboxed only after the null check, so a null focusedIndex cannot
                // throw here.
                boolean isFocused = focused != null && i == focused.intValue();
                if (!(1.0f > 0.0)) {
                    e0.a_2.a("invalid weight; must be greater than zero");
                }
                // coerceAtMost caps the weight at Float.MAX_VALUE; 1.0 stays 1.0, so all six cells
                // get equal weight.
                Modifier cellModifier = androidx.compose.foundation.layout.b_2.h(new d0.c1_2(RangesKt.coerceAtMost(1.0f,
                        Float.MAX_VALUE), true), this.cellHeight);
                Ranges.CodeCell(orNull, isFocused, this.textStyle, cellModifier);
            }
            composerImpl.p(false);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
