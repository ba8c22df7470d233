/*
 * Lambda body for a constraints-aware box that emits one layout node and then renders a list of
 * rows inside it. It reads the available width from the scope and compares it with maxWidth to
 * pick the outer modifier. It then walks the entries of rows in order and hands each one to a
 * renderer chosen by its kind.
 */
package app.util2

import androidx.compose.runtime.Composer
import g1.k0_2
import h3.s0_2
import nd.ErrorMessage
import rd.ChipKinds
import rd.OtherChipKinds

/**
 * Both Function6 fields share one signature, so either can render a row. maxWidth serves both as
 * the threshold for the modifier choice and as the width passed to every row.
 */
class BoxConstraintsLambda(
    val maxWidth: Float,
    val rows: ErrorMessage,
    val rowContent: Function6<String, ErrorMessage, t3.f_2, s0_2, Composer?, Int, Unit>,
    val text: String,
    val style: s0_2,
    val otherRowContent: Function6<String, ErrorMessage, t3.f_2, s0_2, Composer?, Int, Unit>
) : Function3<d0.x_2, Composer?, Int, Unit> {
    override fun invoke(constraintsScope: d0.x_2, composer: Composer?, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            // The scope bit is filled in, as 4 or 2 from the composer's check, only when the
            // caller leaves both bits of mask 6 clear.
            dirty = dirty or (if ((composer as k0_2).f(constraintsScope)) 4 else 2)
        }
        // Example: changed 18 keeps dirty at 18, so the body is skipped only if G() also returns
        // true; any other masked value runs the body.
        if (((dirty and 19) == 18) && (composer as k0_2).G()) {
            composer.X()
        } else {
            val availableWidth = constraintsScope.b()
            val width = maxWidth
            // When the box is not wider than maxWidth, keep the fixed width and scroll instead
            val needsScroll = t3.f_2.b(availableWidth, width) <= 0
            val composerImpl = composer as k0_2
            composerImpl.d0(-1342602089)
            val modifierCompanion = w1.n_2.b
            // Both branches start from the same modifier companion; only the first applies the
            // fixed width.
            val outerModifier = if (needsScroll) {
                androidx.compose.foundation.layout.b_2.m(
                    x.m_2.s(modifierCompanion, x.m_2.r(composerImpl), false),
                    width
                )
            } else {
                androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0f)
            }
            composerImpl.p(false)
            val measurePolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composerImpl, 0)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materializedModifier = w1.a_2.c(composerImpl, outerModifier)
            val nodeFactory = w2.i_2.b
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composerImpl, measurePolicy, w2.i_2.f)
            g1.h_2.F(composerImpl, localMap, w2.i_2.e)
            val setCompositeKeyHash = w2.i_2.g
            if (composerImpl.S || composerImpl.R() != compositeKeyHash) {
                androidx.recyclerview.widget.c_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            g1.h_2.F(composerImpl, materializedModifier, w2.i_2.d)
            // This group stays open across the whole loop and is closed by the p(false) after it.
            // Each branch inside opens and closes its own keyed group, the empty else branch
            // included, so the nesting matches for every entry.
            composerImpl.d0(-1525570245)
            for (e in rows.a()) {
                when (e.a) {
                    ChipKinds.c -> {
                        composerImpl.d0(-395680056)
                        rowContent.invoke(text, e, t3.f_2(width), style, composerImpl, 0)
                        composerImpl.p(false)
                    }
                    ChipKinds.d -> {
                        composerImpl.d0(-395677787)
                        otherRowContent.invoke(text, e, t3.f_2(width), style, composerImpl, 0)
                        composerImpl.p(false)
                    }
                    OtherChipKinds.b -> {
                        composerImpl.d0(-395675250)
                        AppHelpers.DividerLine(null, 0L, 0.0f, composerImpl, 0, 7)
                        composerImpl.p(false)
                    }
                    else -> {
                        composerImpl.d0(619003333)
                        composerImpl.p(false)
                    }
                }
            }
            composerImpl.p(false)
            composerImpl.p(true)
        }
    }
}
