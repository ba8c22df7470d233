package stream.badge

import kotlinx.serialization.Serializable

/** One imported badge source: its filters and filter groups; one import is the default. */
@Serializable
data class BadgeGroup(
    val sourceUrl: String = "",
    val filters: List<StreamBadgeFilter> = emptyList(),
    val groups: List<StreamBadgeFilterGroup> = emptyList(),
    val isDefault: Boolean = false,
    val enabled: Boolean = true,
)
