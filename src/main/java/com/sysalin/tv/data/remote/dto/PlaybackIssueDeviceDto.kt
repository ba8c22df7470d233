/*
 * Describes a device by maker, brand, model, product, Android release, SDK level and ABI list;
 * every property is required, non-null and mapped by Moshi to a same-named JSON key.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssueDeviceDto(
    @Json(name = "manufacturer") val manufacturer: String,
    @Json(name = "brand") val brand: String,
    @Json(name = "model") val model: String,
    @Json(name = "product") val product: String,
    @Json(name = "androidRelease") val androidRelease: String,
    @Json(name = "sdkInt") val sdkInt: Int,
    @Json(name = "supportedAbis") val supportedAbis: List<String>,
)
