package app.player

import party.directPlaybackCacheKey

fun PlayerViewModel.mediaKey(): String = directPlaybackCacheKey(
    season = currentSeason, episode = currentEpisode, metaType = contentType ?: "", metaId = contentId ?: ""
)

fun PlayerViewModel.isCurrentMedia(): Boolean =
    party.partyState.value.party?.media?.episodeLabel == mediaKey()

fun PlayerViewModel.sendPlayback(
    position: Long = getPlayerPositionMs() ?: 0L,
    speed: Float = party.playbackFlow.value?.speed ?: _uiState.value.playbackSpeed,
    paused: Boolean = !isPlaying()
) {
    // Playback is published only for the party media.
    if (!isCurrentMedia()) return
    party.publishPlayback(speed, position, paused)
}
