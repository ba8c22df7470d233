package com.sysalin.tv.data.remote.api

import retrofit2.Response

import com.sysalin.tv.data.remote.dto.FileServerEntryDto

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

/** Fetch of the update server's directory listing. */
interface SysalinUpdateApi {
    @GET
    @Headers("Accept: application/json", "Cache-Control: no-cache")
    suspend fun listApks(@Url url: String): Response<List<FileServerEntryDto>>
}
