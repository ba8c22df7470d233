package app.sync5

import mediabrowser.ApiClient

// Runs ApiClient.fetchRange for the given key, start and count on a server session.
internal class RangeFetchLambda(private val key: String, private val start: Int, private val count: Int) {
    /**
     * A client that is not an ApiClient throws ClassCastException.
     */
    suspend operator fun invoke(client: MediaServerClient, session: ServerSession): Any? = (client as ApiClient).fetchRange(session, key, start, count)
}
