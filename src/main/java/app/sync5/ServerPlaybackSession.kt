package app.sync5

import app.sync.MediaTrackInfo
import app.sync.SubtitleVariant

class ServerPlaybackSession(
    val target: ServerPlaybackTarget,
    val mediaSourceId: String,
    val url: String,
    val headers: Map<String, String>,
    val subtitles: ArrayList<SubtitleVariant>,
    val sessionKey: String?,
    val playMethod: PlayMethod,
    val audioTracks: ArrayList<MediaTrackInfo>,
    val burnInSubtitles: ArrayList<MediaTrackInfo>,
    val transcodeReasons: List<String>,
) {
    /**
     * Only the item id and play method are printed, so url, headers and sessionKey stay out of log
     * output.
     */
    override fun toString(): String =
        "ServerPlaybackSession(item=${target.item.id}, method=${playMethod})"
}
