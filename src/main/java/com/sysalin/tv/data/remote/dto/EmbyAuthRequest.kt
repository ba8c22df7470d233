/*
 * Login body whose two fields are written under the capitalized keys Username and Pw.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbyAuthRequest(
    @Json(name = "Username")
    val username: String,
    @Json(name = "Pw")
    val pw: String
)
