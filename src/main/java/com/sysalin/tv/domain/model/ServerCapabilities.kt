package com.sysalin.tv.domain.model

/** What the configured backend offers besides sign-in. */
data class ServerCapabilities(
    val watchParty: Boolean,
    val accountSync: Boolean,
    val profileImages: Boolean,
)
