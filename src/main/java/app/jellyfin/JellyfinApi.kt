/*
 * Maps the client's request kinds onto Jellyfin REST paths, each built as an Endpoint that carries
 * the user id as a userId query parameter, with item ids passed through PathEncoder before they go
 * into the path. The two search methods turn a title query into a searchTerm parameter, or into
 * null when there is nothing to search by.
 */
package app.jellyfin

import app.sync5.ServerTitleQuery
import mediabrowser.ApiClient
import mediabrowser.Endpoint
import mediabrowser.PathEncoder
import okhttp3.OkHttpClient

class JellyfinApi(
    http: OkHttpClient,
    identity: Any?,
) : ApiClient(
    header = "Authorization",
    header2 = "",
    http = http,
    identity = identity
) {
    override val id: String = "jellyfin"
    override val name: String = "Jellyfin"
    override val version: String = "10.9"

    override fun itemRequest(userId: String, itemId: String): Endpoint {
        return Endpoint("/Items/${PathEncoder.encode(itemId)}", mapOf("userId" to userId))
    }

    override fun itemsRequest(userId: String): Endpoint {
        return Endpoint("/Items", mapOf("userId" to userId))
    }

    override fun userViewsRequest(userId: String): Endpoint {
        return Endpoint("/UserViews", mapOf("userId" to userId))
    }

    override fun playedItemRequest(userId: String, itemId: String): Endpoint {
        return Endpoint("/UserPlayedItems/${PathEncoder.encode(itemId)}", mapOf("userId" to userId))
    }

    override fun resumeItemsRequest(userId: String): Endpoint {
        return Endpoint("/UserItems/Resume", mapOf("userId" to userId))
    }

    override fun searchQueryParams(query: ServerTitleQuery): Map<String, String>? {
        // Trimming comes before the emptiness check, so a name of "  Up " searches for "Up", while
        // a null, empty or all-space name gives null.
        val terms = query.name?.trim()?.takeIf(String::isNotEmpty)
        return terms?.let { mapOf("searchTerm" to it) }
    }

    override fun filteredSearchParams(query: ServerTitleQuery): Map<String, String>? {
        val originalTerms = query.originalName?.trim()?.takeIf(String::isNotEmpty)
        // The original name is used only when it differs from the trimmed name ignoring case; a
        // name of "Amelie" with an original name of "amelie" gives null.
        return if (!originalTerms.isNullOrEmpty() && !originalTerms.equals(query.name?.trim(), ignoreCase = true)) {
            mapOf("searchTerm" to originalTerms)
        } else {
            null
        }
    }
}
