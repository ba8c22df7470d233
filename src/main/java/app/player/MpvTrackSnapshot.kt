/*
 * Pairs the audio and subtitle track lists captured together as one value.
 */
package app.player

internal data class MpvTrackSnapshot(
    val audioTracks: List<TrackInfo>,
    val subtitleTracks: List<TrackInfo>
)
