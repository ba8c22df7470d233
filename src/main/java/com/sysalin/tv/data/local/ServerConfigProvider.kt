package com.sysalin.tv.data.local

import android.content.Context
import com.sysalin.tv.domain.model.ServerCapabilities
import com.sysalin.tv.domain.model.ServerConfiguration

class ServerConfigProvider(private val context: Context) {

    fun defaultConfiguration(): ServerConfiguration {
        val authBaseUrl = "https://api.tvapp.example".trimEnd(*charArrayOf())
        val apiBaseUrl = "https://api-two.tvbackend.example".trim().trimEnd(*charArrayOf()).ifBlank { null }
        val authTvLoginUrl = "https://tvapp.example/tv-login"
        val authLinkUrl = "https://tvapp.example/link"
        val imageProxyBaseUrl = "https://api.tvapp.example/storage/v1/object/public/avatars".trimEnd(*charArrayOf()).ifBlank { null }

        return ServerConfiguration(
            authBaseUrl,
            "",
            ServerCapabilities(false, true, true),
            false,
            apiBaseUrl = apiBaseUrl,
            authTvLoginUrl = authTvLoginUrl,
            authLinkUrl = authLinkUrl,
            imageProxyBaseUrl = imageProxyBaseUrl
        )
    }
}
