package com.sysalin.tv.core.server

/**
 * Local config server of the addon screen: a phone on the same network opens its page, edits the
 * installed addons' URL list and sends it; the TV shows the change ([PendingAddonChange]) for the
 * user to confirm or reject, and the phone polls the change's status.
 */
class AddonConfigServer private constructor(
    port: Int,
    currentUrls: () -> List<String>,
    onChangeProposed: (PendingAddonChange) -> Unit,
) : RepositoryConfigServer(port, currentUrls, { changeId, urls, _, _ ->
    // The page edits the addons only: catalog order, hidden catalogs and collections stay as they are.
    onChangeProposed(PendingAddonChange(changeId, urls, emptyList(), emptyList(), null, emptyList(), null))
}, { emptyList() }, "addons", PAGE) {

    companion object {
        /** Starts on the first free port of a small range; null when none could be bound. */
        fun startOnAvailablePort(currentUrls: () -> List<String>, onChangeProposed: (PendingAddonChange) -> Unit): AddonConfigServer? =
            startOnFreePort(8775) { AddonConfigServer(it, currentUrls, onChangeProposed) }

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
