package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.trakt.TraktSeasonDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Trakt API (v2). Each call carries the user's "Bearer" token in [authorization]; the client id
 * and API version headers are added by the HTTP client the service is built with. Non-2xx replies
 * come back in Response rather than throwing.
 */
interface TraktApi {
    /** A show's seasons, each with its episodes as [extended] asks for them. */
    @GET("shows/{id}/seasons")
    suspend fun getShowSeasons(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Query("extended") extended: String,
    ): Response<List<TraktSeasonDto>>
}
