/*
 * Declares one suspending POST call that sends the diagnostic request DTO to
 * "api/auth-diagnostics" and returns the response DTO wrapped in ApiResponse.
 */
package com.sysalin.tv.data.remote.api

import httpclient.ApiResponse

import com.sysalin.tv.data.remote.dto.AuthDiagnosticReportRequestDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticReportResponseDto

import app.annotation.Ack
import app.annotation.HttpPost

interface AuthDiagnosticReportApi {
    @HttpPost("api/auth-diagnostics")
    suspend fun createAuthDiagnosticReport(
        @Ack body: AuthDiagnosticReportRequestDto
    ): ApiResponse<AuthDiagnosticReportResponseDto>
}
