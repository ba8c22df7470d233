package com.sysalin.tv.core.server

import android.content.Context
import fi.iki.elonen.NanoHTTPD
import java.io.IOException

/**
 * Local setup server for stream badges: a phone on the same network opens its page, sends the URL
 * of a badge source to import ([onImport]) or clears the imported badges ([onClear]); the page
 * shows the TV's current badge state.
 */
class StreamBadgeConfigServer private constructor(
    port: Int,
    private val onImport: (String) -> Unit,
    private val currentState: () -> Any?,
    private val onClear: () -> Unit,
) : NanoHTTPD(port) {

    override fun serve(session: IHTTPSession): Response = when {
        session.method == Method.GET && session.uri == "/" ->
            newFixedLengthResponse(Response.Status.OK, "text/html", PAGE)
        session.method == Method.GET && session.uri == "/api/state" ->
            newFixedLengthResponse(Response.Status.OK, "text/plain", currentState()?.toString().orEmpty())
        session.method == Method.POST && session.uri == "/api/import" -> {
            val files = HashMap<String, String>()
            try {
                session.parseBody(files)
                val url = files["postData"].orEmpty().trim()
                if (url.isEmpty()) {
                    newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "source URL missing")
                } else {
                    onImport(url)
                    newFixedLengthResponse(Response.Status.OK, "text/plain", "imported")
                }
            } catch (e: Exception) {
                newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "invalid body")
            }
        }
        session.method == Method.POST && session.uri == "/api/clear" -> {
            onClear()
            newFixedLengthResponse(Response.Status.OK, "text/plain", "cleared")
        }
        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found")
    }

    companion object {
        private const val FIRST_PORT = 8775
        private const val PORT_COUNT = 10

        /** Starts on the first free port of a small range; null when none could be bound. */
        fun startOnAvailablePort(
            onImport: (String) -> Unit,
            currentState: () -> Any?,
            @Suppress("UNUSED_PARAMETER") context: Context,
            onClear: () -> Unit,
        ): StreamBadgeConfigServer? {
            for (port in FIRST_PORT until FIRST_PORT + PORT_COUNT) {
                val server = StreamBadgeConfigServer(port, onImport, currentState, onClear)
                try {
                    server.start(SOCKET_READ_TIMEOUT, false)
                    return server
                } catch (_: IOException) {
                }
            }
            return null
        }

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
