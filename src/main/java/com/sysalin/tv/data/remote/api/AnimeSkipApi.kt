/*
 * Posts an AnimeSkipRequest to the graphql path, sending clientId in the X-Client-ID header on
 * each call.
 */
package com.sysalin.tv.data.remote.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AnimeSkipApi {
    @POST("graphql")
    suspend fun query(
        @Header("X-Client-ID") clientId: String,
        @Body body: AnimeSkipRequest
    ): Response<AnimeSkipResponse>
}
