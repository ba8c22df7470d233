/*
 * Holds the fields of a token response; only scope has a default, so every other key, including
 * the Long created_at, must be supplied to build it.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktTokenResponseDto(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "token_type") val tokenType: String,
    @Json(name = "expires_in") val expiresIn: Int,
    @Json(name = "refresh_token") val refreshToken: String,
    @Json(name = "scope") val scope: String? = null,
    @Json(name = "created_at") val createdAt: Long
)
