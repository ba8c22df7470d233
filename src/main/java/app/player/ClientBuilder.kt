package app.player

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Subtitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import playback.TextDecoder
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlin.math.abs

private val validatedClient by lazy {
    configureSubtitleClient(OkHttpClient.Builder()).build()
}

// Fallback client used when the default TLS handshake fails.
private val permissiveClient by lazy {
    configureSubtitleClient(OkHttpClient.Builder())
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
            .build()
}

private val hopByHopHeaders = setOf("range", "host", "connection", "transfer-encoding")

private val crossOriginHeaders = setOf("referer", "origin", "user-agent", "accept-language")

private val sensitiveHeaders = setOf("referer", "origin")

private fun PlayerViewModel.fetchSubtitleText(
    url: String,
    format: String?,
    headers: Map<String, String>?
): String {
    // Explicit headers win, then those of a known subtitle with the same URL.
    val subtitleHeaders = headers
        ?: fetchedSubtitles.firstOrNull { it.url == url }?.headers
        ?: _uiState.value.availableSubtitles.firstOrNull { it.url == url }?.headers
        ?: _uiState.value.selectedAddonSubtitle?.takeIf { it.url == url }?.headers
    val request = buildSubtitleRequest(
        url.toHttpUrl(),
        streamUrl.toHttpUrlOrNull(),
        streamHeaders,
        subtitleHeaders
    )
    executeWithFallback(request).use { response ->
        if (!response.isSuccessful) {
            error(context.getString(R.string.subtitle_download_failed_http, response.code))
        }
        val bytes = response.body?.bytes()
        if (bytes == null || bytes.isEmpty()) {
            error(context.getString(R.string.subtitle_download_empty_content))
        }
        val text = TextDecoder.decode(format, bytes.size, bytes)
        if (text.isBlank()) {
            error(context.getString(R.string.subtitle_download_empty_content))
        }
        return text
    }
}

fun PlayerViewModel.applySubtitleAutoSync(cueTimeMs: Long) {
    val capturedTimeMs = _uiState.value.autoSyncCapturedTimeMs
        ?: currentPlaybackPositionMs()
        ?: return
    // Offset between the captured playback time and the cue, clamped to ±3 minutes.
    val offsetMs = (capturedTimeMs - cueTimeMs - 300L).toInt().coerceIn(-180000, 180000)
    val offsetUs = offsetMs * 1000L
    subtitleSyncOffsetUs.set(offsetUs)
    player?.let { findSubtitleOffsetHolder(it) }?.let { holder ->
        holder.offsetUs = subtitleDelayUs.get() + offsetUs
    }
    _uiState.update { state ->
        val sign = if (offsetMs >= 0) "+" else "-"
        val absMs = abs(offsetMs)
        val message = context.getString(
            R.string.subtitle_auto_sync_applied,
            "$sign${absMs / 1000}.${(absMs % 1000).toString().padStart(3, '0')}s"
        )
        state.copy(
            showSubtitleDialog = false,
            showSubtitleAutoSyncDialog = false,
            showSubtitleDelayOverlay = true,
            subtitleDelayMs = offsetMs,
            autoSyncStatusMessage = message,
            autoSyncErrorMessage = null
        )
    }
    applySubtitleDelayToPlayer()
    saveSubtitleDelay()
    showSubtitleDelayOverlayTemporarily()
}

private fun subtitleCueSourceKey(subtitle: Subtitle): String = "${subtitle.id}|${subtitle.url}"

