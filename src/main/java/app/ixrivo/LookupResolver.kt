package app.ixrivo

import app.privavia.HttpMethod2
import app.privavia.IxrivoHelpers
import app.tracking.SyncResult
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import kotlinx.serialization.json.Json

/**
 * Sends [IxrivoSyncProvider]'s batches to the Ixrivo history: watched items with their watch time
 * (POST /sync/history) and references taken out of it (POST /sync/history/remove). A refused batch
 * throws Ixrivo's reason.
 */
class LookupResolver(private val apiClient: ApiClientContext) {
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    suspend fun pushAdds(media: List<TrackingMediaReference>): SyncResult =
        push("/sync/history/remove", serializeWatchlist(media, json), media.size)

    suspend fun pushRemoves(items: List<TrackingHistoryItem>): SyncResult =
        push("/sync/history", serializeWithProgress(items, json), items.size)

    private suspend fun push(path: String, body: String, count: Int): SyncResult {
        val response = apiClient.execute(IxrivoApiRequest(HttpMethod2.POST, path, body = body), null)
        if (response.status !in 200..299) throw IxrivoHelpers.toRequestException(response, json)
        return SyncResult(pushed = count)
    }
}
