package app.player

import com.sysalin.tv.domain.model.Subtitle

/** The viewer's pick of one of the title's addon subtitles (ActionHandler kind 16), which the player then shows. */
data class SubtitleEvent(val subtitle: Subtitle) : PlaybackEvent()
