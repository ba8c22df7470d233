/*
 * Bundles a source preview and three display flags together with a ModernCarouselItem value.
 */
package app.home

import com.sysalin.tv.domain.model.MetaPreview

internal data class CachedCarouselItem(
    val source: MetaPreview,
    val useLandscapePosters: Boolean,
    val showFullReleaseDate: Boolean,
    val showImdbRatings: Boolean,
    val carouselItem: ModernCarouselItem
)
