/*
 * Declares the media-server HTTP calls as suspend functions that return the wrapped Response, so
 * callers see both the status and the body. Every method takes a full URL through @Url, so the
 * caller builds the path and query. The interface fixes only the HTTP method, the headers and the
 * body type. Login sends the X-Emby-Authorization header and returns an access token. Later calls
 * pass that token in X-Emby-Token, and playback reports send both headers.
 */
package com.sysalin.tv.data.remote.api

import af.Response

import com.sysalin.tv.data.remote.dto.EmbyAuthRequest
import com.sysalin.tv.data.remote.dto.EmbyAuthResult
import com.sysalin.tv.data.remote.dto.EmbyItemDto
import com.sysalin.tv.data.remote.dto.EmbyItemsResult
import com.sysalin.tv.data.remote.dto.EmbyPlaybackInfoDto
import com.sysalin.tv.data.remote.dto.EmbyPlaybackReportDto
import com.sysalin.tv.data.remote.dto.EmbyUserDataUpdateDto

import df.Body
import df.GET
import df.Header
import df.POST
import df.Url

import okhttp3.ResponseBody

interface EmbyApi {

    /**
     * Authenticate user with username/password.
     */
    @POST
    suspend fun authenticateByName(
        @Url url: String,
        @Header("X-Emby-Authorization") authorization: String,
        @Body body: EmbyAuthRequest
    ): Response<EmbyAuthResult>

    /**
     * Library views come back in the same items wrapper as getItems and getEpisodes, so one result
     * type serves all three calls.
     */
    @GET
    suspend fun getViews(
        @Url url: String,
        @Header("X-Emby-Token") token: String
    ): Response<EmbyItemsResult>

    @GET
    suspend fun getItems(
        @Url url: String,
        @Header("X-Emby-Token") token: String
    ): Response<EmbyItemsResult>

    @GET
    suspend fun getEpisodes(
        @Url url: String,
        @Header("X-Emby-Token") token: String
    ): Response<EmbyItemsResult>

    /**
     * Returns one item directly, not the list wrapper.
     */
    @GET
    suspend fun getItem(
        @Url url: String,
        @Header("X-Emby-Token") token: String
    ): Response<EmbyItemDto>

    /**
     * Returns the raw body because no typed reply is parsed.
     */
    @POST
    suspend fun postUserData(
        @Url url: String,
        @Header("X-Emby-Token") token: String,
        @Body body: EmbyUserDataUpdateDto
    ): Response<ResponseBody>

    @GET
    suspend fun getPlaybackInfo(
        @Url url: String,
        @Header("X-Emby-Token") token: String
    ): Response<EmbyPlaybackInfoDto>

    /**
     * The start, progress and stopped reports share one body type and the same two headers. Only
     * the URL tells the server which event is being reported.
     */
    @POST
    suspend fun reportPlaybackStart(
        @Url url: String,
        @Header("X-Emby-Token") token: String,
        @Header("X-Emby-Authorization") authorization: String,
        @Body body: EmbyPlaybackReportDto
    ): Response<ResponseBody>

    @POST
    suspend fun reportPlaybackProgress(
        @Url url: String,
        @Header("X-Emby-Token") token: String,
        @Header("X-Emby-Authorization") authorization: String,
        @Body body: EmbyPlaybackReportDto
    ): Response<ResponseBody>

    @POST
    suspend fun reportPlaybackStopped(
        @Url url: String,
        @Header("X-Emby-Token") token: String,
        @Header("X-Emby-Authorization") authorization: String,
        @Body body: EmbyPlaybackReportDto
    ): Response<ResponseBody>

    /**
     * The server answers with a bare JSON array here, not the items wrapper.
     */
    @GET
    suspend fun getLocalTrailers(
        @Url url: String,
        @Header("X-Emby-Token") token: String
    ): Response<List<EmbyItemDto>>
}
