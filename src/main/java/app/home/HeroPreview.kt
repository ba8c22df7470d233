package app.home

import com.sysalin.tv.domain.model.PrivaViaRatings

/**
 * What the home hero shows for the focused carousel item: texts already formatted for display,
 * the artwork urls, and the frozen backdrop/logo that stay while a trailer takes over.
 */
data class HeroPreview(
    val logo: String?,
    val description: String?,
    val contentTypeText: String?,
    val isSeries: Boolean,
    val yearText: String?,
    val runtimeText: String?,
    val imdbRating: String?,
    val ageRating: String?,
    val status: String?,
    val releaseCountries: String?,
    val releaseCountryCode: String?,
    val genres: List<String>,
    val poster: String?,
    val backdrop: String?,
    val imageUrl: String?,
    val privaViaRatings: PrivaViaRatings?,
    val privaViaRatingOrder: List<String>?,
    val frozenBackdropUrl: String?,
    val frozenLogoUrl: String?,
    val name: String,
)
