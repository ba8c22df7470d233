package com.sysalin.tv.domain.model

/** What the configured backend offers, as its discovery document's "capabilities" names them. */
data class ServerCapabilities(
    val emailPasswordAuth: Boolean,
    val tvLogin: Boolean,
    val watchParty: Boolean,
)
