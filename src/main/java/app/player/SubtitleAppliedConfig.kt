package app.player

import com.sysalin.tv.data.local.PlaybackOptions

/**
 * Data class: equality compares style, isAss and liftPx together.
 */
data class SubtitleAppliedConfig(
    val style: PlaybackOptions,
    val isAss: Boolean,
    val liftPx: Float,
)
