package app.sync2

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
            // The other type stands in left-out SyncPullLambdaPending.kt.
            TODO("SyncPullLambda type $type: see SyncPullLambdaPending.kt")
        }
    }
}
