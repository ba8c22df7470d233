package app.home

import com.sysalin.tv.domain.model.MetaPreview

/**
 * The home hero: [section] holds the featured items it cycles through, [focusedItem] the item it
 * shows now. The modern layout waits for a filled section before it shows its content.
 */
data class HomeHeroState(
    val section: Section = Section(),
    val focusedItem: MetaPreview? = null,
) {
    data class Section(val items: List<MetaPreview> = emptyList())
}
