package com.sysalin.tv.data.local

import stream.badge.BadgeGroup
import stream.badge.StreamBadgeRules
import kotlinx.serialization.Serializable

@Serializable
data class LegacyStreamBadgeRules(
    val sourceUrl: String = "",
    val filters: List<Any?> = emptyList(),
    val groups: List<Any?> = emptyList(),
) {
    fun toBadgeRules(): StreamBadgeRules {
        // A blank or whitespace-only source URL falls back to a fixed title. Legacy rules become
        // one always-enabled group whose badgeRules are the old groups.
        val groupTitle = sourceUrl.ifBlank { "Local badge rules" }
        return StreamBadgeRules(
            groups = listOf(
                BadgeGroup(
                    title = groupTitle,
                    filters = filters,
                    badgeRules = groups,
                    enabled = true,
                ),
            ),
        )
    }
}
