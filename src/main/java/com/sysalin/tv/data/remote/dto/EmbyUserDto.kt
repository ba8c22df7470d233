/*
 * User record from JSON: the Id is required, and the display Name may be missing.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyUserDto(
    @Json(name = "Id") val id: String,
    @Json(name = "Name") val name: String? = null,
)
