/*
 * Resolves the backend the app uses as a ServerConfiguration: either a user-saved one read from
 * the private "server_configuration" SharedPreferences, or the built-in default.
 * activeConfiguration hands off to defaultConfiguration whenever the stored backend URL is missing
 * or blank.
 */
package com.sysalin.tv.data.local

import android.content.Context
import com.sysalin.tv.domain.model.ServerCapabilities
import com.sysalin.tv.domain.model.ServerConfiguration

class ServerConfigProvider(val context: Context) {

    /**
     * The self-hosted backend the user switched to, kept in the "server_configuration" preferences
     * (cleared by useOfficial); without one, the default backend.
     */
    fun activeConfiguration(): ServerConfiguration {
        val prefs = context.getSharedPreferences("server_configuration", Context.MODE_PRIVATE)
        val backendUrl = prefs.getString("backend_url", null)?.trimEnd('/')?.takeIf { it.isNotBlank() } ?: return defaultConfiguration()
        // Unset capability flags read as email/password on, TV login off and watch party off. The
        // optional URLs stay null when their keys are absent.
        return ServerConfiguration(
            backendUrl,
            prefs.getString("publishable_key", "").orEmpty(),
            ServerCapabilities(
                prefs.getBoolean("email_password_auth", true),
                prefs.getBoolean("tv_login", false),
                prefs.getBoolean("watch_party", false),
            ),
            true,
            apiBaseUrl = prefs.getString("api_base_url", null),
            authTvLoginUrl = prefs.getString("tv_login_url", null),
            authLinkUrl = prefs.getString("link_url", null),
            imageProxyBaseUrl = prefs.getString("image_proxy_base_url", null),
        )
    }

    fun defaultConfiguration(): ServerConfiguration {
        val authBaseUrl = "https://api.tvapp.example".trimEnd(*charArrayOf())
        val apiBaseUrl = "https://api-two.tvbackend.example".trim().trimEnd(*charArrayOf()).ifBlank { null }
        val authTvLoginUrl = "https://tvapp.example/tv-login"
        val authLinkUrl = "https://tvapp.example/link"
        val imageProxyBaseUrl = "https://api.tvapp.example/storage/v1/object/public/avatars".trimEnd(*charArrayOf()).ifBlank { null }

        // In the same argument order as above, the default turns email/password off and TV login
        // and watch party on, with an empty publishable key.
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
