/*
 * A local NanoHTTPD server through which a phone edits a URL list. GET / serves the page. GET
 * /api/state returns the list under listName, the scrapers and, when given, the repository infos.
 * POST /api/<listName> stores a new change as pending and reports it to onChangeProposed with its
 * added and removed URLs. GET /api/changes/<id> returns that change's status. The TV resolves a
 * change through confirmChange or rejectChange, and the page polls until the status is no longer
 * pending. AddonConfigServer reuses it with "addons", its own page and no wordmark.
 */
package com.sysalin.tv.core.server

import android.content.Context
import com.sysalin.tv.domain.model.ScraperInfo
import fi.iki.elonen.NanoHTTPD
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Local setup server for the plugins screen: a phone on the same network opens its page, edits the
 * repository URL list and sends it; the TV shows the change for the user to confirm or reject, and
 * the phone polls the change's status. The addon screen's server is the same over its [listName] and [page].
 */
open class RepositoryConfigServer protected constructor(
    port: Int,
    private val currentUrls: () -> List<String>,
    private val onChangeProposed: (String, List<String>, List<String>, List<String>) -> Unit,
    private val currentScrapers: () -> List<ScraperInfo>,
    private val listName: String = "repositories",
    private val page: String = PAGE,
    private val repositoryInfos: (() -> List<RepositoryInfo>)? = null,
    private val wordmark: (() -> ByteArray)? = null,
) : NanoHTTPD(port) {
    /**
     * Change id to "pending", "confirmed" or "rejected", kept only in memory and never removed.
     * Request threads write it while the TV side calls confirmChange and rejectChange.
     */
    private val changeStatus = ConcurrentHashMap<String, String>()

    /**
     * replace changes only an id that already exists, so an unknown id is not added; a later call
     * overwrites an earlier decision.
     */
    fun confirmChange(changeId: String) {
        changeStatus.replace(changeId, "confirmed")
    }

    fun rejectChange(changeId: String) {
        changeStatus.replace(changeId, "rejected")
    }

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        return when {
            session.method == Method.GET && uri == "/" -> newFixedLengthResponse(Response.Status.OK, "text/html", page)
            session.method == Method.GET && uri == "/api/state" -> json(stateJson())
            // The route exists only when a wordmark supplier was given; otherwise the request
            // falls through to the JSON 404. The bytes are fetched on each request.
            session.method == Method.GET && uri == "/wordmark.png" && wordmark != null ->
                wordmark.invoke().let { newFixedLengthResponse(Response.Status.OK, "image/png", it.inputStream(), it.size.toLong()) }
            // The path follows listName: /api/repositories here, /api/addons for the addon server.
            session.method == Method.POST && uri == "/api/$listName" -> proposeChange(session)
            session.method == Method.GET && uri.startsWith("/api/changes/") -> {
                // Everything after the prefix is taken as the id; an unknown id gets 404.
                val status = changeStatus[uri.removePrefix("/api/changes/")]
                if (status == null) json(JSONObject().put("error", "unknown change"), Response.Status.NOT_FOUND)
                else json(JSONObject().put("status", status))
            }
            else -> json(JSONObject().put("error", "not found"), Response.Status.NOT_FOUND)
        }
    }

    private fun stateJson(): JSONObject {
        val scrapers = JSONArray()
        currentScrapers().forEach {
            scrapers.put(JSONObject().put("id", it.id).put("name", it.name).put("repositoryId", it.repositoryId).put("enabled", it.enabled))
        }
        // currentUrls is called for every request, so the phone sees the list as it is now.
        val state = JSONObject().put(listName, JSONArray(currentUrls())).put("scrapers", scrapers)
        // Added only when repositoryInfos was given; the repository page reads it to list names.
        repositoryInfos?.let { infos ->
            state.put("repositoryInfos", JSONArray(infos().map { JSONObject().put("url", it.url).put("name", it.name).put("description", it.description) }))
        }
        return state
    }

    private fun proposeChange(session: IHTTPSession): Response {
        val files = HashMap<String, String>()
        val body = try {
            session.parseBody(files)
            JSONObject(files["postData"].orEmpty())
        } catch (e: Exception) {
            return json(JSONObject().put("error", "invalid body"), Response.Status.BAD_REQUEST)
        }
        // A body without a "urls" array is rejected before any change is stored.
        val array = body.optJSONArray("urls") ?: return json(JSONObject().put("error", "urls missing"), Response.Status.BAD_REQUEST)
        // Items are trimmed, blanks are dropped and duplicates are removed, keeping the first;
        // optString turns items that are not strings into text.
        val urls = (0 until array.length()).map { array.optString(it).trim() }.filter { it.isNotEmpty() }.distinct()
        val current = currentUrls()
        // Compared case-sensitively: with current [a, b] and posted [b, c], added is [c], removed
        // is [a] and urls is [b, c].
        val added = urls.filter { it !in current }
        val removed = current.filter { it !in urls }
        val changeId = UUID.randomUUID().toString()
        // Stored before the callback runs, so a poll that arrives during the callback already
        // finds "pending".
        changeStatus[changeId] = "pending"
        onChangeProposed(changeId, urls, added, removed)
        return json(JSONObject().put("changeId", changeId).put("status", "pending"))
    }

    private fun json(body: JSONObject, status: Response.Status = Response.Status.OK): Response =
        newFixedLengthResponse(status, "application/json", body.toString())

    /** Name, URL and description of a repository as the setup page lists it. */
    data class RepositoryInfo(val url: String, val name: String, val description: String?)

    companion object {
        private const val FIRST_PORT = 8765

        /** Starts on the first free port of a small range; null when none could be bound. */
        fun startOnAvailablePort(
            @Suppress("UNUSED_PARAMETER") context: Context,
            repositories: () -> List<RepositoryInfo>,
            onChangeProposed: (String, List<String>, List<String>, List<String>) -> Unit,
            currentScrapers: () -> List<ScraperInfo>,
            wordmark: () -> ByteArray,
        ): RepositoryConfigServer? = startOnFreePort(FIRST_PORT) {
            // The URL list is derived from the same repositories supplier that gives the names.
            RepositoryConfigServer(it, { repositories().map { info -> info.url } }, onChangeProposed, currentScrapers, "repositories", PAGE, repositories, wordmark)
        }

        private val PAGE = """
            <!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"><title>Plugin repositories</title></head>
            <body><img src="/wordmark.png" height="32"><h3>Plugin repositories</h3><ul id="names"></ul><p>One repository URL a line.</p>
            <textarea id="urls" rows="10" style="width:100%"></textarea><br><button id="send">Send to TV</button><p id="status"></p>
            <script>
            fetch('/api/state').then(r=>r.json()).then(s=>{document.getElementById('urls').value=s.repositories.join('\n');
              s.repositoryInfos.forEach(i=>{var li=document.createElement('li');li.textContent=i.name+(i.description?' \u2014 '+i.description:'');document.getElementById('names').appendChild(li);});});
            document.getElementById('send').onclick=function(){
              var urls=document.getElementById('urls').value.split('\n').map(u=>u.trim()).filter(u=>u);
              fetch('/api/repositories',{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({urls:urls})})
                .then(r=>r.json()).then(c=>{var st=document.getElementById('status');st.textContent='Confirm on the TV';
                  var t=setInterval(function(){fetch('/api/changes/'+c.changeId).then(r=>r.json()).then(x=>{
                    if(x.status!=='pending'){clearInterval(t);st.textContent=x.status==='confirmed'?'Applied':'Rejected';}});},1500);});
            };
            </script></body></html>
        """.trimIndent()
    }
}

/** Starts the server [create] makes for a port on the first free one of the ten from [firstPort]; null when none could be bound. */
internal fun <T : NanoHTTPD> startOnFreePort(firstPort: Int, create: (Int) -> T): T? {
    // Ten attempts: with 8765 taken it tries 8766, and so on up to 8774.
    for (port in firstPort until firstPort + 10) {
        val server = create(port)
        try {
            // start(..., false) runs the server on non-daemon threads; a bind failure throws
            // IOException and moves on to the next port.
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
            return server
        } catch (_: IOException) {
        }
    }
    // Every port in the range failed to bind.
    return null
}
