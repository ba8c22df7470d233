// Stand-in for the account backend (its auth, PostgREST table and RPC endpoints), a small local NanoHTTPD server: sign-in is a plain stand-in that knows only the accounts it is given (none: everyone stays signed out), a TV sign-in session is approved only by a test's own call (as a phone on the link page would), sync RPCs and tables keep what they are sent (pushed addons become the addons table's rows, a profile setup copy copies the kept settings blob), and no membership is granted (its RPC answers null) unless a test's own call sets an answer in rpcAnswers.
package backend

import fi.iki.elonen.NanoHTTPD
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves on [host]:[port] (0 picks a free port); the app reaches it through its self-hosted
 * backend setting ("server_configuration" backend_url = [baseUrl]). [accounts] maps e-mail to
 * password. Every RPC call is kept in [calls] as (name, JSON body), a copy-on-write list that tests
 * read while the server thread appends.
 */
class LocalBackend(private val accounts: Map<String, String>, host: String, port: Int = 0) : NanoHTTPD(host, port) {
    val baseUrl: String get() = "http://$hostname:$listeningPort"
    val calls: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

    /** Answers a test sets for an RPC by name (none by default). */
    val rpcAnswers: MutableMap<String, String> = Collections.synchronizedMap(HashMap())

    /** How many of the next calls of an RPC, by name, fail with a server error (none by default). */
    val rpcFailures: MutableMap<String, Int> = Collections.synchronizedMap(HashMap())

    private val accessTokens = HashMap<String, String>()
    private val refreshTokens = HashMap<String, String>()
    private val tables = HashMap<String, MutableList<JSONObject>>()
    private val rpcValues = HashMap<String, String>()
    private val settingsBlobs = HashMap<Int, JSONObject>()

    /** TV sign-in sessions by code: the device's nonce, the short code, the account that approved it (null while pending). */
    private val tvLogins = HashMap<String, Triple<String, String, String?>>()

    /** Ends the TV sign-in session shown as [userCode], as its lifetime running out would. */
    @Synchronized
    fun expireTvLogin(userCode: String): Boolean = tvLogins.entries.removeIf { it.value.second == userCode }

    /** What a signed-in phone does on the link page: approves the session shown as [userCode] for [email], one of [accounts]. */
    @Synchronized
    fun approveTvLogin(userCode: String, email: String): Boolean {
        val code = tvLogins.entries.firstOrNull { it.value.second == userCode }?.key ?: return false
        if (accounts[email] == null) return false
        tvLogins[code] = tvLogins.getValue(code).copy(third = email)
        return true
    }

    @Synchronized
    override fun serve(session: IHTTPSession): Response {
        val body = readBody(session)
        val path = session.uri.trimEnd('/')
        val user = session.headers["authorization"]?.removePrefix("Bearer ")?.let(accessTokens::get)
        return when {
            path == "/auth/v1/token" -> token(session.parms["grant_type"], JSONObject(body.ifBlank { "{}" }))
            path == "/auth/v1/user" -> user?.let { json(200, userJson(it).toString()) } ?: error(401, "invalid JWT")
            path == "/auth/v1/logout" -> newFixedLengthResponse(Response.Status.NO_CONTENT, "application/json", "")
            path.startsWith("/rest/v1/rpc/") && path.endsWith("_tv_login_session") -> tvLogin(path.substringAfterLast('/'), JSONObject(body.ifBlank { "{}" }))
            user == null -> error(401, "JWT expected")
            path.startsWith("/rest/v1/rpc/") -> rpc(path.removePrefix("/rest/v1/rpc/"), body, user)
            path.startsWith("/rest/v1/") -> table(session, path.removePrefix("/rest/v1/"), body)
            else -> error(404, "not found")
        }
    }

    private fun token(grant: String?, request: JSONObject): Response {
        val email = when (grant) {
            "password" -> request.optString("email").takeIf { accounts[it] != null && accounts[it] == request.optString("password") }
            "refresh_token" -> refreshTokens.remove(request.optString("refresh_token"))
            else -> null
        } ?: return json(400, """{"error":"invalid_grant","error_description":"Invalid login credentials"}""")
        return json(200, session(email).toString())
    }

    /** A new session of [email]: its access and refresh tokens, and its user. */
    private fun session(email: String): JSONObject {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = email
        refreshTokens[refresh] = email
        return JSONObject().put("access_token", access).put("token_type", "bearer").put("expires_in", 3600)
            .put("refresh_token", refresh).put("user", userJson(email))
    }

    /**
     * TV sign-in: create_tv_login_session opens a session for the device's nonce (a six-character short code, 10
     * minutes, polled every 2 s); poll_tv_login_session answers pending until it is approved, then the account's
     * session once (status approved), and expired for a code or nonce it doesn't hold.
     */
    private fun tvLogin(name: String, params: JSONObject): Response {
        calls.add(name to params.toString())
        if (name == "create_tv_login_session") {
            val code = UUID.randomUUID().toString()
            val userCode = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
            tvLogins[code] = Triple(params.optString("p_nonce"), userCode, null)
            return json(200, JSONObject().put("code", code).put("user_code", userCode).put("expires_in", 600).put("interval", 2).toString())
        }
        val code = params.optString("p_code")
        val login = tvLogins[code]?.takeIf { it.first == params.optString("p_nonce") } ?: return json(200, """{"status":"expired"}""")
        val email = login.third ?: return json(200, """{"status":"pending"}""")
        tvLogins.remove(code)
        return json(200, session(email).put("status", "approved").toString())
    }

