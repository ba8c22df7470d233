package com.sysalin.tv.data.remote.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** TMDB v3 (base https://api.themoviedb.org/3/), the calls the id lookups and the metadata service make. */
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

    /** A show's details; its seasons with their episode counts. */
    @GET("tv/{tv_id}")
    suspend fun getTvDetails(
        @Path("tv_id") tvId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbTvDetails>

    /** One season of a show, with its episodes. */
    @GET("tv/{tv_id}/season/{season_number}")
    suspend fun getTvSeasonDetails(
        @Path("tv_id") tvId: Int,
        @Path("season_number") seasonNumber: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbSeasonDetails>

    /** A production company (name, logo); the collections editor's company sources. */
    @GET("company/{company_id}")
    suspend fun getCompanyDetails(
        @Path("company_id") companyId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbCompanyDetails>

    /** A TV network (name, logo), read into the same shape as a company. */
    @GET("network/{network_id}")
    suspend fun getNetworkDetails(
        @Path("network_id") networkId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbCompanyDetails>

    /** A movie collection (name, poster, backdrop). */
    @GET("collection/{collection_id}")
    suspend fun getCollectionDetails(
        @Path("collection_id") collectionId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbCollectionDetails>

    /** A person (name, profile picture). */
    @GET("person/{person_id}")
    suspend fun getPersonDetails(
        @Path("person_id") personId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbPersonDetails>

    /** A person in [language]: biography, dates, birthplace and photo. */
    @GET("person/{person_id}")
    suspend fun getPerson(
        @Path("person_id") personId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbPersonResponse>

    /** A person's movie and show credits in [language]. */
    @GET("person/{person_id}/combined_credits")
    suspend fun getPersonCombinedCredits(
        @Path("person_id") personId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbPersonCreditsResponse>

    /** A keyword (name). */
    @GET("keyword/{keyword_id}")
    suspend fun getKeywordDetails(
        @Path("keyword_id") keywordId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbKeywordDetails>

    /** A movie's details. */
    @GET("movie/{movie_id}")
    suspend fun getMovieDetails(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbMovieDetails>

    /** A movie's cast. */
    @GET("movie/{movie_id}/credits")
    suspend fun getMovieCredits(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbCreditsResponse>

    /** A show's cast over all its seasons. */
    @GET("tv/{tv_id}/aggregate_credits")
    suspend fun getTvAggregateCredits(
        @Path("tv_id") tvId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbAggregateCreditsResponse>

    /** A movie's images; [language] plus images without text. */
    @GET("movie/{movie_id}/images")
    suspend fun getMovieImages(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("include_image_language") language: String
    ): Response<TmdbImagesResponse>

    /** A show's images; [language] plus images without text. */
    @GET("tv/{tv_id}/images")
    suspend fun getTvImages(
        @Path("tv_id") tvId: Int,
        @Query("api_key") apiKey: String,
        @Query("include_image_language") language: String
    ): Response<TmdbImagesResponse>

    /** A movie's releases per country, with their age certifications. */
    @GET("movie/{movie_id}/release_dates")
    suspend fun getMovieReleaseDates(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbMovieReleaseDatesResponse>

    /** A show's age ratings per country. */
    @GET("tv/{tv_id}/content_ratings")
    suspend fun getTvContentRatings(
        @Path("tv_id") tvId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbContentRatingsResponse>

    /** A movie's other titles. */
    @GET("movie/{movie_id}/alternative_titles")
    suspend fun getMovieAlternativeTitles(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbAlternativeTitlesResponse>

    /** A show's other titles. */
    @GET("tv/{tv_id}/alternative_titles")
    suspend fun getTvAlternativeTitles(
        @Path("tv_id") tvId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbAlternativeTitlesResponse>

    /** A movie's or show's videos (trailers); mediaType is "movie" or "tv". */
    @GET("{media_type}/{id}/videos")
    suspend fun getVideos(
        @Path("media_type") mediaType: String,
        @Path("id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String
    ): Response<TmdbVideosResponse>

    /** Titles like a movie or show; mediaType is "movie" or "tv". */
    @GET("{media_type}/{id}/recommendations")
    suspend fun getRecommendations(
        @Path("media_type") mediaType: String,
        @Path("id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String,
        @Query("page") page: Int
    ): Response<TmdbRecommendationsResponse>

    /**
     * One page of movies or shows found by filters: a company's ("with_companies") or a network's
     * ("with_networks"), in [sortBy] order.
     */
    @GET("discover/{media_type}")
    suspend fun discover(
        @Path("media_type") mediaType: String,
        @Query("api_key") apiKey: String,
        @Query("language") language: String,
        @Query("sort_by") sortBy: String,
        @Query("page") page: Int,
        @Query("with_companies") withCompanies: String?,
        @Query("with_networks") withNetworks: String?,
        @Query("vote_count.gte") minVotes: Int?
    ): Response<TmdbRecommendationsResponse>

    /**
     * One page of movies or shows found by [filters] (TMDB's discover query names, such as
     * "with_genres"), in [sortBy] order (TMDB's own order when null); a collection folder's TMDB source.
     */
    @GET("discover/{media_type}")
    suspend fun discoverWithFilters(
        @Path("media_type") mediaType: String,
        @Query("api_key") apiKey: String,
        @Query("sort_by") sortBy: String?,
        @Query("page") page: Int,
        @QueryMap filters: Map<String, String>
    ): Response<TmdbRecommendationsResponse>

    /** One page of a TMDB list's items (movies and shows, each with its media_type). */
    @GET("list/{list_id}")
    suspend fun getList(
        @Path("list_id") listId: Int,
        @Query("api_key") apiKey: String,
        @Query("page") page: Int
    ): Response<TmdbListResponse>

    /** Production companies whose name matches [query]; the collections editor's company search. */
    @GET("search/company")
    suspend fun searchCompanies(
        @Query("api_key") apiKey: String,
        @Query("query") query: String
    ): Response<TmdbSearchResponse<TmdbCompanySearchResult>>

    /** Movie collections whose name matches [query]; the collections editor's collection search. */
    @GET("search/collection")
    suspend fun searchCollections(
        @Query("api_key") apiKey: String,
        @Query("query") query: String
    ): Response<TmdbSearchResponse<TmdbCollectionSearchResult>>
}
