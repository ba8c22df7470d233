// Only a frame for kinds 3, 8, 10-12 and 17 of app.player.ComposeLambda2 (ComposeLambda2.kt), moved aside unchanged:
// they draw components and read theme members that are not in the build (see leftout.txt); the class,
// function and when lines are only a frame.
package app.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Content lambdas for buttons, cards, text fields and animated labels that share one
 * captured string; [variant] selects the body that runs.
 */
class ComposeLambda2PendingFrame(
    @JvmField val label: String?,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Returns Unit for every variant, and a variant not listed below runs nothing. Each listed
     * variant casts p1 to its scope type without using it further, so a wrong scope type fails
     * before any drawing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Base modifier shared by all variants except 12, which reads w1.n_2.b directly.
        val modifier = w1.n_2.b
        when (variant) {
            // Variant 3 never reads p3 and has no X path, so it always builds its node and closes
            // it with p(true).
            3 -> run {
                val scope = p1 as u.b0_2
                val composer = p2 as Composer
                val measurePolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
                val composerImpl = composer as g1.k0_2
                val hashCode = java.lang.Long.hashCode(composerImpl.T)
                val locals = composerImpl.l()
                val materialized = w1.a_2.c(composer, modifier)
                val constructor = w2.i_2.b
                // Same node sequence as kind 2 in ComposeContentLambdaPending: h0, then k or r0
                // depending on S, then policy, locals, key hash, y and modifier.
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(constructor)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                g1.h_2.F(composer, locals, w2.i_2.e)
                g1.h_2.F(composer, hashCode, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, materialized, w2.i_2.d)
                val subtitle: String
                // label!! throws NullPointerException when label is null. A blank label such as "
                // " picks the recommended string, while any other label becomes the format
                // argument of the because string.
                if (label!!.isBlank()) {
                    subtitle = m9.a5_2.h(composerImpl, -1326995982, com.sysalin.tv.R.string.player_post_play_recommended, composer, false)
                } else {
                    // Only the non-blank branch wraps its string in a d0 and p(false) pair; the
                    // blank branch passes its key to m9.a5_2.h instead.
                    composerImpl.d0(-1326889528)
                    subtitle = a.a_2.U(com.sysalin.tv.R.string.player_post_play_because, arrayOf<Any?>(label), composer)
                    composerImpl.p(false)
                }
                val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).n
                // The subtitle uses subtitleText from ExtendedColors and style n, and a spacer
                // sized by spacing.large follows it inside the node.
                y5.h2_2.b(subtitle, null, (composerImpl.j(app.theme.ThemeLocals.LocalExtendedColors) as app.theme.ExtendedColors).subtitleText,
                        0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, style, composer, 0, 3120, 55290)
                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, app.theme.SpacingTokens.spacing.large))
                // Pairs with the h0 above.
                composerImpl.p(true)
            }
            8 -> run {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // changed = 16 gives used false and leads to X; 0, 1 and 17 draw.
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).m
                    val color = (composerImpl.j(app.theme.ThemeLocals.LocalColors) as app.theme.ThemeColors).textPrimary
                    // Only variant 8 passes a textAlign, here s3.k(3), and a modifier padded by
                    // spacing.large and spacing.extraLarge; the other variants leave textAlign
                    // null.
                    val filled = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    val spacing = app.theme.SpacingTokens.spacing
                    val padded = d0.b_2.v(filled, spacing.large, spacing.extraLarge)
                    val textAlign = s3.k(3)
                    y5.h2_2.b(label, padded, color, 0L, null, null, 0L, textAlign, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65016)
                } else {
                    composerImpl.X()
                }
            }
            10 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // Uses the same policy call as the row in kind 2 of
                    // ComposeContentLambdaPending; the p(true) at the end of this branch pairs
                    // with the h0 below.
                    val measurePolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.k, composer, 48)
                    val hashCode = java.lang.Long.hashCode(composerImpl.T)
                    val locals = composerImpl.l()
                    val materialized = w1.a_2.c(composer, modifier)
                    val constructor = w2.i_2.b
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(constructor)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, locals, w2.i_2.e)
                    g1.h_2.F(composer, hashCode, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    // Restart icon, built once and cached
                    var icon = z0.b_2.g
                    // The built icon is stored in the static z0.b_2.g, so the builder runs only
                    // while that field is null; later calls reuse the stored instance.
                    if (icon == null) {
                        val builder = j2.d_2("Filled.RestartAlt", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultPathData = j2.h0_2.a
                        val black = d2.z_2.b
                        // Both path groups get a fill made from d2.z_2.b; the visible color comes
                        // from the textSecondary tint passed when drawing.
                        val fill = d2.a1(black)
                        val path = io.sentry.d2_2(1)
                        path.o(12.0f, 5.0f)
                        path.s(2.0f)
                        path.m(8.0f, 6.0f)
                        path.n(4.0f, 4.0f)
                        path.s(7.0f)
                        path.g(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                        path.g(0.0f, 2.97f, -2.17f, 5.43f, -5.0f, 5.91f)
                        path.t(2.02f)
                        path.g(3.95f, -0.49f, 7.0f, -3.85f, 7.0f, -7.93f)
                        path.f(20.0f, 8.58f, 16.42f, 5.0f, 12.0f, 5.0f)
                        path.e()
                        j2.d_2.a(builder, path.b, 0, fill)
                        val secondFill = d2.a1(black)
                        val nodes = ArrayList<Any>(32)
                        nodes.add(j2.m_2(6.0f, 13.0f))
                        nodes.add(j2.r_2(0.0f, -1.65f, 0.67f, -3.15f, 1.76f, -4.24f))
                        nodes.add(j2.l_2(6.34f, 7.34f))
                        nodes.add(j2.j_2(4.9f, 8.79f, 4.0f, 10.79f, 4.0f, 13.0f))
                        nodes.add(j2.r_2(0.0f, 4.08f, 3.05f, 7.44f, 7.0f, 7.93f))
                        nodes.add(j2.y_2(-2.02f))
                        nodes.add(j2.j_2(8.17f, 18.43f, 6.0f, 15.97f, 6.0f, 13.0f))
                        nodes.add(j2.i_2.c)
                        j2.d_2.a(builder, nodes as List<Nothing>, 0, secondFill)
                        icon = builder.b()
                        z0.b_2.g = icon
                    }
                    val colorsLocal = app.theme.ThemeLocals.LocalColors
                    val tint = (composerImpl.j(colorsLocal) as app.theme.ThemeColors).textSecondary
                    // The icon is drawn at 18 with the textSecondary tint, then a medium spacer,
                    // then the label in textPrimary with style m.
                    y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(modifier, 18f), tint, composer, 432, 0)
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, app.theme.SpacingTokens.spacing.medium))
                    val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).m
                    val color = (composerImpl.j(colorsLocal) as app.theme.ThemeColors).textPrimary
                    y5.h2_2.b(label, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
            }
            11 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // The label gets spacing.small through d0.b_2.w and weight l3.s_2.i, with no
                    // color or style passed.
                    val padded = d0.b_2.w(modifier, 0.0f, app.theme.SpacingTokens.spacing.small, 1)
                    val fontWeight = l3.s_2.i
                    y5.h2_2.b(label, padded, 0L, 0L, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0,
                            131036)
                } else {
                    composerImpl.X()
                }
            }
            // Variant 12 reads neither p3 nor a U test, so it draws on every call.
            12 -> run {
                p1 as u.b0_2
                val composer = p2 as Composer
                val colorsLocal = app.theme.ThemeLocals.LocalColors
                val composerImpl = composer as g1.k0_2
                val color = (composerImpl.j(colorsLocal) as app.theme.ThemeColors).overlay.textColor
                val style = h3.s0_2.a((composerImpl.j(y5.j2_2.a) as y5.i2_2).g, 0L, 0L, null, null, 0L, 0L, null, 0, 0,
                        ob.a_2.z(30), null, null, 16646143)
                // end is spacing.large minus 5, so a large of 24 gives 19, passed to d0.b_2.y
                // beside 9f.
                val end = app.theme.SpacingTokens.spacing.large - 5
                val offsetModifier = d0.b_2.s(d0.b_2.y(w1.n_2.b, 9f, 0.0f, end, 0.0f, 10), 0.0f, -0.5f, 1)
                y5.h2_2.b(label, offsetModifier, color, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, null, style, composer, 0, 3072, 57336)
            }
            17 -> run {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // A spacer of spacing.medium comes before the label, which uses headerText and
                    // style l.
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, app.theme.SpacingTokens.spacing.medium))
                    val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                    val color = (composerImpl.j(app.theme.ThemeLocals.LocalColors) as app.theme.ThemeColors).headerText
                    y5.h2_2.b(label, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                } else {
                    composerImpl.X()
                }
            }
        }
    }
}
