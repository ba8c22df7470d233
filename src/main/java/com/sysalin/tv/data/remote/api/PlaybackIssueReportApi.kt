/*
 * Declares a Retrofit call that POSTs a playback issue report as the request body and returns the
 * raw HTTP response with its parsed reply.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.PlaybackIssueReportRequestDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueReportResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PlaybackIssueReportApi {
    @POST("api/playback-reports")
    suspend fun createPlaybackIssueReport(
        @Body body: PlaybackIssueReportRequestDto
    ): Response<PlaybackIssueReportResponseDto>
}
