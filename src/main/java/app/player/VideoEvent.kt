package app.player

import com.sysalin.tv.domain.model.Video

/**
 * An episode picked in the player's episodes panel (ActionHandler kinds 22 and 23): it plays, or with [manual] its
 * streams are listed to pick one by hand.
 */
data class VideoEvent(val video: Video, val manual: Boolean) : PlaybackEvent()
