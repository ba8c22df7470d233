/*
 * Raw-body GET and PUT calls against a sync URL the caller supplies. The Authorization value is
 * passed through unchanged. Bodies stay as unparsed ResponseBody or RequestBody, so any payload
 * format works.
 */
package com.sysalin.tv.data.remote.api

import af.Response

import df.Body
import df.GET
import df.Header
import df.PUT
import df.Url

import okhttp3.RequestBody
import okhttp3.ResponseBody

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
