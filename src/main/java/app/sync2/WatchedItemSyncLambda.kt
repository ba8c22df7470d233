/*
 * Packages three watched-item Postgrest RPCs (delete, delta pull and push) as suspend lambdas that
 * send their request only when invoked, so callers can run or repeat them later.
 */
package app.sync2

import com.sysalin.tv.data.remote.supabase.SupabaseWatchedItemEvent
import dd.JsonObject
import io.github.jan.supabase.postgrest.result.PostgrestResult

internal fun WatchedItemsSyncRepository.deleteWatchedItemsCall(params: JsonObject): suspend () -> PostgrestResult = {
    postgrest.rpc("sync_delete_watched_items", params)
}

/**
 * This is the only call here that decodes its response, into a list of watched-item events; the
 * other two return the raw result.
 */
internal fun WatchedItemsSyncRepository.pullWatchedItemsDeltaCall(params: JsonObject): suspend () -> List<SupabaseWatchedItemEvent> = {
    postgrest.rpc("sync_pull_watched_items_delta", params).decodeList<SupabaseWatchedItemEvent>()
}

internal fun WatchedItemsSyncRepository.pushWatchedItemsCall(params: JsonObject): suspend () -> PostgrestResult = {
    postgrest.rpc("sync_push_watched_items", params)
}
