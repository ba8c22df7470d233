package stream.badge

import kotlinx.serialization.Serializable

/** A named group of badge filters; matchAny means one matching filter is enough. */
@Serializable
data class StreamBadgeFilterGroup(
    val id: String = "",
    val name: String = "",
    val tagStyle: String = "",
    val matchAny: Boolean = true,
)
