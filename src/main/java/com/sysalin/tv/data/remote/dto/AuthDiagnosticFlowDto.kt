/*
 * Record with two required strings and a nullable Long, serialized through a Moshi-generated
 * adapter.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticFlowDto(
    @Json(name = "type") val type: String,
    @Json(name = "attemptId") val attemptId: String,
    @Json(name = "qrTraceId") val qrTraceId: Long?,
)
