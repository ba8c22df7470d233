package app.server

import app.sync5.ServerItemId

/**
 * Reads a "srv1:<connectionId>:<itemId>" id, the item id with '%' and ':' escaped as %25 and %3A.
 * Any other id, or one with an empty part, gives null.
 */
fun parseSrv1Entry(id: String?): ServerItemId? {
    if (id == null || !id.startsWith("srv1:")) return null
    val rest = id.removePrefix("srv1:")
    val split = rest.indexOf(':')
    if (split <= 0 || split == rest.lastIndex) return null
    val itemId = rest.substring(split + 1).replace("%3A", ":").replace("%25", "%")
    return ServerItemId(rest.substring(0, split), itemId)
}

/** The [com.sysalin.tv.domain.model.WatchProgress.source] of progress imported from a media server. */
fun serverSource(serverId: String): String = "server:$serverId"
