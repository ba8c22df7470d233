package app.content

import java.util.concurrent.ConcurrentHashMap

/**
 * Trailer lookups, cached by key: [trailerCache] holds resolved trailers and [lookupCache] the
 * search results; a change of the TMDB language clears both. [lookupUrl] resolves a YouTube watch
 * address through [extractor]; the other lookups the detail and player screens call (fetch, lookup,
 * extractTrailer) come with those screens.
 */
class TrailerService(private val extractor: MetaRepository = MetaRepository(okhttp3.OkHttpClient())) {
    val trailerCache = ConcurrentHashMap<String, Any>()
    val lookupCache = ConcurrentHashMap<String, Any>()

    /**
     * The playable trailer of a YouTube watch [url] (its stream with sound and picture in one), for
     * the title [name] of [year]; null when none resolves. A resolved trailer is kept in
     * [trailerCache] under the url, a failed one is asked for again next time.
     */
    suspend fun lookupUrl(url: String, name: String?, year: String?): TrailerResult? {
        (trailerCache[url] as? TrailerResult)?.let { return it }
        val videoUrl = extractor.extractSingleUrl(url) ?: return null
        return TrailerResult(videoUrl, null).also { trailerCache[url] = it }
    }
}
