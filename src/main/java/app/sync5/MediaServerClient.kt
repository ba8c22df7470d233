package app.sync5

/** A client of one media server's API, handed with a [ServerSession] to blocks run on that server. */
interface MediaServerClient {
    /** The server kind ("jellyfin", "emby"): a stored server's providerId. */
    val id: String

    /** The kind's name, shown on the servers page's add row (SectionContent case 0). */
    fun displayName(): String
}
