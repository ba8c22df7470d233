package app.home

import com.sysalin.tv.domain.model.MetaPreview

/** Home row entry for one item of a catalog row. */
data class ContentRow(val catalogId: String, val item: MetaPreview) : HomeRowItem()
