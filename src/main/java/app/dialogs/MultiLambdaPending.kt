// Only a frame for cases of app.dialogs.MultiLambda (MultiLambda.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dialogs

import b2.t_2
import c2.b_2
import d2.v0_2
import e3.b0_2
import e3.d0_2
import theme.ThemeConfig
import u.j_2
import u.r0_2
import u.s_2
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.ui.focus.FocusRequester
import app.ui.profile.BackgroundSource
import app.ui.profile.CatalogBackgroundSource
import ui.ContentOffset
import app.ui.profile.CustomUrlBackgroundSource
import ui.Easings
import app.animation.d_2
import app.animation.v1_2
import w2.k2_2

internal fun MultiLambda.invokePending(p1: Any?, p2: Any?): Any? {
    return when (kind) {
        9 -> { (p0 as t_2).d(FocusRequester.c); Unit }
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
            val fadeIn: EnterTransition = r0_2.d(d_2.n(240, 0, null, 6), 2)
            val slideInSpec: v1_2 = d_2.n(320, 0, Easings.enter, 2)
            val enter: EnterTransition = fadeIn.a(r0_2.k(ContentOffset(scope, 0), slideInSpec))
            val settings = ThemeConfig.instance.settings
            val fadeOut: ExitTransition = r0_2.e(d_2.n(180, 0, null, 6), 2)
            val slideOutSpec: v1_2 = d_2.n(240, 0, null, 6)
            j_2.c(enter, fadeOut.a(r0_2.n(ContentOffset(scope, 1), slideOutSpec)))
        }
        16 -> {
            p0 as s_2
            j_2.c(r0_2.d(d_2.n(320, 0, null, 6), 2), r0_2.e(d_2.n(240, 0, null, 6), 2))
        }
        19 -> { b0_2.f(p0 as d0_2); Unit }
        else -> Unit
    }
}
