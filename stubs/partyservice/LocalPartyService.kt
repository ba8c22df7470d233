// Stand-in for the watch-party service of the app's backend (its PostgREST RPCs watch_party_*): a local NanoHTTPD server that keeps parties in memory, reached through the self-hosted backend setting ("server_configuration" backend_url). Realtime broadcast is not served.
package partyservice

import fi.iki.elonen.NanoHTTPD
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.UUID

/**
 * Answers POST [baseUrl]/rest/v1/rpc/{function} for the watch-party functions: enabled, clock,
 * create, preview, join, update, heartbeat, leave, end and set_host_only. A member is a device id;
 * the creating device hosts. Errors come back as {"error": code} with the codes the app reads
 * (party_not_found, party_full, party_ended, not_member, removed).
 */
class LocalPartyService(host: String, port: Int = 0, private val maxMembers: Int = 3) : NanoHTTPD(host, port) {

    private class Member(val id: String, val displayName: String, val avatarUrl: String?, val avatarColor: String?)

    private class Party(val id: String, val code: String, var hostId: String, var media: JsonElement) {
        val members = LinkedHashMap<String, Member>()
        val removed = HashSet<String>()
        var playback: JsonElement = JsonNull
        var hostOnly = false
        var ended = false
    }

    private val parties = LinkedHashMap<String, Party>()

    val baseUrl: String get() = "http://$hostname:$listeningPort"

    override fun serve(session: IHTTPSession): Response {
        val function = session.uri.trim('/').removePrefix("rest/v1/rpc/")
        val files = HashMap<String, String>()
        runCatching { session.parseBody(files) }
        // A missing body, or one that is not a JSON object, becomes empty params in this stub,
        // unlike PostgREST, which answers a body it cannot parse as JSON with a 400 error.
        val params = files["postData"]?.let { runCatching { Json.parseToJsonElement(it).jsonObject }.getOrNull() } ?: JsonObject(emptyMap())
        val answer = synchronized(parties) { call(function, params) } ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", """{"code":"PGRST202"}""")
        return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString())
    }

    private fun call(function: String, params: JsonObject): JsonElement? {
        val device = params.text("p_device_id")
        return when (function) {
            "watch_party_enabled" -> Json.parseToJsonElement("true")
            "watch_party_clock" -> Json.parseToJsonElement(System.currentTimeMillis().toString())
            "watch_party_create" -> {
                val member = member(params) ?: return error("not_member")
                var code: String
                do code = (1..6).map { CODE_CHARS.random() }.joinToString("") while (parties.values.any { it.code == code })
                val party = Party(UUID.randomUUID().toString(), code, member.id, params["p_media"] ?: JsonNull)
                party.members[member.id] = member
                parties[party.id] = party
                snapshot(party, member.id)
            }
            "watch_party_preview" -> {
                val party = byCode(params) ?: return error("party_not_found")
                if (party.ended) return error("party_ended")
                buildJsonObject {
                    put("media", party.media)
                    party.members[party.hostId]?.let { put("host", member(it)) }
                    put("members", party.members.size)
                    put("max_members", maxMembers)
                    put("error", JsonNull)
                }
            }
            "watch_party_join" -> {
                val party = byCode(params) ?: return error("party_not_found")
                val member = member(params) ?: return error("not_member")
                when {
                    party.ended -> error("party_ended")
                    member.id in party.removed -> error("removed")
                    member.id !in party.members && party.members.size >= maxMembers -> error("party_full")
                    else -> {
                        party.members[member.id] = member
                        snapshot(party, member.id)
                    }
                }
            }
            else -> {
                val party = parties[params.text("p_party_id")] ?: return if (function.startsWith("watch_party_")) error("party_not_found") else null
                if (party.ended) return error("party_ended")
                if (device == null || device !in party.members) return error("not_member")
                val isHost = device == party.hostId
                when (function) {
                    "watch_party_heartbeat" -> snapshot(party, device)
                    "watch_party_update" -> {
                        if (party.hostOnly && !isHost && (params["p_media"] != null || params["p_playback"] != null)) return snapshot(party, device)
                        params["p_media"]?.let { party.media = it }
                        params["p_playback"]?.let { party.playback = it }
                        snapshot(party, device)
                    }
                    "watch_party_leave" -> {
                        val target = params.text("p_member_id") ?: device
                        // Only the host takes another member out.
                        if (target != device && !isHost) return snapshot(party, device)
                        party.members.remove(target)
                        if (target != device) party.removed += target
                        if (party.members.isEmpty()) party.ended = true
                        else if (target == party.hostId) party.hostId = party.members.keys.first()
                        if (target == device) buildJsonObject { put("ok", true) } else snapshot(party, device)
                    }
                    "watch_party_end" -> {
                        // Only the host ends the party; a member's end is refused.
                        if (!isHost) return error("not_host")
                        party.ended = true
                        buildJsonObject { put("ok", true) }
                    }
                    "watch_party_set_host_only" -> {
                        if (isHost) party.hostOnly = params["p_host_only"]?.jsonPrimitive?.boolean ?: party.hostOnly
                        snapshot(party, device)
                    }
                    else -> null
                }
            }
        }
    }

    private fun byCode(params: JsonObject): Party? {
        val code = params.text("p_code")?.trim()?.uppercase() ?: return null
        return parties.values.firstOrNull { it.code == code }
    }

    private fun member(params: JsonObject): Member? {
        val id = params.text("p_device_id")?.takeIf { it.isNotBlank() } ?: return null
        val name = params.text("p_display_name")?.takeIf { it.isNotBlank() } ?: id
        return Member(id, name, params.text("p_avatar_url"), params.text("p_avatar_color"))
    }

    private fun member(member: Member) = buildJsonObject {
        put("id", member.id)
        put("display_name", member.displayName)
        put("avatar_url", member.avatarUrl)
        put("avatar_color", member.avatarColor)
    }

    private fun snapshot(party: Party, memberId: String) = buildJsonObject {
        put("party", buildJsonObject {
            put("id", party.id)
            put("code", party.code)
            put("host_member_id", party.hostId)
            put("host_only", party.hostOnly)
            put("media", party.media)
            put("playback", party.playback)
            put("max_members", maxMembers)
        })
        put("members", buildJsonArray { party.members.values.forEach { add(member(it)) } })
        put("member_id", memberId)
        put("server_time_ms", System.currentTimeMillis())
    }

    private fun error(code: String) = buildJsonObject { put("error", code) }

    private fun JsonObject.text(key: String): String? = (this[key] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull

    private companion object {
        const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    }
}
