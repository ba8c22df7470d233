package com.sysalin.tv.data.remote.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** TMDB v3 (base https://api.themoviedb.org/3/), the calls the id lookups make. */
interface TmdbApi {

    /** Finds movies and shows by an outside id; source is "imdb_id" or "tvdb_id". */
    @GET("find/{external_id}")
    suspend fun findByExternalId(
        @Path("external_id") externalId: String,
        @Query("api_key") apiKey: String,
        @Query("external_source") externalSource: String
    ): Response<TmdbFindResponse>

    /** The outside ids (IMDb and others) of a movie or show; mediaType is "movie" or "tv". */
    @GET("{media_type}/{id}/external_ids")
    suspend fun getExternalIds(
        @Path("media_type") mediaType: String,
        @Path("id") id: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbExternalIds>

    /** One season of a show, with its episodes. */
    @GET("tv/{tv_id}/season/{season_number}")
    suspend fun getTvSeasonDetails(
        @Path("tv_id") tvId: Int,
        @Path("season_number") seasonNumber: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbSeasonDetails>
}
