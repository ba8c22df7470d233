package com.sysalin.tv.core.server

import android.content.Context
import fi.iki.elonen.NanoHTTPD

/**
 * Local setup server for custom posters: a phone on the same network opens its page, edits the
 * poster URL pattern and sends it to the TV, which stores it through [onSave].
 */
class CustomPosterConfigServer private constructor(
    port: Int,
    private val onSave: (String) -> Unit,
    private val currentPattern: () -> Any?,
) : NanoHTTPD(port) {

    override fun serve(session: IHTTPSession): Response = when {
        session.method == Method.GET && session.uri == "/" ->
            newFixedLengthResponse(Response.Status.OK, "text/html", PAGE)
        session.method == Method.GET && session.uri == "/api/pattern" ->
            newFixedLengthResponse(Response.Status.OK, "text/plain", currentPattern()?.toString().orEmpty())
        session.method == Method.POST && session.uri == "/api/pattern" -> {
            val files = HashMap<String, String>()
            try {
                session.parseBody(files)
                onSave(files["postData"].orEmpty().trim())
                newFixedLengthResponse(Response.Status.OK, "text/plain", "saved")
            } catch (e: Exception) {
                newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "invalid body")
            }
        }
        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found")
    }

    companion object {
        private const val FIRST_PORT = 8785

        /** Starts on the first free port of a small range; null when none could be bound. */
        fun startOnAvailablePort(
            onSave: (String) -> Unit,
            currentPattern: () -> Any?,
            @Suppress("UNUSED_PARAMETER") context: Context,
        ): CustomPosterConfigServer? = startOnFreePort(FIRST_PORT) { CustomPosterConfigServer(it, onSave, currentPattern) }

        private val PAGE = """
            <!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"><title>Custom posters</title></head>
            <body><h3>Custom poster URL pattern</h3><input id="p" style="width:100%"><br><button id="send">Send to TV</button><p id="s"></p>
            <script>
            fetch('/api/pattern').then(r=>r.text()).then(t=>{document.getElementById('p').value=t});
            document.getElementById('send').onclick=function(){fetch('/api/pattern',{method:'POST',body:document.getElementById('p').value})
              .then(r=>r.text()).then(t=>{document.getElementById('s').textContent=t});};
            </script></body></html>
        """.trimIndent()
    }
}
