/*
 * Declares Retrofit calls for a media service whose paths take a provider and media type, with an
 * apikey query parameter on every call.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.privavia.PrivaViaMediaRequestDto
import com.sysalin.tv.data.remote.dto.privavia.PrivaViaMediaResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PrivaViaApi {
    /**
     * Unless a caller overrides it, append_to_response is sent as keyword.
     */
    @GET("{provider}/{mediaType}/{mediaId}")
    suspend fun getMedia(
        @Path("provider") provider: String,
        @Path("mediaType") mediaType: String,
        @Path("mediaId") mediaId: String,
        @Query("apikey") apiKey: String,
        @Query("append_to_response") appendToResponse: String = "keyword",
    ): Response<PrivaViaMediaResponseDto>

    /**
     * The request DTO is sent as the body, and the reply is decoded as a list of media records.
     */
    @POST("{provider}/{mediaType}/")
    suspend fun getMediaBatch(
        @Path("provider") provider: String,
        @Path("mediaType") mediaType: String,
        @Query("apikey") apiKey: String,
        @Body body: PrivaViaMediaRequestDto,
    ): Response<List<PrivaViaMediaResponseDto>>

    /**
     * The response body is discarded as Unit, so callers can act only on the status code and
     * headers.
     */
    @GET("user")
    suspend fun getUser(
        @Query("apikey") apiKey: String,
    ): Response<Unit>
}
