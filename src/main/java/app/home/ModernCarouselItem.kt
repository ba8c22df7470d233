/*
 * Immutable carousel entry holding a key, display text, an optional image URL, a hero preview, a
 * payload and an optional meta preview.
 */
package app.home

import com.sysalin.tv.domain.model.MetaPreview

data class ModernCarouselItem(
    @JvmField val key: String,
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val imageUrl: String?,
    @JvmField val heroPreview: HeroPreview,
    @JvmField val payload: HomeIconsAndDrag,
    @JvmField val metaPreview: MetaPreview?,
)
