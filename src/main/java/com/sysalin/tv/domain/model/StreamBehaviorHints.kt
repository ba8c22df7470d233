package com.sysalin.tv.domain.model

/** An addon's hints on how to play a stream; [bingeGroup] ties streams the next episode may reuse. */
data class StreamBehaviorHints(
    val notWebReady: Boolean? = null,
    val bingeGroup: String? = null,
    val countryWhitelist: List<String>? = null,
    val proxyHeaders: ProxyHeaders? = null,
    val videoHash: String? = null,
    val videoSize: Long? = null,
    val filename: String? = null,
    val audioDelayMs: Long? = null,
    val audioDelayLanguage: String? = null,
    val requestHeaders: Map<String, String>? = null,
)

/** An addon's audio delay hint in whole milliseconds; a missing or non-finite value gives none. */
fun toStreamAudioDelayMs(delayMs: Double?): Long? =
    delayMs?.takeIf { it.isFinite() }?.let { Math.round(it) }

/** The language an addon's audio delay hint applies to, trimmed; blank gives none. */
fun toStreamAudioDelayLanguage(language: String?): String? =
    language?.trim()?.takeIf { it.isNotEmpty() }
