/*
 * Lays out the post-play trailer column: after the composer setup for the column node, a spacer
 * modified by padding, then RatingIcons.ActionButton, whose label comes from the item's trailer
 * state and whose modifier carries a remembered FocusPropertiesHandler. That handler shares
 * shownState, offsetAnim and alphaAnim with item, and the column is ended by composer.p(true) only
 * after the button.
 */
package app.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.R

/** The post-play trailer column: a spacer, then the trailer button labelled by its playing or countdown state. */
class PostPlayTrailerContent(
    val padding: Float,
    val item: SkipMarkerState,
    val painter: AsyncImagePainter,
    val onClick: () -> Unit,
    val scaleAnim: FocusRequester,
    val shownState: MutableState<Boolean>,
    val offsetAnim: FocusRequester,
    val alphaAnim: FocusRequester,
    val insetsState: State<*>,
) : Function3<u.b0_2, Composer, Int, Unit> {
    override fun invoke(
        p1: u.b0_2,
        p2: Composer,
        p3: Int,
    ) {
        val composer = p2 as g1.k0_2
        val columnPolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.j, p2, 0)
        val compositeKeyHash = composer.T.hashCode()
        val localMap = composer.l()
        val base = w1.n_2.b
        val modifier = w1.a_2.c(p2, base)
        val factory = w2.i_2.b
        composer.h0()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.r0()
        }
        g1.h_2.F(p2, columnPolicy, w2.i_2.f)
        g1.h_2.F(p2, localMap, w2.i_2.e)
        g1.h_2.F(p2, compositeKeyHash, w2.i_2.g)
        g1.h_2.y(p2, w2.i_2.h)
        g1.h_2.F(p2, modifier, w2.i_2.d)
        d0.b_2.f(p2, androidx.compose.foundation.layout.b_2.q(base, padding))
        // Label priority: a playing trailer wins even when a countdown is also set, a countdown
        // shows only when it is non-null, and otherwise the plain trailer label is used.
        val isActive = item.isTrailerPlaying
        val skipIntent = item.trailerCountdown
        val text = if (isActive) {
            m9.a5_2.h(composer, -200666042, R.string.player_post_play_trailer_playing, p2, false)
        } else if (skipIntent != null) {
            // For trailerCountdown = 5 the countdown string resource is formatted with 5 as its
            // only argument; each of the three branches passes its own integer key.
            composer.d0(-200662782)
            val countdownText = a.a_2.U(R.string.player_post_play_trailer_countdown, arrayOf<Any?>(skipIntent), p2)
            composer.p(false)
            countdownText
        } else {
            m9.a5_2.h(composer, -200658562, R.string.player_post_play_trailer, p2, false)
        }
        // The button modifier is built from the c field of the insets value read now, not from
        // padding.
        val modifierLambda = androidx.compose.foundation.layout.b_2.q(base, (insetsState.value as t3.f_2).c)
        // A new FocusPropertiesHandler is built only when one of these four captured values
        // changed or the remembered value is still g1.m_2.a; otherwise the one from composer.R()
        // is reused, so the handler keeps the current item and requesters.
        val changed = composer.f(shownState) or composer.f(offsetAnim) or composer.f(item) or composer.f(alphaAnim)
        var result = composer.R()
        if (changed || result === g1.m_2.a) {
            val handler = FocusPropertiesHandler(offsetAnim, item, alphaAnim, shownState, 3)
            composer.o0(handler)
            result = handler
        }
        @Suppress("UNCHECKED_CAST")
        val buttonModifier = b2.d_2.b(modifierLambda, result as (Any?) -> Unit)
        RatingIcons.ActionButton(text, painter, false, onClick, null, scaleAnim, buttonModifier, p2, 448, 16)
        composer.p(true)
    }
}
