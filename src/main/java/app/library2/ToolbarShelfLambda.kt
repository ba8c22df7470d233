/*
 * For kind 0, treats owner as LibraryViewModel and draws a y5.h1_2.a button whose click dispatches
 * code 20 on it. The button's enabled flag follows welveLix.isRefreshing in state, and its colors
 * are the color scheme's container and content colors. The button content is ServerRowContent(0,
 * state), wrapped by q1.y_2.d with a fixed key.
 */
package app.library2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.library.LibraryActionDispatcher
import app.theme.ColorScheme
import app.theme.ColorsLocal

class ToolbarShelfLambda(
    val kind: Int,
    val owner: androidx.lifecycle.b1,
    val state: MutableState<*>,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?): Unit {
        val kind = this.kind
        val state = this.state
        val owner = this.owner
        when (kind) {
            0 -> {
                val viewModel = owner as LibraryViewModel
                val composer = first as Composer
                val intValue = second as Int
                // Only the low two bits count: flags 2 gives false, while 0, 1 or 3 give true.
                // This result and bit 0 go to U, which decides between drawing the button and
                // calling X.
                val changed = (intValue and 3) != 2
                val bit = intValue and 1
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(bit, changed)) {
                    val hasChanged = composerImpl.h(viewModel)
                    var lambda = composerImpl.R()
                    // The click callback is cached through R and rebuilt only when h reports that
                    // viewModel changed or R returns the marker.
                    if (hasChanged || lambda === g1.m_2.a) {
                        lambda = LibraryActionDispatcher(viewModel, 20)
                        composerImpl.o0(lambda)
                    }
                    val onClick = lambda as Function0<*>
                    // The button is disabled while the cloud library reports a running sync.
                    val enabled = !(state.value as LibraryUiState).welveLix.isRefreshing
                    val colors = y5.f_2.a
                    val local = ColorsLocal.colorScheme
                    y5.h1_2.a(onClick, null, enabled, null, null,
                        y5.f_2.b(composerImpl.j(local).containerColor,
                            composerImpl.j(local).contentColor, 0L, 0L, 0L, 0L, composer, 252),
                        null, null, q1.y_2.d(-157019505, ServerRowContent(0, state), composer),
                        composer, 0, 384, 3958)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            // Kind 1 (the server shelves' focus restore) stands in left-out ToolbarShelfLambdaPending.kt: it needs
            // members CatalogViewModel does not hold.
            else -> TODO("ToolbarShelfLambda kind $kind: see ToolbarShelfLambdaPending.kt")
        }
    }
}
