package app.discover

import com.sysalin.tv.domain.model.MetaPreview

/** One title of the discover grid: its preview, with the id and the type as the addon's URLs spell it. */
data class DiscoverItem(val preview: MetaPreview) {
    val id: String get() = preview.id
    val type: String get() = preview.apiType
}
