package com.sysalin.tv.core.server

import android.content.Context
import fi.iki.elonen.NanoHTTPD
import java.net.URL
import kotlinx.serialization.json.Json
import stream.badge.StreamBadgeParser
import stream.badge.StreamBadgeRules
import stream.badge.StreamBadgeSettings

/**
 * Local setup server for stream badges: a phone on the same network opens its page and sends the
 * URL of a badge source, which the TV fetches, parses and adds to its badge rules ([onImport]), or
 * clears the imported badges ([onClear]). Both callbacks get the whole new settings; the page
 * shows the rules of the settings [currentState] reads.
 */
class StreamBadgeConfigServer private constructor(
    port: Int,
    private val onImport: (Any?) -> Unit,
    private val currentState: () -> Any?,
    private val onClear: (Any?) -> Unit,
) : NanoHTTPD(port) {

    private val settings: StreamBadgeSettings get() = currentState() as StreamBadgeSettings

    override fun serve(session: IHTTPSession): Response = when {
        session.method == Method.GET && session.uri == "/" ->
            newFixedLengthResponse(Response.Status.OK, "text/html", PAGE)
        session.method == Method.GET && session.uri == "/api/state" ->
            newFixedLengthResponse(Response.Status.OK, "application/json", Json.encodeToString(StreamBadgeRules.serializer(), settings.rules))
        session.method == Method.POST && session.uri == "/api/import" -> {
            val files = HashMap<String, String>()
            try {
                session.parseBody(files)
                val url = files["postData"].orEmpty().trim()
                val source = URL(url)
                require(source.protocol == "http" || source.protocol == "https") { "unsupported URL" }
                val group = StreamBadgeParser.parse(url, source.readText())
                val current = settings
                onImport(current.copy(rules = current.rules.withImport(group)))
                newFixedLengthResponse(Response.Status.OK, "text/plain", "imported ${group.filters.size} badges")
            } catch (e: Exception) {
                newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.message ?: "import failed")
            }
        }
        session.method == Method.POST && session.uri == "/api/clear" -> {
            onClear(settings.copy(rules = StreamBadgeRules()))
            newFixedLengthResponse(Response.Status.OK, "text/plain", "cleared")
        }
        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found")
    }

    companion object {
        private const val FIRST_PORT = 8775

        /** Starts on the first free port of a small range; null when none could be bound. */
        fun startOnAvailablePort(
            onImport: (Any?) -> Unit,
            currentState: () -> Any?,
            @Suppress("UNUSED_PARAMETER") context: Context,
            onClear: (Any?) -> Unit,
        ): StreamBadgeConfigServer? = startOnFreePort(FIRST_PORT) { StreamBadgeConfigServer(it, onImport, currentState, onClear) }

        private val PAGE = """
            <!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"><title>Stream badges</title></head>
            <body><h3>Stream badges</h3><p id="state"></p><input id="u" placeholder="Badge source URL" style="width:100%"><br>
            <button id="imp">Import</button> <button id="clr">Clear badges</button><p id="s"></p>
            <script>
            function load(){fetch('/api/state').then(r=>r.text()).then(t=>{document.getElementById('state').textContent=t});}
            function post(p,b){fetch(p,{method:'POST',body:b}).then(r=>r.text()).then(t=>{document.getElementById('s').textContent=t;load();});}
            document.getElementById('imp').onclick=function(){post('/api/import',document.getElementById('u').value)};
            document.getElementById('clr').onclick=function(){post('/api/clear','')};
            load();
            </script></body></html>
        """.trimIndent()
    }
}
