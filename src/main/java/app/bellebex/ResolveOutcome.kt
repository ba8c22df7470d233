package app.bellebex

/** What a debrid resolve gives: a [ResolvedStreamLink], or why there is no link. */
sealed interface ResolveOutcome {
    /** No key is stored for the provider that would resolve the stream. */
    object NoCredential : ResolveOutcome

    /** The provider doesn't hold the torrent's files yet. */
    object NotCached : ResolveOutcome

    /** The provider holds the torrent, but no file of it fits the stream. */
    object Unplayable : ResolveOutcome

    /** No provider resolves this stream. */
    object Unhandled : ResolveOutcome
}

/** A playable link from a debrid provider, with the file's name and size when it gives them. */
data class ResolvedStreamLink(val url: String, val filename: String?, val sizeBytes: Long?) : ResolveOutcome

/** A resolved link and when it was cached. */
data class CacheEntry(val link: ResolvedStreamLink, val timestamp: Long)
