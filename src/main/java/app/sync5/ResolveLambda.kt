package app.sync5

import mediabrowser.ApiClient

/**
 * Suspend lambda that hands a session and the owner's server id to [ApiClient].
 * [variant] 0 calls [ApiClient.lookupToken]; any other value calls [ApiClient.refreshToken].
 */
internal class ResolveLambda(
    private val owner: ServerCredentials,
    private val variant: Int,
) : suspend (MediaServerClient, ServerSession) -> Any? {

    override suspend fun invoke(server: MediaServerClient, session: ServerSession): Any? {
        val serverId = owner.serverId
        // The cast throws ClassCastException unless the passed state is an ApiClient.
        val client = server as ApiClient
        return when (variant) {
            // Only 0 selects lookup; every other variant, negatives included, refreshes the token.
            0 -> client.lookupToken(session, serverId)
            else -> client.refreshToken(session, serverId)
        }
    }
}
