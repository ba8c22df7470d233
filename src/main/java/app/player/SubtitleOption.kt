package app.player

import com.sysalin.tv.domain.model.Subtitle

/**
 * One entry of the subtitle menu's option list: a track inside the stream (with its index) or an
 * addon subtitle, with the title, meta line and source label its card shows.
 */
data class SubtitleOption(
    val id: String,
    val kind: SubtitleOptionKind,
    val title: String,
    val meta: String? = null,
    val sourceLabel: String? = null,
    val isSelected: Boolean = false,
    val internalTrackIndex: Int? = null,
    val addonSubtitle: Subtitle? = null,
)
