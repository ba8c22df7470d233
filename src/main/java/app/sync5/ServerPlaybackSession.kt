/*
 * Holds what the player needs to start one server stream: the stream URL and headers, the chosen
 * play method, the track lists and the transcode reasons.
 */
package app.sync5

import app.sync.SubtitleVariant

class ServerPlaybackSession(
    val target: ServerPlaybackTarget,
    val mediaSourceId: String,
    val url: String,
    val headers: Map<String, String>,
    val subtitles: ArrayList<SubtitleVariant>,
    val sessionKey: String?,
    val playMethod: PlayMethod,
    val audioTracks: ArrayList<ServerTrack>,
    val burnInSubtitles: ArrayList<ServerTrack>,
    val transcodeReasons: List<String>,
) {
    /** The burn-in subtitle tracks, as the player reads them. */
    val subtitleTracks: ArrayList<ServerTrack> get() = burnInSubtitles
    /**
     * Prints only the item id and the play method, leaving out the URL and headers.
     */
    override fun toString(): String =
        "ServerPlaybackSession(item=${target.item.itemId}, method=${playMethod})"
}
