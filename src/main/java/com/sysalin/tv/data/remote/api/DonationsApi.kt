/*
 * Retrofit endpoint that fetches donations, filtered by a view query defaulting to recent,
 * returned as a raw Response.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.DonationsResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DonationsApi {
    @GET("api/donations")
    suspend fun getDonations(
        @Query("view") view: String = "recent"
    ): Response<DonationsResponseDto>
}
