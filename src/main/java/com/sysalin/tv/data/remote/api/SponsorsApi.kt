/*
 * Retrofit service whose suspend call GETs api/sponsors and returns the whole Response wrapping a
 * SponsorsResponseDto.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.SponsorsResponseDto

import retrofit2.Response

import retrofit2.http.GET

interface SponsorsApi {
    @GET("api/sponsors")
    suspend fun getSponsors(): Response<SponsorsResponseDto>
}
