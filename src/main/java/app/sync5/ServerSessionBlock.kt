package app.sync5

import kotlin.coroutines.Continuation
import mediabrowser.ApiClient

/**
 * A block run on a server session for [item]; [kind] 1, the only one built, lists the item's media
 * sources.
 */
class ServerSessionBlock(
    private val item: ServerItemId,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (MediaServerClient, ServerSession) -> List<ServerMediaSource> {

    override suspend fun invoke(client: MediaServerClient, session: ServerSession): List<ServerMediaSource> = when (kind) {
        1 -> (client as ApiClient).mediaSources(session, item.itemId)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
