package com.sysalin.tv.core.server

/** What an addon's manifest tells about it before it is installed. */
data class AddonInfo(
    val baseUrl: String,
    val name: String,
    val description: String?,
)
