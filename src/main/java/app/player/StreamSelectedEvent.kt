package app.player

import com.sysalin.tv.domain.model.Stream

/** The source the viewer picked in the player's sources panel, to play in place of the one playing. */
data class StreamSelectedEvent(val stream: Stream) : PlaybackEvent()
