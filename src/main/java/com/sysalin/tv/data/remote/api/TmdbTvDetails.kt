package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** Answer of TMDB's show call: the show's seasons, titles, artwork and air dates. */
data class TmdbTvDetails(
    val seasons: List<TmdbTvSeason>? = null,
    val id: Int? = null,
    val name: String? = null,
    val overview: String? = null,
    val status: String? = null,
    val genres: List<TmdbGenre>? = null,
    @Json(name = "original_name") val originalName: String? = null,
    @Json(name = "original_language") val originalLanguage: String? = null,
    @Json(name = "backdrop_path") val backdropPath: String? = null,
    @Json(name = "poster_path") val posterPath: String? = null,
    @Json(name = "first_air_date") val firstAirDate: String? = null,
    @Json(name = "last_air_date") val lastAirDate: String? = null,
    @Json(name = "vote_average") val voteAverage: Double? = null,
    @Json(name = "episode_run_time") val episodeRunTime: List<Int>? = null,
    val networks: List<TmdbCompanySearchResult>? = null,
    @Json(name = "production_companies") val productionCompanies: List<TmdbCompanySearchResult>? = null,
    @Json(name = "created_by") val createdBy: List<TmdbCrewMember>? = null,
)
