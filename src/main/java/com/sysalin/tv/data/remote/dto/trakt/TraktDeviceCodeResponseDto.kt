package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** Trakt's answer to a device-code request: the code to show, where to enter it, and how long and how often to poll. */
data class TraktDeviceCodeResponseDto(
    @Json(name = "device_code") val deviceCode: String,
    @Json(name = "user_code") val userCode: String,
    @Json(name = "verification_url") val verificationUrl: String,
    @Json(name = "expires_in") val expiresIn: Int,
    @Json(name = "interval") val interval: Int,
)
