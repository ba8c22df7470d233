/*
 * Draws a row of PIN boxes, one for each position up to ProfileComponents.PROFILE_PIN_LENGTH, as a
 * composable two-argument function. It uses the PIN text and the focused, error and active flags
 * captured at construction, plus four State values read when invoked for sizes. Each box is
 * classed as filled, caret or empty. Border colour, background colour and border width are chosen
 * from that class, and isActive overrides all three classes. A filled box draws an inner box, a
 * caret box draws a narrow bar, and an empty box draws nothing inside.
 */
package app.ui.profile;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import app.theme.ColorsLocal;
import app.theme.LayoutTokenDefaults;
import app.theme.RadiusDefaults;
import app.theme.ScalableGradient;

import g1.c3_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

import w2.l2_2;

public final class PinBoxRenderer implements Function2 {
    public final Modifier $modifier;
    public final State $pinBoxHeight$delegate;
    public final String $pin;
    public final boolean $focused;
    public final boolean $hasError;
    public final boolean $isActive;
    public final State $bottomPadding$delegate;
    public final float $trailingPadding;
    public final State $pinBoxSize$delegate;
    public final State $caretWidth$delegate;

    /**
     * The four sizes are State values read inside invoke, so each run uses their current values.
     * The string and the booleans stay fixed for the life of this instance.
     */
    public PinBoxRenderer(Modifier modifier, State state, String str, boolean z, boolean z2, boolean z3, State state2, float f, State state3, State state4) {
        this.$modifier = modifier;
        this.$pinBoxHeight$delegate = state;
        this.$pin = str;
        this.$focused = z;
        this.$hasError = z2;
        this.$isActive = z3;
        this.$bottomPadding$delegate = state2;
        this.$trailingPadding = f;
        this.$pinBoxSize$delegate = state3;
        this.$caretWidth$delegate = state4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // shouldRender is false only when the low two bits of changed equal 2. For example,
        // changed 2 gives false, while 0, 1 or 3 give true. Bit 0 is passed on separately as
        // forceFlag. Both go to composerImpl.U, and its result chooses between building the row
        // and the X call.
        boolean shouldRender = (changed & 3) != 2;
        int forceFlag = changed & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        l2_2 applier = composerImpl.a;
        if (composerImpl.U(forceFlag, shouldRender)) {
            Arrangement.Vertical arrangement = d0.i_2.a;
            // The row layout gets the $pinBoxHeight value. Each box's outer size comes from
            // $bottomPadding further down, so changing $pinBoxHeight does not resize the boxes.
            d0.x1_2 rowPolicy = d0.v1_2.a(d0.i_2.g(((t3.f_2) this.$pinBoxHeight$delegate.getValue()).c), w1.b_2.k, composer, 48);
            int compositeKey = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier rowModifier = w1.a_2.c(composer, this.$modifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            // The row node is created through k when composerImpl.S is set, and r0 is called
            // otherwise. The F and y calls that follow then pass the row policy, local map, key
            // and modifier in turn. Each box below repeats this same sequence.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, rowPolicy, w2.i_2.f);
            g1.h_2.F(composer, localMap, w2.i_2.e);
            g1.h_2.F(composer, compositeKey, w2.i_2.g);
            g1.h_2.y(composer, w2.i_2.h);
            g1.h_2.F(composer, rowModifier, w2.i_2.d);
            composerImpl.d0(-265026716);
            // One box per PIN digit
            for (int i2 = 0; i2 < ProfileComponents.PROFILE_PIN_LENGTH; i2++) {
                String str = this.$pin;
                // With pin "12", boxes 0 and 1 are filled.
                boolean filled = i2 < str.length();
                // The caret index is clamped to 3, so a PIN longer than three characters still
                // points at box 3. With pin "12", the caret goes to box 2.
                int caretIndex = RangesKt.coerceAtMost(str.length(), 3);
                // The caret shows only while the PIN is shorter than PROFILE_PIN_LENGTH, the field
                // is focused and there is no error. An error therefore hides the caret even on an
                // empty PIN.
                boolean showCaret = i2 == caretIndex && str.length() < ProfileComponents.PROFILE_PIN_LENGTH && this.$focused && !this.$hasError;
                boolean isActive = this.$isActive;
                // Colours are chosen in priority order: active, then filled, then caret, then
                // empty. An active field therefore gives every box the same colours whatever it
                // holds. The border and background colours use the same spec and separate labels.
                State borderColor = u.e1_2.a(isActive ? d2.i0_2.e(4293090653L) : filled ? d2.z_2.b(d2.z_2.d, 0.92f) : showCaret ? d2.z_2.d : d2.z_2.b(d2.z_2.d, 0.72f), v.d_2.n(140, 0, null, 6), "pinBoxBorder", composer, 432, 8);
                State backgroundColor = u.e1_2.a(isActive ? d2.z_2.b(d2.i0_2.e(4281407512L), 0.76f) : filled ? d2.z_2.b(d2.z_2.d, 0.07f) : showCaret ? d2.z_2.b(d2.z_2.d, 0.04f) : d2.z_2.k, v.d_2.n(140, 0, null, 6), "pinBoxBackground", composer, 432, 8);
                // The caret box and every box of an active field get thickBorder. All other boxes
                // get thinBorder.
                State borderWidth = v.e_2.a(showCaret || isActive ? LayoutTokenDefaults.tokens.thickBorder : LayoutTokenDefaults.tokens.thinBorder, v.d_2.n(140, 0, null, 6), "pinBoxBorderWidth", composer, 432, 8);
                // The outer box size comes from $bottomPadding. $pinBoxSize sizes only the inner
                // box of a filled box.
                float boxSize = ((t3.f_2) this.$bottomPadding$delegate.getValue()).c;
                w1.n_2 modifierCompanion = w1.n_2.b;
                Modifier sized = androidx.compose.foundation.layout.b_2.n(modifierCompanion, boxSize);
                float radius = RadiusDefaults.radius.cornerRadius;
                // The clip and the border shape use the same RadiusDefaults corner radius, so
                // their outlines match.
                Modifier clipped = a2.j_2.b(sized, k0.g_2.b(radius));
                long background = ((d2.z_2) backgroundColor.getValue()).a;
                d2.s0_2 rectangle = d2.i0_2.b;
                Modifier withBackground = x.m_2.g(clipped, background, rectangle);
                x.u_2 border;
                // The caret box of an inactive field draws its border with the theme gradient from
                // ColorsLocal at the border width. Every other box uses a solid stroke in the
                // border colour. Each branch pairs its own d0 key with a p(false) call, and that
                // pairing must be kept when branches are edited.
                if (showCaret && !isActive) {
                    composerImpl.d0(887290826);
                    c3_2 gradientLocal = ColorsLocal.gradient;
                    border = ((ScalableGradient) composerImpl.j(gradientLocal)).borderStroke(((t3.f_2) borderWidth.getValue()).c, 1.0f);
                    composerImpl.p(false);
                } else {
                    composerImpl.d0(887391948);
                    composerImpl.p(false);
                    float width = ((t3.f_2) borderWidth.getValue()).c;
                    border = x.m_2.a(((d2.z_2) borderColor.getValue()).a, width);
                }
                RoundedCornerShape shape = k0.g_2.b(radius);
                Modifier bordered = x.m_2.k(withBackground, border.a, border.b, shape);
                u2.u0_2 boxPolicy = d0.q_2.d(w1.b_2.e, false);
                int boxKey = Long.hashCode(composerImpl.T);
                CompositionLocalMap boxLocalMap = composerImpl.l();
                Modifier boxModifier = w1.a_2.c(composer, bordered);
                w2.j_2.b.getClass();
                w2.h_2 boxNodeFactory = w2.i_2.b;
                composerImpl.h0();
                if (composerImpl.S) {
                    composerImpl.k(boxNodeFactory);
                } else {
                    composerImpl.r0();
                }
                g1.h_2.F(composer, boxPolicy, w2.i_2.f);
                g1.h_2.F(composer, boxLocalMap, w2.i_2.e);
                g1.h_2.F(composer, boxKey, w2.i_2.g);
                g1.h_2.y(composer, w2.i_2.h);
                g1.h_2.F(composer, boxModifier, w2.i_2.d);
                // Filled wins over caret when both hold. A filled box draws an inner box sized by
                // $pinBoxSize in d2.z_2.d. A caret box draws a bar built from thickBorder and
                // $caretWidth, coloured from d2.z_2.d and $trailingPadding. An empty box draws
                // nothing but still makes its own d0 and p pair.
                if (filled) {
                    composerImpl.d0(-1754747977);
                    d0.q_2.a(x.m_2.g(a2.j_2.b(androidx.compose.foundation.layout.b_2.n(modifierCompanion, ((t3.f_2) this.$pinBoxSize$delegate.getValue()).c), k0.g_2.a), d2.z_2.d, rectangle), composer, 0);
                    composerImpl.p(false);
                } else if (showCaret) {
                    composerImpl.d0(-1754433916);
                    d0.q_2.a(x.m_2.g(androidx.compose.foundation.layout.b_2.h(androidx.compose.foundation.layout.b_2.q(modifierCompanion, LayoutTokenDefaults.tokens.thickBorder), ((t3.f_2) this.$caretWidth$delegate.getValue()).c), d2.z_2.b(d2.z_2.d, this.$trailingPadding), rectangle), composer, 0);
                    composerImpl.p(false);
                } else {
                    composerImpl.d0(-1754097008);
                    composerImpl.p(false);
                }
                composerImpl.p(true);
            }
            composerImpl.p(false);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
