/*
 * Holds the device details sent with an authentication diagnostic as seven required, non-null JSON
 * fields whose keys match the property names.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticDeviceDto(
    @Json(name = "manufacturer") val manufacturer: String,
    @Json(name = "brand") val brand: String,
    @Json(name = "model") val model: String,
    @Json(name = "product") val product: String,
    @Json(name = "androidRelease") val androidRelease: String,
    @Json(name = "sdkInt") val sdkInt: Int,
    @Json(name = "supportedAbis") val supportedAbis: List<String>
)
