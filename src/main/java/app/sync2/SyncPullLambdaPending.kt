// Only a frame for the non-zero type of app.sync2.SyncPullLambda (SyncPullLambda.kt) moved aside unchanged: it works
// minified text-field internals (w0.b1, w0.t_2, w0.q_2, w0.p_2, h3.r0_2) that no file of the build declares (see
// leftout.txt); the class and function lines around it are only a frame.
package app.sync2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class SyncPullLambda(
    val type: Int,
    val target: Any
) {
    suspend fun run(): Any? {
            val field = target as w0.b1
            field.s()
            val pair = w0.b1.a(field)
            // A null pair skips straight to setting B.
            if (pair != null) {
                val text = pair.component1() as String
                val range = (pair.component2() as h3.r0_2).a
                val handler = field.j
                if (handler != null) {
                    val impl = handler as w0.t_2
                    // Nothing to do for empty text or a collapsed range
                    if (!(text.isEmpty() || h3.r0_2.c(range))) {
                        // Suspends until the block finishes on impl.a's context.
                        @Suppress("UNCHECKED_CAST")
                        withContext(
                            impl.a,
                            w0.q_2(impl, w0.p_2(range, text, null, impl), null) as suspend CoroutineScope.() -> Any?
                        )
                    }
                }
            }
            // Set on every non-zero path, whether or not the handler ran.
            field.B = true
            return Unit
    }
}
