/*
 * Runs one of two media-server sync RPCs through the repository's PostgREST client with the given
 * payload.
 */
package app.sync2

import dd.JsonObject

class MediaServerSyncLambda(
    private val mode: Int,
    private val service: MediaServerSyncRepository,
    private val payload: JsonObject,
) {
    suspend fun invoke(): Any {
        // Mode 0 selects the pull function, and any other value selects the push.
        val functionName = when (mode) {
            0 -> "sync_pull_media_servers"
            else -> "sync_push_media_servers"
        }
        return service.postgrest.rpc(functionName, payload)
    }
}
