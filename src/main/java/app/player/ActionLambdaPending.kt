// Only a frame for kinds 11, 12 and 14 of app.player.ActionLambda (ActionLambda.kt) moved aside unchanged: they call
// minified ktor and Compose semantics internals that no file of src or stubs declares; the class and when lines are only a frame.
package app.player

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import io.ktor.util.collections.ConcurrentMap

internal class ActionLambdaPending(private val kind: Int, private val action: () -> Any?) {
    fun invokePending(arg: Any?): Any? {
        when (kind) {
            11 -> return ConcurrentMap.b(arg, action)
            12 -> return io.ktor.utils.io.a(action, arg as Throwable)
            14 -> {
                val receiver = arg as SemanticsPropertyReceiver
                e3.b0_2.c(receiver) {
                    action()
                    true
                }
                // Also registers an accessibility action under e3.m_2.c whose handler does nothing
                // but report success.
                receiver[e3.m_2.c] = AccessibilityAction(null) { true }
            }
        }
        return Unit
    }
}
