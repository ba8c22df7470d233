package com.sysalin.tv.domain.model

/** A title in the library kept on this device, as the library store saves it; [addedAt] is epoch ms. */
data class SavedLibraryItem(
    val id: String,
    val type: String,
    val name: String,
    val poster: String? = null,
    val posterShape: PosterShape = PosterShape.POSTER,
    val background: String? = null,
    val description: String? = null,
    val releaseInfo: String? = null,
    val imdbRating: Float? = null,
    val genres: List<String> = emptyList(),
    val addonBaseUrl: String? = null,
    val logo: String? = null,
    val addedAt: Long = System.currentTimeMillis(),
)
