/*
 * Scrobble outcome with playback id, progress, media, optional episode, watch time.
 */
package app.ixrivo

data class IxrivoScrobbleResult(val outcome: PlaybackStatus, val playbackId: Long?, val progress: Double, val mediaType: MediaType2, val media: IxrivoMedia, val episode: IxrivoPlaybackEpisode?, val watchedAt: String?) {
}
