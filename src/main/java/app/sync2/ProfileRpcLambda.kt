/*
 * Calls one of three Postgrest remote procedures on the repository's client, chosen by variant and
 * passing the same JSON params.
 */
package app.sync2

import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.serialization.json.JsonObject

internal class ProfileRpcLambda(
    private val variant: Int,
    private val repository: ProfileRepository,
    private val params: JsonObject,
) {
    suspend operator fun invoke(): Any? {
        val postgrest = repository.postgrest
        // Variant 0 picks the setup-copy procedure, 1 the blob pull, and any other value the blob
        // push.
        return when (variant) {
            0 -> postgrest.rpc("sync_copy_profile_setup", params)
            1 -> postgrest.rpc("sync_pull_profile_settings_blob", params)
            else -> postgrest.rpc("sync_push_profile_settings_blob", params)
        }
    }
}
