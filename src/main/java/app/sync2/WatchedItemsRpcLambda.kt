/*
 * Runs one of two watched-item remote procedures chosen by index, sharing one parameter object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import kotlinx.serialization.json.JsonObject
import kotlin.reflect.typeOf

class WatchedItemsRpcLambda(val client: WatchedItemsSyncRepository, val params: JsonObject, val caseIndex: Int) {

    suspend operator fun invoke(): Any? = when (caseIndex) {
        // Index 0 decodes the response data as a Long, while any other index returns the raw
        // result of the pull call.
        0 -> client.postgrest.rpc("sync_get_watched_items_delta_cursor", params).run {
            postgrest.serializer.decode<Long>(typeOf<Long>(), data)
        }

        else -> client.postgrest.rpc("sync_pull_watched_items", params)
    }
}
