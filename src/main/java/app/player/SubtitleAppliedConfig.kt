/*
 * Groups a subtitle style with an ASS flag and a pixel lift.
 */
package app.player

import com.sysalin.tv.data.local.SubtitleStyleSettings

data class SubtitleAppliedConfig(
    val style: SubtitleStyleSettings,
    val isAss: Boolean,
    val liftPx: Float,
)
