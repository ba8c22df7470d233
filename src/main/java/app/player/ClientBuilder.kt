package app.player

import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException

/**
 * Built on first use with OkHttp's default connection specs and then shared by every call to
 * executeWithFallback.
 */
private val validatedClient by lazy {
    configureSubtitleClient(OkHttpClient.Builder()).build()
}

// Fallback client used when the default TLS handshake fails.
private val permissiveClient by lazy {
    // Replaces the default connection specs with COMPATIBLE_TLS and CLEARTEXT, so older TLS
    // versions and plain http connections are accepted.
    configureSubtitleClient(OkHttpClient.Builder())
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
            .build()
}

/**
 * Names are compared lowercased. These are dropped from both header maps whatever the hosts.
 */
private val hopByHopHeaders = setOf("range", "host", "connection", "transfer-encoding")

/**
 * Apart from the same-host case, these are the only stream headers copied onto the subtitle
 * request.
 */
private val crossOriginHeaders = setOf("referer", "origin", "user-agent", "accept-language")

/**
 * Removed when the subtitle URL is http but the stream URL is https, even though they are also
 * cross-origin headers.
 */
private val sensitiveHeaders = setOf("referer", "origin")

// The stream's and the subtitle's header tags and their interceptor, under the names this file gives them.
private typealias SubtitleRequestTag = StreamConfig
private typealias ForwardedHeadersTag = SubtitleConfig
private val StreamConfig.strippedOnCrossOrigin: Set<String> get() = names
private val SubtitleConfig.strippedOnCrossOrigin: Set<String> get() = names
private val RedirectHeaderInterceptor get() = UrlTagInterceptor

/** The origin checks and header stripping UrlTagInterceptor calls. */
object ClientBuilder {
    /**
     * Public wrappers around the file's private helpers, so code outside this file reaches the
     * same origin and stripping rules.
     */
    fun isSameOrigin(requestUrl: HttpUrl, targetUrl: HttpUrl?): Boolean = isSameHost(requestUrl, targetUrl)
    fun isDowngrade(requestUrl: HttpUrl, targetUrl: HttpUrl?): Boolean = isHttpsDowngrade(requestUrl, targetUrl)
    fun rebuildRequest(request: Request, names: Set<String>): Request = request.stripHeaders(names)
}

fun buildSubtitleRequest(
    subtitleUrl: HttpUrl,
    streamUrl: HttpUrl?,
    streamHeaders: Map<String, String>,
    subtitleHeaders: Map<String, String>?
): Request {
    val requestBuilder = Request.Builder().url(subtitleUrl)
    // False when streamUrl is null or on a downgrade, so those cases fall through to the
    // cross-origin rules.
    val sameHost = isSameHost(subtitleUrl, streamUrl)
    val downgrade = isHttpsDowngrade(subtitleUrl, streamUrl)
    
    // Example: stream headers Range, Cookie and Referer for an https subtitle on another host give
    // only Referer. On the same host, Cookie and Referer are kept.
    val forwardedHeaders = streamHeaders.filter { (name, _) ->
        val lower = name.lowercase()
        if (hopByHopHeaders.contains(lower)) return@filter false
        when {
            sameHost -> true
            // Checked before crossOriginHeaders, since referer and origin appear in both sets.
            downgrade && sensitiveHeaders.contains(lower) -> false
            crossOriginHeaders.contains(lower) -> true
            else -> false
        }
    }
    forwardedHeaders.forEach { (name, value) -> requestBuilder.header(name, value) }

    // Applied after the stream headers. header() replaces an existing value, so a subtitle value
    // wins for the same name.
    subtitleHeaders?.forEach { (name, value) ->
        if (!hopByHopHeaders.contains(name.lowercase())) {
            requestBuilder.header(name, value)
        }
    }

    // The builder is built only to read the headers already set. The defaults apply only when
    // neither map supplied a value.
    if (requestBuilder.build().header("User-Agent") == null) {
        requestBuilder.header(
            "User-Agent",
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
        )
    }
    if (requestBuilder.build().header("Accept") == null) {
        requestBuilder.header("Accept", "text/plain, text/vtt, application/x-subrip, */*")
    }

    // Example: forwarded Cookie and Referer with no subtitle headers give Cookie in the first set
    // and Referer in the second. A name the subtitle map set is left out of both.
    val subtitleHeaderNames = subtitleHeaders?.keys.orEmpty().map { it.lowercase() }.toSet()
    val strippedOnCrossOrigin = forwardedHeaders.keys
        .filter { !crossOriginHeaders.contains(it.lowercase()) && !subtitleHeaderNames.contains(it.lowercase()) }
        .toSet()
    val strippedOnHttpsDowngrade = forwardedHeaders.keys
        .filter { sensitiveHeaders.contains(it.lowercase()) && !subtitleHeaderNames.contains(it.lowercase()) }
        .toSet()
    // Tags are keyed by class, so the request holds at most one of each kind.
    if (streamUrl != null && (strippedOnCrossOrigin.isNotEmpty() || strippedOnHttpsDowngrade.isNotEmpty())) {
        requestBuilder.tag(SubtitleRequestTag::class.java, SubtitleRequestTag(
            streamUrl,
            strippedOnCrossOrigin,
            strippedOnHttpsDowngrade
        ))
    }

    // The same sets are built for the subtitle headers, with the subtitle URL as their reference.
    val forwardedNames = subtitleHeaders?.keys.orEmpty()
        .filterNot { hopByHopHeaders.contains(it.lowercase()) }
    val strippedOnCross = forwardedNames
        .filterNot { crossOriginHeaders.contains(it.lowercase()) }
        .toSet()
    val strippedOnDowngrade = forwardedNames
        .filter { sensitiveHeaders.contains(it.lowercase()) }
        .toSet()
    if (strippedOnCross.isNotEmpty() || strippedOnDowngrade.isNotEmpty()) {
        requestBuilder.tag(
            ForwardedHeadersTag::class.java,
            ForwardedHeadersTag(
                subtitleUrl,
                strippedOnCross,
                strippedOnDowngrade
            )
        )
    }

    return requestBuilder.build()
}

