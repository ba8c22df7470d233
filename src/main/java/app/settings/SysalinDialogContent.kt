/*
 * Lays out dialog content inside a column scope. An outer full-width node whose modifier is built
 * from verticalPadding holds a weighted inner node containing a list driven by listState, followed
 * by a button row built from ButtonRowContent. Each node is opened with h0, then k or r0. Its
 * measure policy, locals, hash and modifier are then set, and it is closed with p(true), so the
 * open and close calls must stay paired in this order. The list content lambda is kept across
 * recompositions and rebuilt only when a compared input changes.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import java.util.ArrayList

import theme.Dimens
import widgets.ButtonRowContent

class SysalinDialogContent(
    val verticalPadding: Float,
    val listState: f0.i0_2,
    val items: ArrayList<Any>,
    val selectedItem: u1.r_2,
    val selectedIndex: Int,
    val count: Int?,
    val focusRequester: FocusRequester,
    val onItemClick: Function1<Any, Unit>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(cardScope: ColumnScope, composer: Composer, changed: Int) {
        // skip is false only when bits 0 and 4 of changed read exactly 16. For example, 16 gives
        // false and 17 gives true. The body runs when U returns true for that pair, otherwise X is
        // called.
        val skip = (changed and 17) != 16
        val composerImpl = composer as g1.k0_2
        if (composerImpl.U(changed and 1, skip)) {
            val rowModifier = w1.n_2.b
            val verticalSidePadding = androidx.compose.foundation.layout.b_2.i(
                androidx.compose.foundation.layout.b_2.f(rowModifier, 1f), 0f, verticalPadding, 1
            )
            val row = d0.y_2.a(
                d0.i_2.g(14f),
                w1.b_2.m,
                composer,
                6
            )
            // The composer's hash and locals are captured before h0 opens the node, then written
            // afterwards with the other node properties.
            val hash = composerImpl.T.hashCode()
            val scopeCurrent = composerImpl.l()
            val outer = w1.a_2.c(composer, verticalSidePadding)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(w2.i_2.b)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, row, w2.i_2.f)
            g1.h_2.F(composer, scopeCurrent, w2.i_2.e)
            g1.h_2.F(composer, hash, w2.i_2.g)
            g1.h_2.y(composer, w2.i_2.h)
            g1.h_2.F(composer, outer, w2.i_2.d)
            var columnModifier = androidx.compose.foundation.layout.b_2.f(rowModifier, 1f)
            if (!(1f > 0f)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            columnModifier = columnModifier.d(d0.c1_2(1f.coerceAtMost(Float.MAX_VALUE), false))
            val column = d0.q_2.d(w1.b_2.a, false)
            val scopeCurrent2 = composerImpl.T.hashCode()
            val scopeCurrentInner = composerImpl.l()
            val outerInner = w1.a_2.c(composer, columnModifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(w2.i_2.b)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, column, w2.i_2.f)
            g1.h_2.F(composer, scopeCurrentInner, w2.i_2.e)
            m9.a5_2.y(scopeCurrent2, composer, w2.i_2.g, composer, w2.i_2.h)
            g1.h_2.F(composer, outerInner, w2.i_2.d)
            val sidePadding = Dimens.current
            val flingBehavior = d0.i_2.g(sidePadding.listSpacing)
            val afterPadding = d0.b_2.c(0f, sidePadding.listPadding, 1)
            // Each input is compared against the composer and the results are OR-ed together.
            // focusRequester is passed to OptionListContent but never compared, so a new
            // focusRequester alone leaves the old lambda in place.
            val itemsHash = composerImpl.h(items)
            val selectedHash = composerImpl.f(selectedItem) or itemsHash
            val indexHash = composerImpl.d(selectedIndex) or selectedHash
            val countHash = composerImpl.f(count) or indexHash
            // Reuse the remembered list content unless one of its inputs changed.
            var cachedFocusLambda = composerImpl.R()
            if (countHash || cachedFocusLambda === g1.m_2.a) {
                cachedFocusLambda = OptionListContent(items, selectedItem, selectedIndex, focusRequester, count, 1)
                composerImpl.o0(cachedFocusLambda)
            }
            @Suppress("UNCHECKED_CAST")
            val focusLambda = cachedFocusLambda as Function1<Any, Unit>
            d7.a_2.H(
                null,
                listState,
                afterPadding,
                flingBehavior,
                null,
                null,
                false,
                null,
                focusLambda,
                composer,
                0,
                489
            )
            // Closing the inner node here places the button row after it, inside the outer node,
            // which the second p(true) then closes.
            composerImpl.p(true)
            DialogButtons.buttonRow(
                null,
                q1.y_2.d(
                    -619843901,
                    ButtonRowContent(selectedItem, onItemClick, items, 14),
                    composer
                ),
                composer,
                48,
                1
            )
            composerImpl.p(true)
        } else {
            // When U returns false, nothing in the body is emitted and X is called instead.
            composerImpl.X()
        }
    }
}
