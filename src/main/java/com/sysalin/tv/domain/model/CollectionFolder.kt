package com.sysalin.tv.domain.model

import kotlinx.serialization.Serializable

/**
 * A folder of a collection: a tile on home (cover image or emoji, shape, optional title logo,
 * focus GIF and hero backdrop or video) that opens a page of its [sources].
 */
@Serializable
data class CollectionFolder(
    val id: String,
    val title: String,
    val tileShape: PosterShape = PosterShape.POSTER,
    val coverImageUrl: String? = null,
    val coverEmoji: String? = null,
    val sources: List<CollectionSource> = emptyList(),
    val hideTitle: Boolean = false,
    val focusGifEnabled: Boolean = false,
    val focusGifUrl: String? = null,
    val heroBackdropUrl: String? = null,
    val heroVideoUrl: String? = null,
    val titleLogoUrl: String? = null,
)
