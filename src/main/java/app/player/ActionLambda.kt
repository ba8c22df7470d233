/*
 * Wraps a stored zero-argument action as a one-argument callback whose behaviour depends on an
 * integer kind. The focus kinds cast the argument to FocusState and run the action only while it
 * is focused. The plain kinds ignore the argument and just run the action. The graphics kinds cast
 * the argument to GraphicsLayerScope and turn the action's result into a layer alpha. Kind 15
 * returns the action's result, while the focus, plain and graphics kinds return Unit.
 */
package app.player

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

class ActionLambda(
    private val kind: Int,
    private val action: () -> Any?
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The caller must pass a FocusState for this kind, otherwise the cast throws
                // ClassCastException.
                val focusState = arg as FocusState
                if (focusState.isFocused) {
                    action()
                }
            }
            1 -> action()
            2 -> {
                val focusState = arg as FocusState
                if (focusState.isFocused) {
                    action()
                }
            }
            3 -> {
                val focusState = arg as FocusState
                if (focusState.isFocused) {
                    action()
                }
            }
            4 -> action()
            5 -> action()
            6 -> action()
            7 -> {
                val focusState = arg as FocusState
                if (focusState.isFocused) {
                    action()
                }
            }
            8 -> action()
            9 -> action()
            10 -> {
                val focusState = arg as FocusState
                if (focusState.isFocused) {
                    action()
                }
            }
            // Kinds 11, 12 and 14 stand in left-out ActionLambdaPending.kt: they call minified ktor and
            // Compose semantics internals (ConcurrentMap.b, io.ktor.utils.io.a, e3.b0_2, e3.m_2) that no file declares.
            11, 12, 14 -> TODO("ActionLambda kind $kind: see ActionLambdaPending.kt")
            13 -> action()
            // This is the only branch that gives the action's result back to the caller instead of
            // Unit.
            15 -> return action()
            16 -> {
                val focusState = arg as FocusState
                if (focusState.isFocused) {
                    action()
                }
            }
            17 -> {
                val focusState = arg as FocusState
                if (focusState.isFocused) {
                    action()
                }
            }
            18 -> {
                val focusState = arg as FocusState
                if (focusState.isFocused) {
                    action()
                }
            }
            19 -> {
                val scope = arg as GraphicsLayerScope
                scope.compositingStrategy = CompositingStrategy.Offscreen
                // Example: an action that returns true gives alpha 0f (hidden), and false gives
                // 1f. Offscreen compositing renders the layer to its own buffer, so the alpha
                // applies to the layer as a whole.
                scope.alpha = if (action() as Boolean) 0f else 1f
            }
            else -> {
                val scope = arg as GraphicsLayerScope
                // Any kind not listed above, such as 20, ends up here, and the action must return
                // a Number. For example, a result of 0.5 gives alpha 0.5f.
                scope.alpha = (action() as Number).toFloat()
            }
        }
        return Unit
    }
}
