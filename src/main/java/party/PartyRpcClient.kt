/*
 * Wraps the watch-party database functions called over PostgREST. Each method builds a JSON
 * parameter object with p_-prefixed keys, calls postgrest.rpc, and decodes the response text with
 * the shared json instance. Most party actions return a PartySnapshot through callRpc.
 */
package party

import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.exception.PostgrestRestException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Calls the watch-party RPC functions through PostgREST. */
class PartyRpcClient(val postgrest: Postgrest) {

    /**
     * toBooleanStrict accepts only the exact text true or false after trimming and throws
     * IllegalArgumentException on anything else.
     */
    suspend fun fetchEnabled(): Boolean =
        postgrest.rpc("watch_party_enabled").data.trim().toBooleanStrict()

    /**
     * toLong throws NumberFormatException if the body is not a plain integer, for example a quoted
     * string or a decimal.
     */
    suspend fun fetchClock(): Long =
        postgrest.rpc("watch_party_clock").data.trim().toLong()

    suspend fun fetchPreview(code: String): PartyPreview {
        val params = buildJsonObject { put("p_code", code) }
        return json.decodeFromString(PartyPreview.serializer(), postgrest.rpc("watch_party_preview", params).data)
    }

    suspend fun callRpc(functionName: String, params: JsonObject): PartySnapshot =
        json.decodeFromString(PartySnapshot.serializer(), postgrest.rpc(functionName, params).data)

    /**
     * Calls [functionName] with `p_profile_index` added. If PostgREST answers
     * with PGRST202, the call is repeated with the caller's [params] as-is.
     */
    suspend fun callWithProfileFallback(
        functionName: String,
        profileIndex: Int?,
        params: JsonObject,
    ): PartySnapshot {
        if (profileIndex == null) return callRpc(functionName, params)
        return try {
            val withProfile = buildJsonObject {
                // Every caller key is copied first, so the p_profile_index added after it wins if
                // params already holds that key.
                params.forEach { (k, v) -> put(k, v) }
                put("p_profile_index", JsonPrimitive(profileIndex))
            }
            callRpc(functionName, withProfile)
        } catch (e: PostgrestRestException) {
            // PGRST202 is PostgREST's code for no function matching the name and argument names.
            // Only that case retries without the profile index; any other error, or a failure of
            // the retry itself, propagates.
            if (e.code != "PGRST202") throw e
            callRpc(functionName, params)
        }
    }

    suspend fun updateWatchParty(
        partyId: String,
        deviceId: String,
        media: PartyMedia?,
        playback: PartyPlayback?,
    ): PartySnapshot {
        val params = buildJsonObject {
            put("p_party_id", partyId)
            put("p_device_id", deviceId)
            // A null media or playback leaves its key out entirely instead of sending JSON null,
            // which is what lets fetchParty ask for the party without changing it.
            media?.let { put("p_media", json.encodeToJsonElement(PartyMedia.serializer(), it)) }
            playback?.let { put("p_playback", json.encodeToJsonElement(PartyPlayback.serializer(), it)) }
        }
        return callRpc("watch_party_update", params)
    }

    /** The party as it stands: an update that changes neither media nor playback. */
    suspend fun fetchParty(partyId: String, deviceId: String): PartySnapshot =
        updateWatchParty(partyId, deviceId, null, null)

    /** Takes [memberId] out of the party (host only). */
    suspend fun removeMember(partyId: String, deviceId: String, memberId: String): PartySnapshot =
        callRpc("watch_party_leave", buildJsonObject {
            put("p_party_id", partyId)
            put("p_device_id", deviceId)
            put("p_member_id", memberId)
        })


    companion object {
        // ignoreUnknownKeys lets responses carry fields the decoded classes do not declare without
        // failing decoding.
        val json = Json { ignoreUnknownKeys = true }

        // Writes the four member keys into a builder the caller owns. Unlike updateWatchParty,
        // every key is written whatever its value.
        fun putMemberParams(builder: JsonObjectBuilder, params: WatchPartyCreateParams) {
            builder.put("p_device_id", params.deviceId)
            builder.put("p_display_name", params.displayName)
            builder.put("p_avatar_url", params.avatarUrl)
            builder.put("p_avatar_color", params.avatarColor)
        }
    }
}
