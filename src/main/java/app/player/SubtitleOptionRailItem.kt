/*
 * Holds one subtitle choice for a rail, with its display text and whether it is selected. It can
 * carry an internal track index or an addon Subtitle, and both default to null.
 */
package app.player

import com.sysalin.tv.domain.model.Subtitle

data class SubtitleOptionRailItem(
    val id: String,
    val kind: SubtitleOptionKind,
    val title: String,
    val sourceLabel: String,
    val meta: String?,
    val isSelected: Boolean,
    val internalTrackIndex: Int? = null,
    val addonSubtitle: Subtitle? = null,
)
