package com.sysalin.tv.data.local

import stream.badge.BadgeGroup
import stream.badge.StreamBadgeFilter
import stream.badge.StreamBadgeFilterGroup
import stream.badge.StreamBadgeRules
import kotlinx.serialization.Serializable

@Serializable
data class LegacyStreamBadgeRules(
    val sourceUrl: String = "",
    val filters: List<StreamBadgeFilter> = emptyList(),
    val groups: List<StreamBadgeFilterGroup> = emptyList(),
) {
    fun toBadgeRules(): StreamBadgeRules {
        // A blank or whitespace-only source URL falls back to a fixed title. Legacy rules become
        // one always-enabled import whose groups are the old groups.
        val groupTitle = sourceUrl.ifBlank { "Local badge rules" }
        return StreamBadgeRules(
            imports = listOf(
                BadgeGroup(
                    sourceUrl = groupTitle,
                    filters = filters,
                    groups = groups,
                    enabled = true,
                ),
            ),
        )
    }
}
