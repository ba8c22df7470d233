/*
 * Declares Retrofit GET calls that fetch an addon's manifest, catalog, meta, streams and
 * subtitles, each from a full URL that the caller builds and passes in.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.AddonManifestDto
import com.sysalin.tv.data.remote.dto.CatalogResponseDto
import com.sysalin.tv.data.remote.dto.MetaResponseDto
import com.sysalin.tv.data.remote.dto.StreamResponseDto
import com.sysalin.tv.data.remote.dto.SubtitleResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface AddonApi {
    @GET
    suspend fun getManifest(@Url manifestUrl: String): Response<AddonManifestDto>

    @GET
    suspend fun getCatalog(@Url catalogUrl: String): Response<CatalogResponseDto>

    @GET
    suspend fun getMeta(@Url metaUrl: String): Response<MetaResponseDto>

    @GET
    suspend fun getStreams(@Url streamUrl: String): Response<StreamResponseDto>

    @GET
    suspend fun getSubtitles(@Url subtitleUrl: String): Response<SubtitleResponseDto>
}
