package com.sysalin.tv.domain.model

/**
 * The backend the app talks to: its auth/Supabase base URL and publishable key, what it offers,
 * whether the user entered it, and the optional API, TV login, link and image proxy URLs.
 */
data class ServerConfiguration(
    val backendUrl: String,
    val publishableKey: String,
    val capabilities: ServerCapabilities,
    val isCustom: Boolean,
    val apiBaseUrl: String? = null,
    val authTvLoginUrl: String? = null,
    val authLinkUrl: String? = null,
    val imageProxyBaseUrl: String? = null,
)
