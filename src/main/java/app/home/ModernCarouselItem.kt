package app.home

import com.sysalin.tv.domain.model.MetaPreview

/**
 * One carousel entry; subtitle, image and meta preview may each be null.
 */
data class ModernCarouselItem(
    val key: String,
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val heroPreview: HeroPreview,
    val payload: HomeIconsAndDrag,
    val metaPreview: MetaPreview?,
)
