package com.sysalin.tv.domain.model

import kotlinx.serialization.Serializable

/** A badge shown on a stream card: a [label] with an image, or a coloured tag in a [style]. */
@Serializable
data class StreamBadge(
    val label: String,
    val imageURL: String = "",
    val tagColor: String = "",
    val style: String = "",
    val textColor: String = "",
    val borderColor: String = "",
) {
    val name: String get() = label
    val tagStyle: String get() = style
}
