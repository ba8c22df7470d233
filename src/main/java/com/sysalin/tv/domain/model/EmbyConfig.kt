/*
 * Holds Emby connection settings with empty defaults, so a fresh instance is unconfigured.
 */
package com.sysalin.tv.domain.model

data class EmbyConfig(
    val serverUrl: String = "",
    val username: String = "",
    val accessToken: String = "",
    val userId: String = "",
    val deviceId: String = "",
    val bridgePort: Int = 0,
    val enabled: Boolean = false,
    val lastServerUrl: String = "",
    val lastUsername: String = "",
) {
    /**
     * Needs enabled plus a non-blank server URL, token and user ID; the other fields are not
     * checked.
     */
    val isConfigured: Boolean
        get() = enabled && serverUrl.isNotBlank() && accessToken.isNotBlank() && userId.isNotBlank()
}
