/*
 * Draws a cast member's avatar inside a depth-styled card. A full-size shaped box with the CAST
 * card-depth surface centres one child, which is either the supplied avatar image or a coloured
 * tile showing the name's initial. The highlight state chooses the surface colour. One
 * ColorPainter built from that colour is cached and passed three times to the image call.
 */
package app.ui.detail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.MetaCastMember
import app.settings.cj
import java.util.Locale
import app.theme.ColorsLocal
import app.ui2.CardDepthModifiers

/**
 * Fields are captured once and read on every invocation. isHighlighted must hold a Boolean, and
 * castMember's name is read only when avatarImage is null.
 */
class CastAvatarContent(
    @JvmField val style: CardDepthStyle,
    @JvmField val avatarImage: a7.g_2?,
    @JvmField val isHighlighted: MutableState,
    @JvmField val castMember: MetaCastMember,
    @JvmField val textStyle: h3.s0_2
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(cardScope: Any?, composer: Any?, changed: Any?): Any {
        val composerRef = composer as Composer
        val changedFlags = changed as Int
        val composerImpl = composerRef as g1.k0_2
        // With changed = 16, U receives 0 and false. Whenever U returns false, the else branch
        // calls X and nothing is laid out.
        if (composerImpl.U(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            val base = w1.n_2.b
            val filled = androidx.compose.foundation.layout.b_2.d(base, 1.0f)
            val shape = k0.g_2.a
            // The shape from k0.g_2.a is applied both through a2.j_2.b and as cardDepth's own
            // shape argument, together with the CAST surface, the caller's style and 0.0f.
            val cardModifier = CardDepthModifiers.cardDepth(a2.j_2.b(filled, shape), shape, CardDepthSurface.CAST, style, 0.0f)
            val center = w1.b_2.e
            val measurePolicy = d0.q_2.d(center, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materialized = w1.a_2.c(composerRef, cardModifier)
            val nodeFactory = w2.i_2.b
            // The outer box node is either created with nodeFactory or reused with r0, depending
            // on S. Its measure policy, local map, key hash and modifier are then set in that
            // order, and the inner box repeats the same sequence.
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composerRef, measurePolicy, setMeasurePolicy)
            val setLocalMap = w2.i_2.e
            g1.h_2.F(composerRef, localMap, setLocalMap)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composerRef, compositeKeyHash, setKeyHash)
            val applyKeyHash = w2.i_2.h
            g1.h_2.y(composerRef, applyKeyHash)
            val setModifier = w2.i_2.d
            g1.h_2.F(composerRef, materialized, setModifier)
            val surfaceColor: Long
            // Highlighted cards take scheme colour q, and all others take colour e. Each branch
            // opens its own group with a different d0 key, and both close with p(false).
            if (isHighlighted.value as Boolean) {
                composerImpl.d0(680346638)
                val colors = ColorsLocal.colors
                surfaceColor = ((composerRef as g1.k0_2).j(colors) as jb.SchemeColors).q
            } else {
                composerImpl.d0(680347885)
                val colors = ColorsLocal.colors
                surfaceColor = ((composerRef as g1.k0_2).j(colors) as jb.SchemeColors).e
            }
            composerImpl.p(false)
            // The painter is rebuilt only when surfaceColor differs from the stored value or the
            // slot reads back as g1.m_2.a. Toggling the highlight therefore swaps the painter,
            // while an unchanged colour reuses the same instance.
            val colorChanged = composerImpl.e(surfaceColor)
            var cached = composerImpl.R()
            if (colorChanged || cached === g1.m_2.a) {
                cached = ColorPainter(Color(surfaceColor))
                composerImpl.o0(cached)
            }
            val painter = cached as ColorPainter
            val image = avatarImage
            if (image != null) {
                composerImpl.d0(-383837275)
                // The same cached painter fills all three painter positions, so each of them shows
                // the surface colour.
                cj.b(
                    image, null, androidx.compose.foundation.layout.b_2.d(base, 1.0f), painter, painter, painter, null,
                    null, null, u2.l_2.a, 0.0f, composerRef, 299440, 6, 31680
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-383430059)
                // Without an image, a full-size inner box takes surfaceColor as its background and
                // centres the initial text.
                val background = x.m_2.g(androidx.compose.foundation.layout.b_2.d(base, 1.0f), surfaceColor, d2.i0_2.b)
                val initialPolicy = d0.q_2.d(center, false)
                val initialKeyHash = composerImpl.T.hashCode()
                val initialLocalMap = composerImpl.l()
                val initialModifier = w1.a_2.c(composerRef, background)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composerRef, initialPolicy, setMeasurePolicy)
                g1.h_2.F(composerRef, initialLocalMap, setLocalMap)
                m9.a5_2.y(initialKeyHash, composerRef, setKeyHash, composerRef, applyKeyHash)
                g1.h_2.F(composerRef, initialModifier, setModifier)
                // First letter of the cast member's name as a placeholder avatar
                val initial = castMember.name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?"
                val colors = ColorsLocal.colors
                // A name of "robert" shows "R", and an empty name shows "?". Locale.ROOT keeps
                // upper-casing the same under any device locale, so "i" always becomes "I". The
                // text uses scheme colour l and the captured textStyle.
                y5.h2_2.b(
                    initial, null, ((composerRef as g1.k0_2).j(colors) as jb.SchemeColors).l, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, textStyle, composerRef, 0, 0, 65530
                )
                // The first call closes the inner box and the second closes the else-branch group.
                // The outer box is closed after the branch.
                composerImpl.p(true)
                composerImpl.p(false)
            }
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
        return Unit
    }
}
