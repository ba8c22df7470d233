package com.sysalin.tv.domain.model

/** A trailer of a title: a YouTube id, or direct video (and separate audio) URLs. */
data class MetaTrailer(
    val ytId: String? = null,
    val type: String? = null,
    val name: String? = null,
    val site: String? = null,
    val key: String? = null,
    val lang: String? = null,
    val videoUrl: String? = null,
    val audioUrl: String? = null,
)
