package com.sysalin.tv.data.remote.dto

/** TorBox's answer wrapper: success, an error code and detail text, and the payload. */
data class TorboxEnvelopeDto<T>(
    val success: Boolean? = null,
    val error: String? = null,
    val detail: String? = null,
    val data: T? = null,
)
