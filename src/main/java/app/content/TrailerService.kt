package app.content

import java.util.concurrent.ConcurrentHashMap

/**
 * Trailer lookups, cached by key: [trailerCache] holds resolved trailers and [lookupCache] the
 * search results; a change of the TMDB language clears both. The lookups the detail and player
 * screens call (fetch, lookup, lookupUrl, extractTrailer) come with those screens.
 */
class TrailerService {
    val trailerCache = ConcurrentHashMap<String, Any>()
    val lookupCache = ConcurrentHashMap<String, Any>()
}
