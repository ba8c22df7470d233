/*
 * Serves a one-page editor for the stream-name formatter on a local port. GET / returns the page.
 * GET /api/settings returns the current settings next to DEFAULTS. POST /api/settings merges the
 * posted fields into the current settings and passes the result to onSave. The server keeps no
 * state: every request calls currentSettings again and casts its result to
 * BellebexFormatterSettings, so that supplier must return that type.
 */
package com.sysalin.tv.core.server

import android.content.Context
import com.sysalin.tv.domain.model.BellebexStreamPreferences
import fi.iki.elonen.NanoHTTPD
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * Local setup server for the debrid stream-name formatter: a phone on the same network opens its
 * page, reads the current templates and stream preferences with their defaults, edits them and
 * sends them to the TV, which keeps them through [onSave].
 */
class BellebexFormatterConfigServer private constructor(
    port: Int,
    private val currentSettings: () -> Any?,
    private val onSave: (Any?) -> Any?,
) : NanoHTTPD(port) {

    /**
     * Routes on method and exact URI together; any other request gets a plain-text 404.
     */
    override fun serve(session: IHTTPSession): Response = when {
        session.method == Method.GET && session.uri == "/" ->
            newFixedLengthResponse(Response.Status.OK, "text/html", PAGE)
        session.method == Method.GET && session.uri == "/api/settings" -> {
            // The defaults are sent with every read, so the page's Defaults button can fill them
            // in without another request.
            val response = BellebexFormatterSettingsResponse(currentSettings() as BellebexFormatterSettings, DEFAULTS)
            // Preferences are encoded with kotlinx.serialization and parsed back into an org.json
            // object, so they nest as an object and not as a quoted string.
            val body = JSONObject().put("settings", toJson(response.settings)).put("defaults", toJson(response.defaults))
            newFixedLengthResponse(Response.Status.OK, "application/json", body.toString())
        }
        session.method == Method.POST && session.uri == "/api/settings" -> {
            // NanoHTTPD puts a body that is not a form under "postData" in this map.
            val files = HashMap<String, String>()
            try {
                session.parseBody(files)
                // A missing or empty body gives "", which JSONObject rejects, so the request ends
                // in 400.
                val posted = JSONObject(files["postData"].orEmpty())
                // A field the page leaves out keeps its current value. The page sends only the two
                // templates, so the preferences normally come from current.
                val current = currentSettings() as BellebexFormatterSettings
                // A field the page leaves out keeps its current value.
                onSave(
                    BellebexFormatterSettings(
                        posted.optString("nameTemplate", current.nameTemplate),
                        posted.optString("descriptionTemplate", current.descriptionTemplate),
                        posted.optJSONObject("streamPreferences")
                            ?.let { json.decodeFromString(BellebexStreamPreferences.serializer(), it.toString()) }
                            ?: current.streamPreferences,
                    ),
                )
                // Replies "saved" whatever onSave returns.
                newFixedLengthResponse(Response.Status.OK, "text/plain", "saved")
            } catch (e: Exception) {
                // Any exception from body parsing, preference decoding or onSave ends here with
                // 400.
                newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "invalid body")
            }
        }
        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found")
    }

    companion object {
        /**
         * startOnFreePort tries 8795 through 8804.
         */
        private const val FIRST_PORT = 8795
        /**
         * Empty templates and default-constructed preferences.
         */
        private val DEFAULTS = BellebexFormatterSettings("", "", BellebexStreamPreferences())
        /**
         * ignoreUnknownKeys lets posted preferences carry fields the class lacks without failing
         * the decode.
         */
        private val json = Json { ignoreUnknownKeys = true }

        private fun toJson(settings: BellebexFormatterSettings) = JSONObject()
            .put("nameTemplate", settings.nameTemplate)
            .put("descriptionTemplate", settings.descriptionTemplate)
            .put("streamPreferences", JSONObject(json.encodeToString(BellebexStreamPreferences.serializer(), settings.streamPreferences)))

        /** Starts on the first free port of a small range; null when none could be bound. */
        fun startOnAvailablePort(
            currentSettings: () -> Any?,
            onSave: (Any?) -> Any?,
            @Suppress("UNUSED_PARAMETER") context: Context,
            // The page's wordmark (BellebexFormatterServerAction 3), whose bytes no file holds: not served.
            @Suppress("UNUSED_PARAMETER") assetBytes: () -> Any?,
        ): BellebexFormatterConfigServer? = startOnFreePort(FIRST_PORT) { BellebexFormatterConfigServer(it, currentSettings, onSave) }

        /**
         * The page posts its JSON without a Content-Type header, and the handler reads it as raw
         * postData.
         */
        private val PAGE = """
            <!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"><title>Stream name formatter</title></head>
            <body><h3>Stream name template</h3><textarea id="n" style="width:100%"></textarea>
            <h3>Stream description template</h3><textarea id="d" style="width:100%"></textarea><br>
            <button id="send">Send to TV</button> <button id="reset">Defaults</button><p id="s"></p>
            <script>
            var defaults;
            fetch('/api/settings').then(r=>r.json()).then(j=>{defaults=j.defaults;document.getElementById('n').value=j.settings.nameTemplate;document.getElementById('d').value=j.settings.descriptionTemplate;});
            document.getElementById('reset').onclick=function(){document.getElementById('n').value=defaults.nameTemplate;document.getElementById('d').value=defaults.descriptionTemplate;};
            document.getElementById('send').onclick=function(){fetch('/api/settings',{method:'POST',body:JSON.stringify({nameTemplate:document.getElementById('n').value,descriptionTemplate:document.getElementById('d').value})})
              .then(r=>r.text()).then(t=>{document.getElementById('s').textContent=t});};
            </script></body></html>
        """.trimIndent()
    }
}
