package app.content

/**
 * One YouTube innertube client to try: its key, the client-name id and version sent as headers,
 * its user agent, the "client" context object of a request and its place in the order of tries.
 */
class ClientProfile(
    val key: String,
    val clientNameId: String,
    val clientVersion: String,
    val userAgent: String,
    val context: Map<String, Any>,
    val order: Int,
)
