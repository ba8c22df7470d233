/*
 * Maps a requested stream URL that was resolved elsewhere back to the stream the resolved URL
 * belongs to, comparing URLs after OkHttp normalization.
 */
package app.player

import com.sysalin.tv.domain.model.Stream
import kotlin.collections.emptyMap
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object StreamUrlMatcher {
    /**
     * Text OkHttp cannot parse is kept as written and compares only exactly.
     */
    fun normalizeUrl(s: String): String =
        s.toHttpUrlOrNull()?.toString() ?: s

    fun findMatchingStream(
        addonName: String?,
        requestedUrl: String,
        resolvedUrl: String,
        streams: List<Stream>,
    ): Stream? {
        val normalizedRequested = normalizeUrl(requestedUrl)
        val normalizedResolved = normalizeUrl(resolvedUrl)
        // An unchanged URL yields null without searching.
        if (normalizedResolved == normalizedRequested) return null

        val requestedQuery = requestedUrl.substringAfter('?', "")

        // A candidate from addonName, when given, matches if its split-off URL differs from the
        // requested one and equals the resolved one. Failing that, it matches if its path plus the
        // requested query equals the resolved one; a/b?x=1 with query y=2 is tested as a/b?y=2.
        return streams.firstOrNull { candidate ->
            if (addonName != null && candidate.addonName != addonName) return@firstOrNull false
            val candidateUrl = candidate.streamUrl ?: return@firstOrNull false
            val request = PlayerMediaSourceFactory.splitStreamRequest(candidateUrl, emptyMap())
            val candidateResolved = normalizeUrl(request.url)

            candidateResolved != normalizedRequested && (
                candidateResolved == normalizedResolved ||
                    (requestedQuery.isNotEmpty() && run {
                        val candidateQuery = request.url.substringBefore('?')
                        normalizeUrl("$candidateQuery?$requestedQuery") == normalizedResolved
                    }))
        }
    }
}
