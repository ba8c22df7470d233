/*
 * An AccountItem variant holding one focused-poster trailer playback target.
 */
package app.settings

import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget

data class SetFocusedPosterBackdropTrailerPlaybackTarget(
    val target: FocusedPosterTrailerPlaybackTarget,
) : AccountItem()
