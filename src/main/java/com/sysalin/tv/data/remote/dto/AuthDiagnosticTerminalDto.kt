/*
 * The final result of an auth diagnostic: status and reason must be present (Moshi's generated
 * adapter rejects a missing or null one), and the failing endpoint, HTTP status and network error
 * family are optional.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticTerminalDto(
    @Json(name = "status") val status: String,
    @Json(name = "reason") val reason: String,
    @Json(name = "failingEndpoint") val failingEndpoint: String? = null,
    @Json(name = "httpStatus") val httpStatus: Int? = null,
    @Json(name = "networkErrorFamily") val networkErrorFamily: String? = null
)
