/*
 * Applies per-index semantics or focus tracking: variant 0 marks an item selected when its index
 * equals the target; the other variant writes the index into a shared integer state on focus.
 */
package app.ui.detail

import b2.i0_2
import b2.j0_2
import e3.b0_2
import e3.d0_2
import g1.o1_2

internal class SemanticsStateLambda(
    private val index: Int,
    private val target: Any?,
    private val variant: Int,
) : Function1<Any?, Unit> {

    override fun invoke(scope: Any?) {
        when (variant) {
            0 -> {
                val s = scope as d0_2
                b0_2.g(s, 4)
                // A null target selects nothing; index 3 with target 3 passes true, and with
                // target 5 passes false.
                val selectedIndex = target as Int?
                b0_2.h(s, selectedIndex != null && index == selectedIndex)
            }
            else -> {
                val focusState = scope as i0_2
                val currentIndex = target as o1_2
                // Remembers this index once it gains focus.
                if ((focusState as j0_2).b()) {
                    if (currentIndex.h() != index) {
                        currentIndex.i(index)
                    }
                }
            }
        }
    }
}