/**
 * Any exception other than SSLException propagates. On SSLException, the request is sent once more
 * through the permissive client, without the names collected from its tags.
 */
internal fun executeWithFallback(request: Request): Response {
    val validated = validatedClient
    val permissive = permissiveClient
    return try {
        validated.newCall(request).execute()
    } catch (e: SSLException) {
        val stripped = request.sslStrippedTags()
        permissive.newCall(request.stripHeaders(stripped)).execute()
    }
}

/**
 * Example: 3725000 ms gives 3725 s and "1:02:05", 65000 ms gives "01:05", and negative input gives
 * "00:00". Formatting uses the default locale.
 */
fun formatPlaybackTime(positionMs: Long): String {
    val totalSeconds = (positionMs / 1000L).coerceAtLeast(0L)
    val hours = totalSeconds / 3600L
    val minutes = totalSeconds % 3600L / 60L
    val seconds = totalSeconds % 60L
    if (hours > 0L) {
        return String.format("%d:%02d:%02d", hours, minutes, seconds)
    }
    return String.format("%02d:%02d", minutes, seconds)
}

private fun isHttpsDowngrade(requestUrl: HttpUrl, targetUrl: HttpUrl?): Boolean {
    return targetUrl?.isHttps == true && !requestUrl.isHttps
}

/**
 * Compares hosts only, so ports are ignored. https to http counts as different, while http to
 * https with the same host matches.
 */
fun isSameHost(requestUrl: HttpUrl, targetUrl: HttpUrl?): Boolean {
    if (targetUrl == null) return false
    if (isHttpsDowngrade(requestUrl, targetUrl)) return false
    return requestUrl.host == targetUrl.host
}

private fun configureSubtitleClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
    val unit = TimeUnit.MILLISECONDS
    // Each call has 12 s to connect, 15 s per read and 25 s overall. The network interceptor sees
    // every redirect hop.
    return builder.connectTimeout(12000L, unit).readTimeout(15000L, unit).callTimeout(25000L, unit)
        .retryOnConnectionFailure(true).followRedirects(true).followSslRedirects(true)
        .addNetworkInterceptor(RedirectHeaderInterceptor)
}

/**
 * Returns the union of the names from both tags. It is empty when neither tag was set.
 */
private fun Request.sslStrippedTags(): Set<String> {
    val streamTag = tag(SubtitleRequestTag::class.java)?.strippedOnCrossOrigin ?: emptySet()
    val downloadTag = tag(ForwardedHeadersTag::class.java)?.strippedOnCrossOrigin ?: emptySet()
    return streamTag + downloadTag
}

// Returns a copy of the request without the given headers.
private fun Request.stripHeaders(names: Set<String>): Request {
    // An empty set returns the same Request instance instead of rebuilding it.
    if (names.isEmpty()) return this
    val rebuild = newBuilder()
    for (name in names) {
        rebuild.removeHeader(name)
    }
    return rebuild.build()
}
