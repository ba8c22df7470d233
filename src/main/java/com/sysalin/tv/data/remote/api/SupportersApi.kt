package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.SupportersWallResponseDto
import retrofit2.Response
import retrofit2.http.GET

/**
 * The backend's supporters wall, beside api/donations and api/sponsors. Wrapped in Response, so
 * non-2xx replies come back without throwing.
 */
interface SupportersApi {
    @GET("api/supporters")
    suspend fun getSupportersWall(): Response<SupportersWallResponseDto>
}
