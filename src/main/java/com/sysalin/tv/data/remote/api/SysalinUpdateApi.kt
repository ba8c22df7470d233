/*
 * One GET of a listing URL. The fixed headers ask for JSON and tell caches to revalidate, so newly
 * added files appear.
 */
package com.sysalin.tv.data.remote.api

import af.Response

import com.sysalin.tv.data.remote.dto.FileServerEntryDto

import df.GET
import df.Headers
import df.Url

/** Fetch of the update server's directory listing. */
interface SysalinUpdateApi {
    @GET
    @Headers("Accept: application/json", "Cache-Control: no-cache")
    suspend fun listApks(@Url url: String): Response<List<FileServerEntryDto>>
}
