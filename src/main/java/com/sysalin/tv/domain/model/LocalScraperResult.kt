package com.sysalin.tv.domain.model

/** One stream a local plugin scraper found; [size] is shown as the stream's description. */
data class LocalScraperResult(
    val title: String,
    val name: String? = null,
    val url: String? = null,
    val infoHash: String? = null,
    val quality: String? = null,
    val size: String? = null,
    val language: String? = null,
    val headers: Map<String, String>? = null,
    val audioDelayMs: Long? = null,
    val audioDelayLanguage: String? = null,
    val subtitles: List<Subtitle> = emptyList(),
)