    private fun userJson(email: String) = JSONObject().put("id", UUID.nameUUIDFromBytes(email.toByteArray()).toString())
        .put("aud", "authenticated").put("email", email)

    /**
     * Pulls and cursors answer what was pushed (else nothing, cursor 0; a pull answers the rows of
     * the push's one array parameter, as the library pull answers its pushed items, and the media-server
     * pull one row holding the pushed list); other calls are kept. A profile's pushed addons become the
     * account's rows of the addons table for that profile, as the addon pull reads them. Profile settings blobs are kept
     * per profile, and the setup copy copies the source's blob onto the target.
     */
    private fun rpc(name: String, body: String, user: String): Response {
        calls.add(name to body)
        val failures = rpcFailures[name] ?: 0
        if (failures > 0) {
            rpcFailures[name] = failures - 1
            return error(500, "unavailable")
        }
        val params = JSONObject(body.ifBlank { "{}" })
        return when {
            name in rpcAnswers -> json(200, rpcAnswers.getValue(name))
            name == "sync_push_profile_settings_blob" -> {
                settingsBlobs[params.optInt("p_profile_id")] = params.getJSONObject("p_settings_json")
                json(200, "null")
            }
            name == "sync_push_addons" -> {
                val userId = userJson(user).getString("id")
                val profileId = params.optInt("p_profile_id")
                val rows = tables.getOrPut("addons") { ArrayList() }
                rows.removeAll { it.optString("user_id") == userId && it.optInt("profile_id") == profileId }
                val pushed = params.optJSONArray("p_addons") ?: JSONArray()
                for (i in 0 until pushed.length()) rows.add(JSONObject(pushed.getJSONObject(i).toString()).put("user_id", userId).put("profile_id", profileId))
                json(200, "null")
            }
            name == "sync_pull_profile_settings_blob" -> json(200, JSONArray().apply {
                val id = params.optInt("p_profile_id")
                settingsBlobs[id]?.let { put(JSONObject().put("profile_id", id).put("settings_json", it)) }
            }.toString())
            name == "sync_copy_profile_setup" -> {
                val source = params.optInt("p_source_profile_id")
                val target = params.optInt("p_target_profile_id")
                val blob = settingsBlobs[source]?.takeIf { params.optBoolean("p_copy_tv") }
                blob?.let { settingsBlobs[target] = JSONObject(it.toString()) }
                json(200, JSONArray().put(JSONObject().put("source_profile_id", source).put("target_profile_id", target)
                    .put("tv_status", if (blob != null) "copied" else "unchanged")
                    .put("provider_credentials_status", if (params.optBoolean("p_copy_provider_credentials")) "source_missing" else "unchanged")).toString())
            }
            name.endsWith("_delta_cursor") -> json(200, "0")
            name == "sync_pull_library_items" -> json(200, rpcValues["sync_push_library_items"]?.let { JSONObject(it).optJSONArray("p_items")?.toString() } ?: "[]")
            name == "sync_pull_media_servers" -> json(200, rpcValues["sync_push_media_servers"]?.let { JSONArray().put(JSONObject().put("servers_json", JSONObject(it).optJSONArray("p_servers_json"))).toString() } ?: "[]")
            name.startsWith("sync_pull_") -> json(200, rpcValues[name.replace("sync_pull_", "sync_push_")]?.let { pushed ->
                JSONObject(pushed).let { body -> body.keys().asSequence().mapNotNull(body::optJSONArray).singleOrNull()?.toString() } ?: pushed
            } ?: "[]")
            name.startsWith("verify_") -> json(200, "false")
            else -> {
                rpcValues[name] = body
                json(200, "null")
            }
        }
    }

    /** Rows of [name]: GET and DELETE filter by the query's "column=eq.value" pairs; POST adds rows. */
    private fun table(session: IHTTPSession, name: String, body: String): Response {
        val rows = tables.getOrPut(name) { ArrayList() }
        val filters = session.parms.filterValues { it.startsWith("eq.") }.mapValues { it.value.removePrefix("eq.") }
        val matching = rows.filter { row -> filters.all { (column, value) -> row.opt(column)?.toString() == value } }
        return when (session.method) {
            Method.POST -> {
                val added = if (body.trimStart().startsWith("[")) JSONArray(body) else JSONArray().put(JSONObject(body))
                for (i in 0 until added.length()) rows.add(added.getJSONObject(i))
                json(201, added.toString())
            }
            Method.DELETE -> {
                rows.removeAll(matching.toSet())
                json(200, JSONArray(matching).toString())
            }
            else -> json(200, JSONArray(matching).toString())
        }
    }

    private fun readBody(session: IHTTPSession): String {
        val length = session.headers["content-length"]?.toIntOrNull() ?: return ""
        val bytes = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = session.inputStream.read(bytes, read, length - read)
            if (n < 0) break
            read += n
        }
        return String(bytes, 0, read, Charsets.UTF_8)
    }

    private fun error(code: Int, message: String) = json(code, JSONObject().put("message", message).toString())

    private fun json(code: Int, text: String): Response =
        newFixedLengthResponse(Response.Status.lookup(code), "application/json", text)
}
