/*
 * Draws an icon whose tint follows isActive inside a node whose modifier comes from b_2.n with
 * 38f; the icon's own modifier uses 20f. When the flag is true, the highlight color from
 * ColorsLocal is chosen, otherwise mutedText. Either one is combined with iconAlpha through
 * d2.z_2.b before being handed to y5.m0_2.b with icon and contentDescription.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.theme.ColorScheme
import app.theme.ColorsLocal

class TitleCardContent(
    val iconAlpha: Float,
    val icon: j2.e_2,
    val contentDescription: String,
    val isActive: MutableState<*>,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(item: ColumnScope, composer: Composer, changed: Int) {
        // As with other content lambdas here, changed 16 makes skip false and 17 makes it true; U
        // decides between the body and X.
        val skip = (changed and 17) != 16
        val composerImpl = composer as g1.k0_2
        if (composerImpl.U(changed and 1, skip)) {
            val modifier = w1.n_2.b
            val modifierN = androidx.compose.foundation.layout.b_2.n(modifier, 38f)
            val measurePolicyD = d0.q_2.d(w1.b_2.e, false)
            val iHashCode = composerImpl.T.hashCode()
            val compositionLocalMapL = composerImpl.l()
            val modifierC = w1.a_2.c(composer, modifierN)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(w2.i_2.b)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, measurePolicyD, w2.i_2.f)
            g1.h_2.F(composer, compositionLocalMapL, w2.i_2.e)
            g1.h_2.F(composer, iHashCode, w2.i_2.g)
            g1.h_2.y(composer, w2.i_2.h)
            g1.h_2.F(composer, modifierC, w2.i_2.d)
            // Icon tint depends on the state flag and is faded by the given alpha.
            val color: Long
            // isActive is typed MutableState<*>, so its value has to be cast, and any value that
            // is not a Boolean makes the cast throw.
            if (isActive.value as Boolean) {
                // Each branch calls d0 with its own key, and the single p(false) after the if
                // pairs with whichever branch ran.
                composerImpl.d0(-643329466)
                color = composerImpl.j(ColorsLocal).highlight
            } else {
                composerImpl.d0(-643328408)
                color = composerImpl.j(ColorsLocal).mutedText
            }
            composerImpl.p(false)
            val tint = d2.z_2.b(color, iconAlpha)
            val iconModifier = androidx.compose.foundation.layout.b_2.n(modifier, 20f)
            y5.m0_2.b(icon, contentDescription, iconModifier, tint, composer, 384, 0)
            // Closes the node opened with h0 above, after the icon has been emitted into it.
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
    }
}
