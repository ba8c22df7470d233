package com.sysalin.tv.domain.model

/** A stream's cache check at one debrid provider, with the cached file's name and size when found. */
data class StreamBellebexCacheStatus(
    val providerId: String,
    val providerName: String,
    val state: StreamBellebexCacheState,
    val cachedName: String? = null,
    val cachedSize: Long? = null,
)
