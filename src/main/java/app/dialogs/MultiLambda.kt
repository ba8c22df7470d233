package app.dialogs

import b2.a0
import b2.t_2
import c2.b_2
import d2.v0_2
import e3.b0_2
import e3.d0_2
import theme.ThemeConfig
import u.j_2
import u.r0_2
import u.s_2
import u.w0_2
import u.x0
import app.ui.profile.BackgroundSource
import app.ui.profile.CatalogBackgroundSource
import ui.ContentOffset
import app.ui.profile.CustomUrlBackgroundSource
import ui.Easings
import app.animation.d_2
import app.animation.v1_2
import w2.k2_2

/**
 * The behaviour is fixed by kind at construction; any kind above 28 takes the else branch and only
 * checks for a Long.
 */
class MultiLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * Each branch casts p0 first, so a wrong argument type fails with ClassCastException; only
     * kind 17 returns something other than Unit.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> { b0_2.g(p0 as d0_2, 0); Unit }
        1 -> { b0_2.g(p0 as d0_2, 0); Unit }
        2 -> { b0_2.g(p0 as d0_2, 0); Unit }
        3 -> { b0_2.g(p0 as d0_2, 0); Unit }
        4 -> { b0_2.g(p0 as d0_2, 0); Unit }
        5 -> { b0_2.g(p0 as d0_2, 0); Unit }
        6 -> { b0_2.g(p0 as d0_2, 0); Unit }
        7 -> { b0_2.g(p0 as d0_2, 0); Unit }
        8 -> { b0_2.g(p0 as d0_2, 0); Unit }
        9 -> { (p0 as t_2).d(a0.c); Unit }
        10 -> { b0_2.g(p0 as d0_2, 0); Unit }
        11 -> { p0 as Long; Unit }
        12 -> { p0 as d0_2?; Unit }
        // Kinds 13 and 14 never return normally: null gives the NullPointerException, any node
        // gives the ClassCastException.
        13 -> {
            val node = p0 as k2_2?
            if (node == null) {
                throw NullPointerException("null cannot be cast to non-null type androidx.compose.material3.internal.ParentSemanticsNode")
            }
            // the node can never be a ParentSemanticsNode
            throw ClassCastException()
        }
        14 -> {
            val node = p0 as k2_2?
            if (node == null) {
                throw NullPointerException("null cannot be cast to non-null type androidx.compose.material3.internal.ParentSemanticsNode")
            }
            throw ClassCastException()
        }
        15 -> {
            val scope = p0 as s_2
            // Enter fades over 240 while sliding over 320 with Easings.enter; exit fades over 180
            // and slides over 240.
            val fadeIn: w0_2 = r0_2.d(d_2.n(240, 0, null, 6), 2)
            val slideInSpec: v1_2 = d_2.n(320, 0, Easings.enter, 2)
            val enter: w0_2 = fadeIn.a(r0_2.k(ContentOffset(scope, 0), slideInSpec))
            val settings = ThemeConfig.instance.settings
            val fadeOut: x0 = r0_2.e(d_2.n(180, 0, null, 6), 2)
            val slideOutSpec: v1_2 = d_2.n(240, 0, null, 6)
            j_2.c(enter, fadeOut.a(r0_2.n(ContentOffset(scope, 1), slideOutSpec)))
        }
        16 -> {
            p0 as s_2
            j_2.c(r0_2.d(d_2.n(320, 0, null, 6), 2), r0_2.e(d_2.n(240, 0, null, 6), 2))
        }
        // The prefix keeps the two source types apart, e.g. id 5 gives "catalog:5"; a null source
        // gives a null key.
        17 -> when (val source = p0 as BackgroundSource?) {
            is CatalogBackgroundSource -> "catalog:" + source.background.id
            is CustomUrlBackgroundSource -> "custom:" + source.url
            null -> null
        }
        18 -> { b0_2.g(p0 as d0_2, 0); Unit }
        19 -> { b0_2.f(p0 as d0_2); Unit }
        20 -> { (p0 as v0_2).b(0f); Unit }
        21 -> { (p0 as v0_2).h(1); Unit }
        22 -> { b0_2.g(p0 as d0_2, 0); Unit }
        23 -> { p0 as Long; Unit }
        24 -> { p0 as b_2?; Unit }
        25 -> { p0 as Long; Unit }
        26 -> { p0 as b_2?; Unit }
        27 -> { p0 as Long; Unit }
        28 -> { p0 as Long; Unit }
        else -> { p0 as Long; Unit }
    }
}