fun buildSubtitleRequest(
    subtitleUrl: HttpUrl,
    streamUrl: HttpUrl?,
    streamHeaders: Map<String, String>,
    subtitleHeaders: Map<String, String>?
): Request {
    val requestBuilder = Request.Builder().url(subtitleUrl)
    val sameHost = isSameHost(subtitleUrl, streamUrl)
    val downgrade = isHttpsDowngrade(subtitleUrl, streamUrl)
    
    val forwardedHeaders = streamHeaders.filter { (name, _) ->
        val lower = name.lowercase()
        if (hopByHopHeaders.contains(lower)) return@filter false
        when {
            sameHost -> true
            downgrade && sensitiveHeaders.contains(lower) -> false
            crossOriginHeaders.contains(lower) -> true
            else -> false
        }
    }
    forwardedHeaders.forEach { (name, value) -> requestBuilder.header(name, value) }

    subtitleHeaders?.forEach { (name, value) ->
        if (!hopByHopHeaders.contains(name.lowercase())) {
            requestBuilder.header(name, value)
        }
    }

    if (requestBuilder.build().header("User-Agent") == null) {
        requestBuilder.header(
            "User-Agent",
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
        )
    }
    if (requestBuilder.build().header("Accept") == null) {
        requestBuilder.header("Accept", "text/plain, text/vtt, application/x-subrip, */*")
    }

    val subtitleHeaderNames = subtitleHeaders?.keys.orEmpty().map { it.lowercase() }.toSet()
    val strippedOnCrossOrigin = forwardedHeaders.keys
        .filter { !crossOriginHeaders.contains(it.lowercase()) && !subtitleHeaderNames.contains(it.lowercase()) }
        .toSet()
    val strippedOnHttpsDowngrade = forwardedHeaders.keys
        .filter { sensitiveHeaders.contains(it.lowercase()) && !subtitleHeaderNames.contains(it.lowercase()) }
        .toSet()
    if (streamUrl != null && (strippedOnCrossOrigin.isNotEmpty() || strippedOnHttpsDowngrade.isNotEmpty())) {
        requestBuilder.tag(SubtitleRequestTag::class.java, SubtitleRequestTag(
            streamUrl,
            strippedOnCrossOrigin,
            strippedOnHttpsDowngrade
        ))
    }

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

fun PlayerViewModel.captureSubtitleAutoSyncTime() {
    val capturedTimeMs = currentPlaybackPositionMs()?.coerceAtLeast(0L) ?: 0L
    _uiState.update {
        it.copy(
            autoSyncCapturedTimeMs = capturedTimeMs,
            autoSyncStatusMessage = null,
            autoSyncErrorMessage = null
        )
    }
}

fun PlayerViewModel.dismissSubtitleAutoSync() {
    subtitleSyncJob?.cancel()
    subtitleSyncJob = null
    _uiState.update {
        it.copy(
            showSubtitleAutoSyncDialog = false,
            autoSyncStatusMessage = null
        )
    }
    restoreControlsFocus()
}

suspend fun PlayerViewModel.downloadSubtitleText(
    url: String,
    format: String?,
    headers: Map<String, String>?
): String = withContext(Dispatchers.IO) {
    fetchSubtitleText(url, format, headers)
}

private fun executeWithFallback(request: Request): Response {
    val validated = validatedClient
    val permissive = permissiveClient
    return try {
        validated.newCall(request).execute()
    } catch (e: SSLException) {
        val stripped = request.sslStrippedTags()
        permissive.newCall(request.stripHeaders(stripped)).execute()
    }
}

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

fun isSameHost(requestUrl: HttpUrl, targetUrl: HttpUrl?): Boolean {
    if (targetUrl == null) return false
    if (isHttpsDowngrade(requestUrl, targetUrl)) return false
    return requestUrl.host == targetUrl.host
}

private fun PlayerViewModel.requestSubtitleAutoSyncCues(forceReload: Boolean) {
    val subtitle = _uiState.value.selectedAddonSubtitle
    if (subtitle == null) {
        _uiState.update {
            it.copy(
                autoSyncCues = emptyList(),
                autoSyncCapturedTimeMs = null,
                autoSyncErrorMessage = context.getString(R.string.subtitle_auto_sync_select_addon_track),
                isAutoSyncLoading = false,
                autoSyncCueSourceKey = null
            )
        }
    } else {
        val cueSourceKey = subtitleCueSourceKey(subtitle)
        val state = _uiState.value
        // Cues are only reloaded when forced, for another subtitle, or when none are loaded.
        if (forceReload || state.autoSyncCueSourceKey != cueSourceKey || state.autoSyncCues.isEmpty()) {
            subtitleSyncJob?.cancel()
            subtitleSyncJob = scope.launch {
                loadAutoSyncCues(subtitle, cueSourceKey, forceReload)
            }
        }
    }
}

fun PlayerViewModel.reloadSubtitleAutoSyncCues() {
    requestSubtitleAutoSyncCues(true)
}

fun PlayerViewModel.resetSubtitleAutoSync() {
    subtitleSyncJob?.cancel()
    subtitleSyncJob = null
    _uiState.update {
        it.copy(
            autoSyncCues = emptyList(),
            autoSyncCapturedTimeMs = null,
            autoSyncStatusMessage = null,
            autoSyncErrorMessage = null,
            isAutoSyncLoading = false,
            autoSyncCueSourceKey = null
        )
    }
}

fun PlayerViewModel.openSubtitleAutoSync() {
    _uiState.update {
        it.copy(
            showSubtitleDialog = false,
            showSubtitleStyleDialog = false,
            showSubtitleDelayDialog = false,
            showAudioDialog = false,
            showSubtitleAutoSyncDialog = true,
            showSubtitleDelayOverlay = false,
            autoSyncCapturedTimeMs = null,
            autoSyncStatusMessage = null,
            showSpeedDialog = false,
            showMoreDialog = false
        )
    }
    requestSubtitleAutoSyncCues(false)
}

private fun configureSubtitleClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
    val unit = TimeUnit.MILLISECONDS
    return builder.connectTimeout(12000L, unit).readTimeout(15000L, unit).callTimeout(25000L, unit)
        .retryOnConnectionFailure(true).followRedirects(true).followSslRedirects(true)
        .addNetworkInterceptor(RedirectHeaderInterceptor)
}

private fun Request.sslStrippedTags(): Set<String> {
    val streamTag = tag(SubtitleRequestTag::class.java)?.strippedOnCrossOrigin ?: emptySet()
    val downloadTag = tag(ForwardedHeadersTag::class.java)?.strippedOnCrossOrigin ?: emptySet()
    return streamTag + downloadTag
}

// Returns a copy of the request without the given headers.
private fun Request.stripHeaders(names: Set<String>): Request {
    if (names.isEmpty()) return this
    val rebuild = newBuilder()
    for (name in names) {
        rebuild.removeHeader(name)
    }
    return rebuild.build()
}
