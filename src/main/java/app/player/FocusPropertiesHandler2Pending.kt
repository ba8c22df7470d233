// Only a frame for kind 12 of app.player.FocusPropertiesHandler2 (FocusPropertiesHandler2.kt) moved aside unchanged: it
// wraps its handler in app.graphics.DispatchLambda, which is left out (see leftout.txt); the function and when lines
// are only a frame.
package app.player

import androidx.compose.ui.focus.FocusRequester
import app.graphics.DispatchLambda
import b2.t_2

internal fun invokePending(target: FocusRequester?, p1: Any?) {
    when (12) {
            // Passes e a kind-14 handler, which returns target, wrapped in DispatchLambda.
            12 -> (p1 as t_2).e(DispatchLambda(FocusPropertiesHandler2(target, 14), 1))
    }
}
