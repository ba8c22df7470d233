package com.sysalin.tv.domain.model

/** Headers to send with a stream's requests ([request]) and to expect on its answers ([response]). */
data class ProxyHeaders(
    val request: Map<String, String>?,
    val response: Map<String, String>?,
)
