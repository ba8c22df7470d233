package com.sysalin.tv.core.server

import fi.iki.elonen.NanoHTTPD
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Local config server of the addon screen: a phone on the same network opens its page, edits the
 * installed addons' URL list and sends it; the TV shows the change ([PendingAddonChange]) for the
 * user to confirm or reject, and the phone polls the change's status.
 */
class AddonConfigServer private constructor(
    port: Int,
    private val currentUrls: () -> List<String>,
    private val onChangeProposed: (PendingAddonChange) -> Unit,
) : NanoHTTPD(port) {
    private val changeStatus = ConcurrentHashMap<String, String>()

    fun confirmChange(changeId: String) {
        changeStatus.replace(changeId, "confirmed")
    }

    fun rejectChange(changeId: String) {
        changeStatus.replace(changeId, "rejected")
    }

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        return when {
            session.method == Method.GET && uri == "/" -> newFixedLengthResponse(Response.Status.OK, "text/html", PAGE)
            session.method == Method.GET && uri == "/api/state" -> json(JSONObject().put("addons", JSONArray(currentUrls())))
            session.method == Method.POST && uri == "/api/addons" -> proposeChange(session)
            session.method == Method.GET && uri.startsWith("/api/changes/") -> {
                val status = changeStatus[uri.removePrefix("/api/changes/")]
                if (status == null) json(JSONObject().put("error", "unknown change"), Response.Status.NOT_FOUND)
                else json(JSONObject().put("status", status))
            }
            else -> json(JSONObject().put("error", "not found"), Response.Status.NOT_FOUND)
        }
    }

    private fun proposeChange(session: IHTTPSession): Response {
        val files = HashMap<String, String>()
        val body = try {
            session.parseBody(files)
            JSONObject(files["postData"].orEmpty())
        } catch (e: Exception) {
            return json(JSONObject().put("error", "invalid body"), Response.Status.BAD_REQUEST)
        }
        val array = body.optJSONArray("urls") ?: return json(JSONObject().put("error", "urls missing"), Response.Status.BAD_REQUEST)
        val urls = (0 until array.length()).map { array.optString(it).trim() }.filter { it.isNotEmpty() }.distinct()
        val changeId = UUID.randomUUID().toString()
        changeStatus[changeId] = "pending"
        // The page edits the addons only: catalog order, hidden catalogs and collections stay as they are.
        onChangeProposed(PendingAddonChange(changeId, urls, emptyList(), emptyList(), null, emptyList(), null))
        return json(JSONObject().put("changeId", changeId).put("status", "pending"))
    }

    private fun json(body: JSONObject, status: Response.Status = Response.Status.OK): Response =
        newFixedLengthResponse(status, "application/json", body.toString())

    companion object {
        private const val FIRST_PORT = 8775
        private const val PORT_COUNT = 10

        /** Starts on the first free port of a small range; null when none could be bound. */
        fun startOnAvailablePort(currentUrls: () -> List<String>, onChangeProposed: (PendingAddonChange) -> Unit): AddonConfigServer? {
            for (port in FIRST_PORT until FIRST_PORT + PORT_COUNT) {
                val server = AddonConfigServer(port, currentUrls, onChangeProposed)
                try {
                    server.start(SOCKET_READ_TIMEOUT, false)
                    return server
                } catch (_: IOException) {
                }
            }
            return null
        }

        private val PAGE = """
            <!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"><title>Addons</title></head>
            <body><h3>Addons</h3><p>One addon URL a line, in the order the TV lists them.</p>
            <textarea id="urls" rows="10" style="width:100%"></textarea><br><button id="send">Send to TV</button><p id="status"></p>
            <script>
            fetch('/api/state').then(r=>r.json()).then(s=>{document.getElementById('urls').value=s.addons.join('\n')});
            document.getElementById('send').onclick=function(){
              var urls=document.getElementById('urls').value.split('\n').map(u=>u.trim()).filter(u=>u);
              fetch('/api/addons',{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({urls:urls})})
                .then(r=>r.json()).then(c=>{var st=document.getElementById('status');st.textContent='Confirm on the TV';
                  var t=setInterval(function(){fetch('/api/changes/'+c.changeId).then(r=>r.json()).then(x=>{
                    if(x.status!=='pending'){clearInterval(t);st.textContent=x.status==='confirmed'?'Applied':'Rejected';}});},1500);});
            };
            </script></body></html>
        """.trimIndent()
    }
}
