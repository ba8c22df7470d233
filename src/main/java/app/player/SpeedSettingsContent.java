/*
 * Composable body of the playback-speed panel: a themed box holding a column with a title and a
 * scrolling list of speed options. It captures the alpha input, the scroll state, the selected
 * speed, the selection callback and the available speeds, and hands the last three to a
 * SpeedOptionsList that becomes the list's item content. Theme and spacing values are read from
 * ColorsLocal, LayoutTokenDefaults and RadiusDefaults on each pass.
 */
package app.player;

import com.sysalin.tv.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import app.theme.ColorScheme;
import app.theme.ColorsLocal;
import app.theme.LayoutTokenDefaults;
import app.theme.RadiusDefaults;
import app.theme.SpacingTokens;

public final class SpeedSettingsContent implements Function2 {
    public final float $applyScale;
    public final f0.i0_2 $scrollState;
    public final float $selectedSpeed;
    public final Function1 $onSpeedSelected;
    public final List<Float> $values;

    public SpeedSettingsContent(float applyScale, f0.i0_2 scrollState, float selectedSpeed, Function1 onSpeedSelected, List values) {
        this.$applyScale = applyScale;
        this.$scrollState = scrollState;
        this.$selectedSpeed = selectedSpeed;
        this.$onSpeedSelected = onSpeedSelected;
        this.$values = values;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // Only the low two bits of changed matter here: a value of 2 gives shouldRender false and
        // force bit 0, while 0, 1 or 3 give true. Both results go to U, and when U returns false
        // the whole body is bypassed through X.
        boolean shouldRender = (changed & 3) != 2;
        int forceFlag = changed & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        w2.l2_2 applier = composerImpl.a;
        if (composerImpl.U(forceFlag, shouldRender)) {
            // Outer box: clipped, sized panel with the theme background.
            Modifier panelModifier = a2.j_2.b(androidx.compose.foundation.layout.b_2.q(ModifierUtils.alphaModifier(this.$applyScale), 300), k0.g_2.b(RadiusDefaults.radius.panel));
            g1.c3_2 localColors = ColorsLocal.colors;
            Modifier backgroundModifier = x.m_2.g(panelModifier, ((ColorScheme) composerImpl.j(localColors)).getBackground(), d2.i0_2.b);
            u2.u0_2 boxPolicy = d0.q_2.d(w1.b_2.a, false);
            // Each of the two nested nodes takes its key hash from composerImpl.T and its locals
            // from l() at its own setup, then has its policy, locals, hash and modifier set in
            // that fixed order.
            int boxKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap boxLocals = composerImpl.l();
            Modifier boxModifier = w1.a_2.c(composer, backgroundModifier);
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composer, boxPolicy, setMeasurePolicy);
            w2.g_2 setLocals = w2.i_2.e;
            g1.h_2.F(composer, boxLocals, setLocals);
            Integer boxKeyHashValue = boxKeyHash;
            w2.g_2 setKeyHash = w2.i_2.g;
            g1.h_2.F(composer, boxKeyHashValue, setKeyHash);
            w2.d_2 applyKeyHash = w2.i_2.h;
            g1.h_2.y(composer, applyKeyHash);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composer, boxModifier, setModifier);
            // Inner column: title followed by the list of speeds.
            SpacingTokens spacing = LayoutTokenDefaults.tokens;
            float columnPaddingSize = spacing.extraLarge;
            w1.n_2 modifierCompanion = w1.n_2.b;
            // The column is padded by spacing.extraLarge, and the title gets spacing.large as its
            // only non-zero padding value.
            Modifier columnPadding = d0.b_2.u(modifierCompanion, columnPaddingSize);
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0);
            int columnKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap columnLocals = composerImpl.l();
            Modifier columnModifier = w1.a_2.c(composer, columnPadding);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy);
            g1.h_2.F(composer, columnLocals, setLocals);
            m9.a5_2.y(columnKeyHash, composer, setKeyHash, composer, applyKeyHash);
            g1.h_2.F(composer, columnModifier, setModifier);
            String title = a.a_2.T(R.string.player_speed_title, composer);
            g1.c3_2 localTypography = y5.j2_2.a;
            h3.s0_2 titleStyle = ((y5.i2_2) composerImpl.j(localTypography)).f;
            long titleColor = ((ColorScheme) composerImpl.j(localColors)).getPrimaryText();
            y5.h2_2.b(title, d0.b_2.y(modifierCompanion, 0.0F, 0.0F, 0.0F, spacing.large, 7), titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    titleStyle, composer, 0, 0, 65528);
            // Items are spaced by spacing.medium, and the list gets spacing.small as its only
            // non-zero padding value.
            Arrangement.HorizontalOrVertical itemArrangement = d0.i_2.g(spacing.medium);
            PaddingValues listPadding = d0.b_2.e(0.0F, spacing.small, 0.0F, 0.0F, 13);
            float selectedSpeed = this.$selectedSpeed;
            boolean speedChanged = composerImpl.c(selectedSpeed);
            Function1 onSpeedSelected = this.$onSpeedSelected;
            boolean invalid = speedChanged | composerImpl.f(onSpeedSelected);
            Object listContent = composerImpl.R();
            // SpeedOptionsList is rebuilt and stored only when the checks on selectedSpeed or
            // onSpeedSelected report true, or when R returns the g1.m_2.a sentinel. $values is not
            // among the checked keys, so a new list with the same speed and callback reuses the
            // stored content.
            if (invalid || listContent == g1.m_2.a) {
                listContent = new SpeedOptionsList(this.$values, selectedSpeed, onSpeedSelected, 0);
                composerImpl.o0(listContent);
            }
            Function1 content = (Function1) listContent;
            // The remembered content and the captured scroll state go to d7.a_2.H together with
            // the padding and arrangement built above.
            d7.a_2.H(null, this.$scrollState, listPadding, itemArrangement, null, null, false, null, content, composer, 0, 489);
            // Two p(true) calls, one for each of the two h0 node setups above, with the inner
            // column handled first.
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
