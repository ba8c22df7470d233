/*
 * Holds one person entry decoded from JSON; every field is optional and defaults to null when its
 * key is absent.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyPersonDto(
    @Json(name = "Name") val name: String? = null,
    @Json(name = "Id") val id: String? = null,
    @Json(name = "Role") val role: String? = null,
    @Json(name = "Type") val type: String? = null,
    @Json(name = "PrimaryImageTag") val primaryImageTag: String? = null
)
