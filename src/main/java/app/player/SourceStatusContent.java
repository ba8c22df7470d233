/*
 * Composable content lambda that shows a label together with an on/off flag. Variant 0 lays out
 * the label itself: a row aligned for the text's direction, the title in the primary text colour
 * and, when active, a badge holding the localized sources_playing string. Variants 1 to 3 and the
 * default pass the same label and flag to SourceTitle, ValueLabel or StatusBadge with a fixed
 * changed mask.
 */
package app.player;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import app.catalog.AddonScreenKt;
import app.settings.SettingRowsKt;
import app.text.TextDirectionKt;
import app.theme.AppColors;
import app.theme.ColorsKt;
import app.theme.Spacing;
import app.theme.SpacingKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SourceStatusContent implements Function2 {
    public final int variant;
    public final String text;
    public final boolean active;

    /**
     * Constructor used for variants other than 0; the int i parameter is discarded.
     */
    public SourceStatusContent(String text, int i, int variant, boolean active) {
        this.variant = variant;
        this.text = text;
        this.active = active;
    }

    /**
     * Creates variant 0, the inline row layout.
     */
    public SourceStatusContent(String text, boolean active) {
        this.variant = 0;
        this.text = text;
        this.active = active;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object i) {
        int variant = this.variant;
        String label = this.text;
        boolean active = this.active;
        switch (variant) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) i;
                // Only the low two bits of changed decide skipping. A value of 2 lets the group
                // skip, while 0 or 3 forces composition; bit 0 goes to U as a separate flag.
                boolean shouldCompose = (changed & 3) != 2;
                int forceFlag = changed & 1;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                w2.l2_2 applier = composerImpl.a;
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    String title = this.text;
                    // Alignment and, further down, the title's text align both come from
                    // textAlignFor(title), so the row and the text follow one direction result.
                    w1.e_2 alignment = TextDirectionKt.alignmentFor(TextDirectionKt.textAlignFor(title));
                    d0.t0_2 alignModifier = new d0.t0_2(alignment);
                    Arrangement.Vertical arrangements = d0.i_2.a;
                    Spacing spacing = SpacingKt.spacing;
                    d0.x1_2 rowPolicy = d0.v1_2.a(d0.i_2.g(spacing.small), w1.b_2.k, composer, 48);
                    int compositeKey = Long.hashCode(composerImpl.T);
                    CompositionLocalMap localMap = composerImpl.l();
                    Modifier rowModifier = w1.a_2.c(composer, alignModifier);
                    w2.j_2.b.getClass();
                    w2.h_2 nodeFactory = w2.i_2.b;
                    composerImpl.h0();
                    // k(nodeFactory) runs only while S is true, otherwise r0 runs; the badge below
                    // opens its node the same way. Each opening made after h0 is closed later by
                    // p(true).
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory);
                    } else {
                        composerImpl.r0();
                    }
                    w2.g_2 setMeasurePolicy = w2.i_2.f;
                    // The node receives its measure policy, local map, composite key and modifier
                    // in this order. The badge repeats the sequence with its own values, with
                    // m9.a5_2.y covering both key steps.
                    g1.h_2.F(composer, rowPolicy, setMeasurePolicy);
                    w2.g_2 setLocalMap = w2.i_2.e;
                    g1.h_2.F(composer, localMap, setLocalMap);
                    Integer keyHash = compositeKey;
                    w2.g_2 setCompositeKey = w2.i_2.g;
                    g1.h_2.F(composer, keyHash, setCompositeKey);
                    w2.d_2 applyCompositeKey = w2.i_2.h;
                    g1.h_2.y(composer, applyCompositeKey);
                    w2.g_2 setModifier = w2.i_2.d;
                    g1.h_2.F(composer, rowModifier, setModifier);
                    g1.c3_2 localTypography = d1.j2_2.a;
                    g1.k0_2 currentComposer = (g1.k0_2) composer;
                    // Copies the typography's h style with only the text alignment replaced by the
                    // one derived from the title.
                    h3.s0_2 titleStyle = h3.s0_2.a(((d1.i2_2) currentComposer.j(localTypography)).h, 0L, 0L, null, null, 0L, 0L, null, 0,
                            TextDirectionKt.textAlignFor(title), 0L, null, null, 16711679);
                    g1.c3_2 localColors = ColorsKt.LocalAppColors;
                    d1.c2_2.b(title, null, ((AppColors) currentComposer.j(localColors)).textPrimary, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066);
                    // The two branches open groups with different d0 keys, so a change of active
                    // swaps one group for the other instead of reusing slots.
                    if (active) {
                        composerImpl.d0(-773287113);
                        RoundedCornerShape badgeShape = k0.g_2.b(999);
                        // Background uses the accent colour with a 0.2 factor, clipped to
                        // badgeShape, and padded by spacing.small and spacing.extraSmall.
                        Modifier badgeBackground = d0.b_2.v(x.m_2.g(a2.j_2.b(w1.n_2.b, badgeShape),
                                d2.z_2.b(((AppColors) currentComposer.j(localColors)).accent, 0.2F), d2.i0_2.b), spacing.small, spacing.extraSmall);
                        u2.u0_2 boxPolicy = d0.q_2.d(w1.b_2.a, false);
                        int badgeKey = Long.hashCode(composerImpl.T);
                        CompositionLocalMap badgeLocalMap = composerImpl.l();
                        Modifier badgeModifier = w1.a_2.c(composer, badgeBackground);
                        composerImpl.h0();
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory);
                        } else {
                            composerImpl.r0();
                        }
                        g1.h_2.F(composer, boxPolicy, setMeasurePolicy);
                        g1.h_2.F(composer, badgeLocalMap, setLocalMap);
                        m9.a5_2.y(badgeKey, composer, setCompositeKey, composer, applyCompositeKey);
                        g1.h_2.F(composer, badgeModifier, setModifier);
                        // Comes from a string resource, so it follows the device language, while
                        // label is shown exactly as given.
                        String playingLabel = a.a_2.T(com.sysalin.tv.R.string.sources_playing, composer);
                        h3.s0_2 badgeStyle = ((d1.i2_2) currentComposer.j(localTypography)).o;
                        d1.c2_2.b(playingLabel, null, ((AppColors) currentComposer.j(localColors)).accent, 0L, 0L, 0L, 0, false, 0, 0, badgeStyle, composer, 0, 0,
                                131066);
                        // p(true) closes the badge node and p(false) closes the d0 group. The else
                        // branch closes its own d0 group the same way, so both paths leave equal
                        // nesting.
                        composerImpl.p(true);
                        composerImpl.p(false);
                    } else {
                        composerImpl.d0(-772555792);
                        composerImpl.p(false);
                    }
                    // Closes the row node opened by the first h0. It runs on both badge branches.
                    composerImpl.p(true);
                } else {
                    // Reached when U returns false. No row, title or badge is built.
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) i).getClass();
                // Variants 1 and up only unbox i, which throws on null, and pass g1.h_2.J(1)
                // instead of the caller's mask.
                SubtitleSwitcher.SourceTitle(label, active, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) i).getClass();
                // Variants 2 and 3 make the identical ValueLabel call.
                SettingRowsKt.ValueLabel(label, active, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                ((Integer) i).getClass();
                SettingRowsKt.ValueLabel(label, active, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) i).getClass();
                // Any variant above 3 reaches StatusBadge.
                AddonScreenKt.StatusBadge(label, active, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }
        }
    }
}
