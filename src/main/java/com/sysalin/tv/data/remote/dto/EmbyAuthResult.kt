/*
 * Login response holding the user, token and server id, each nullable and null when absent.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyAuthResult(
    @Json(name = "User")
    val user: EmbyUserDto? = null,
    @Json(name = "AccessToken")
    val accessToken: String? = null,
    @Json(name = "ServerId")
    val serverId: String? = null
)
