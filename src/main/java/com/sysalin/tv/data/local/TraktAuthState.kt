/*
 * Stores an immutable, all-nullable set of token, user and device-code values. `hasTokens` reports
 * whether both the access token and the refresh token are usable.
 */
package com.sysalin.tv.data.local

data class TraktAuthState(
    val accessToken: String?,
    val refreshToken: String?,
    val tokenType: String?,
    val createdAt: Long?,
    val expiresIn: Int?,
    val username: String?,
    val userSlug: String?,
    val deviceCode: String?,
    val userCode: String?,
    val verificationUrl: String?,
    val expiresAt: Long?,
    val pollInterval: Int?,
) {
    /**
     * Blank counts as missing: an access token of "abc" with a refresh token of " " gives false,
     * as does any null.
     */
    val hasTokens: Boolean
        get() = !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank()

    /** hasTokens, as ConnectionStateUpdater calls it. */
    fun hasTokens(): Boolean = hasTokens
}
