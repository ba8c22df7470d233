/*
 * Declares a Retrofit call that fetches the parents guide for a title identified by its IMDb id.
 */
package com.sysalin.tv.data.remote.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ParentalGuideApi {
    @GET("titles/{imdbId}/parentsGuide")
    suspend fun getParentsGuide(
        @Path("imdbId") imdbId: String,
    ): Response<ImdbApiParentsGuideResponse>
}
