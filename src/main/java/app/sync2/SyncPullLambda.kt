package app.sync2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Type 0 fetches the profile lock state from Supabase (sync_pull_profile_locks)
 * and returns the raw result.
 */
class SyncPullLambda(
    val type: Int,
    val target: Any
) {
    suspend fun run(): Any? {
        if (type == 0) {
            // With type 0, target must be a DeltaSyncSource, or the cast throws.
            val postgrest = (target as DeltaSyncSource).postgrest
            return postgrest.rpc("sync_pull_profile_locks")
        } else {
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
}
