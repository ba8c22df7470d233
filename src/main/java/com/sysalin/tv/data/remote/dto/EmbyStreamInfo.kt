package com.sysalin.tv.data.remote.dto

/**
 * Holds a stream URL plus an optional byte size and resolution text.
 */
data class EmbyStreamInfo(
    val url: String,
    val sizeBytes: Long? = null,
    val resolution: String? = null
)
