/*
 * Plain record of four JSON fields in which only message is nullable; Moshi generates its adapter.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticExceptionDto(
    @Json(name = "className") val className: String,
    @Json(name = "message") val message: String?,
    @Json(name = "causeChain") val causeChain: List<String>,
    @Json(name = "stackTrace") val stackTrace: String,
)
