/*
 * Draws one of two composable bodies, picked by kind, from three constructor values that each
 * branch casts to its own types. invoke receives the composer and an int of change flags. Kind 0
 * builds a full-width modifier and passes d7.a_2.H the item-spacing arrangement and a
 * ScreenContentLambda over the card, text and callback. Every other kind opens a node of rowHeight
 * clipped to the card radius, then fills it with either the logo through gb.cj.b or the company
 * name as text. Both branches call X when U returns false, and cached lambdas from R are rebuilt
 * only when their keys report a change.
 */
package app.library2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.welvelix.WelveLixItem
import app.settings.AppUtils
import app.theme.ColorsLocal
import app.theme.ExtendedColors
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.ui.collections.ScreenContentLambda
import com.sysalin.tv.domain.model.MetaCompany

/**
 * kind selects the branch. first, second and third are read as WelveLixItem, String and Function1
 * for kind 0, and as a nullable a7.g_2, MetaCompany and MutableState otherwise, so a value of the
 * wrong type throws ClassCastException at its cast.
 */
class DialogCardComposable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Unit {
        val kind = this.kind
        val emptyMarker = g1.m_2.a
        val modifierCompanion = w1.n_2.b
        val third = this.third
        val second = this.second
        val first = this.first
        when (kind) {
            0 -> {
                val card = first as WelveLixItem
                val text = second as String
                val callback = third as Function1<*, *>
                val inner = composer as Composer
                val intValue = flags as Int
                // Bits 0 and 4 are masked: flags 16 gives false, while 0, 1 or 17 give true. This
                // result and bit 0 go to U.
                val changed = (intValue and 0x11) != 16
                val bit = intValue and 1
                val composerImpl = inner as g1.k0_2
                if (composerImpl.U(bit, changed)) {
                    val modifier = androidx.compose.foundation.layout.b_2.i(
                        androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0F), 0.0F, 420, 1)
                    val arrangement = d0.i_2.a
                    val arrangementValue = d0.i_2.g(LayoutTokenDefaults.spacing.itemSpacing)
                    // The three f checks are joined with a non-short-circuit or, so every f call
                    // runs each time.
                    val keyChanged = composerImpl.f(card) or composerImpl.f(text) or composerImpl.f(callback)
                    var lambda = composerImpl.R()
                    // The cached lambda is replaced when any key changed or R returns the marker,
                    // and o0 stores the new one.
                    if (keyChanged || lambda === emptyMarker) {
                        lambda = ScreenContentLambda(card, text, callback, 10)
                        composerImpl.o0(lambda)
                    }
                    d7.a_2.H(modifier, null, null, arrangementValue, null, null, false, null,
                        lambda as Function1<*, *>, inner, 6, 494)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            else -> {
                val logo = first as a7.g_2?
                val company = second as MetaCompany
                val state = third as MutableState
                val inner = composer as Composer
                val intValue = flags as Int
                val changed = (intValue and 0x11) != 16
                val bit = intValue and 1
                val composerImpl = inner as g1.k0_2
                if (composerImpl.U(bit, changed)) {
                    val modifier = androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0F)
                    val colors = LayoutTokenDefaults.spacing
                    val modifier1 = x.m_2.g(
                        a2.j_2.b(androidx.compose.foundation.layout.b_2.h(modifier, colors.rowHeight),
                            k0.g_2.b(RadiusDefaults.radii.card)),
                        d2.z_2.d, d2.i0_2.b)
                    val policy = d0.q_2.d(w1.b_2.e, false)
                    val hash = java.lang.Long.hashCode(composerImpl.T)
                    val locals = composerImpl.l()
                    val modifier2 = w1.a_2.c(inner, modifier1)
                    val factory = w2.i_2.b
                    // h0 begins the node. S decides whether k creates it from factory or r0 reuses
                    // it, and the F calls then write the policy, locals, hash and modifier into
                    // it. p(true) closes the node after its children.
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(inner, policy, w2.i_2.f)
                    g1.h_2.F(inner, locals, w2.i_2.e)
                    g1.h_2.F(inner, hash, w2.i_2.g)
                    g1.h_2.y(inner, w2.i_2.h)
                    g1.h_2.F(inner, modifier2, w2.i_2.d)
                    // The logo branch runs only when logo is non-null and state holds false. For
                    // example, a logo with state true falls through to the name text.
                    if (logo != null && !(state.value as Boolean)) {
                        composerImpl.d0(1253578694)
                        val name = company.name
                        val modifier3 = d0.b_2.v(
                            androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0F), 14, 10)
                        // The callback depends only on state, so it is rebuilt only when f reports
                        // that state changed.
                        val stateChanged = composerImpl.f(state)
                        var lambda = composerImpl.R()
                        if (stateChanged || lambda === emptyMarker) {
                            lambda = AppUtils(21, state)
                            composerImpl.o0(lambda)
                        }
                        gb.cj.b(logo, name, modifier3, null, null, null, null, lambda as Function1<*, *>,
                            null, u2.l_2.b, 0.0F, inner, 384, 6, 31480)
                        composerImpl.p(false)
                    } else {
                        // Each branch opens its group with its own int key and closes it with
                        // p(false) before the node's p(true).
                        composerImpl.d0(1253996884)
                        val name = company.name
                        val typeKey = y5.j2_2.a
                        val composerImpl1 = inner as g1.k0_2
                        val textStyle = (composerImpl1.j(typeKey) as y5.i2_2).m
                        val color = (composerImpl1.j(ColorsLocal.extendedColors) as ExtendedColors).textColor
                        // The name is padded horizontally by the spacing token's
                        // horizontalPadding, colored with extendedColors.textColor and styled with
                        // field m of the value read through typeKey.
                        y5.h2_2.b(name, d0.b_2.w(modifierCompanion, colors.horizontalPadding, 0.0F, 2), color, 0L,
                            null, null, 0L, null, 0L, 2, false, 1, 0, null, textStyle, inner, 0, 3120, 55288)
                        composerImpl.p(false)
                    }
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
        }
    }
}
