package com.sysalin.tv.data.remote.api

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Url

import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * The Authorization value goes out unchanged, so callers must include any scheme prefix
 * themselves.
 */
interface SysalinSyncApi {
    @GET
    suspend fun download(
        @Url url: String,
        @Header("Authorization") auth: String
    ): Response<ResponseBody>

    @PUT
    suspend fun upload(
        @Url url: String,
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Response<ResponseBody>
}
