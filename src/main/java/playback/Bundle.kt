package playback

/** A subtitle track under the name ExternalPlayerInput gives it. */
typealias Bundle = SubtitleTrack
