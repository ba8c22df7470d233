/*
 * Lists the account's TorBox torrents, usenet downloads and web downloads, and requests a file's
 * download link from each of the three. Every call returns a Retrofit Response around
 * TorboxEnvelopeDto, so non-2xx replies come back without throwing. The three list calls share one
 * item shape, TorboxCloudItemDto. A link request takes an id of its kind, named by the query
 * parameter it fills. Its file_id is nullable, and Retrofit leaves a null query parameter out of
 * the URL.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.TorboxCloudItemDto
import com.sysalin.tv.data.remote.dto.TorboxEnvelopeDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** TorBox's download lists and link requests (base URL https://api.torbox.app/v1/api/). */
interface TorboxApi {
    /**
     * Besides this Authorization header, each link request also sends a token query parameter.
     */
    @GET("torrents/mylist")
    suspend fun listCloudTorrents(@Header("Authorization") authorization: String): Response<TorboxEnvelopeDto<List<TorboxCloudItemDto>>>

    /**
     * Same shape as the torrent list, read from the usenet list.
     */
    @GET("usenet/mylist")
    suspend fun listCloudUsenet(@Header("Authorization") authorization: String): Response<TorboxEnvelopeDto<List<TorboxCloudItemDto>>>

    /**
     * Same shape again, for web downloads.
     */
    @GET("webdl/mylist")
    suspend fun listCloudWebDownloads(@Header("Authorization") authorization: String): Response<TorboxEnvelopeDto<List<TorboxCloudItemDto>>>

    /** data is the file's download link. */
    @GET("torrents/requestdl")
    suspend fun requestCloudTorrentDownloadLink(
        @Header("Authorization") authorization: String,
        @Query("token") token: String,
        @Query("torrent_id") torrentId: String,
        @Query("file_id") fileId: String?,
    ): Response<TorboxEnvelopeDto<Any>>

    /**
     * Same shape as the torrent link request, keyed by usenet_id.
     */
    @GET("usenet/requestdl")
    suspend fun requestCloudUsenetDownloadLink(
        @Header("Authorization") authorization: String,
        @Query("token") token: String,
        @Query("usenet_id") usenetId: String,
        @Query("file_id") fileId: String?,
    ): Response<TorboxEnvelopeDto<Any>>

    /**
     * Same shape again, keyed by web_id.
     */
    @GET("webdl/requestdl")
    suspend fun requestCloudWebDownloadLink(
        @Header("Authorization") authorization: String,
        @Query("token") token: String,
        @Query("web_id") webId: String,
        @Query("file_id") fileId: String?,
    ): Response<TorboxEnvelopeDto<Any>>
}
