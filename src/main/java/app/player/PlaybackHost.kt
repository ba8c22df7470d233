/*
 * Routes emissions from several flows into PlayerViewModel. The kind value picks between turning
 * off loading, storing a Boolean, copy-updating the setPendingSeekMs state, and handling party
 * media changes.
 */
package app.player

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import party.MediaChanged
import party.PartyEvent

// Collector shared by several player flows; kind picks how a value is applied to the view model.
internal class PlayerFlowCollector(private val owner: PlayerViewModel, private val kind: Int) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (kind) {
      // Any list emission turns loading off, whatever the list holds.
      0 -> { val items = value as List<*>; PlaybackHelper.setLoading(owner, false) }
      1 -> {
        owner.lastCollectedFlag = value as Boolean
      }
      2 -> { val completed = value as Boolean; owner.setPendingSeekMs.update { it.copy(isPlaying = completed) } }
      3 -> {
        val n = value as Boolean
        val state = owner.setPendingSeekMs.value
        // Skipping equal values avoids a redundant state update and log line.
        if (state.tunneledSurfaceFill != n) {
          Log.d("PlayerViewModel", "Tunneled surface fill restored from device-local prefs: $n")
          owner.setPendingSeekMs.update { it.copy(tunneledSurfaceFill = n) }
        }
      }
      4 -> {
        val (availableCommands, isScanning) = value as Pair<Boolean, Boolean>
        owner.setPendingSeekMs.update { it.copy(availableCommands = availableCommands, isScanning = isScanning) }
      }
      else -> {
        val sideData = value as PartyEvent
        if (sideData is MediaChanged) {
          val selectedImageIndex = sideData.selectedImageIndex
          val serverTimestamp = SYNC_ZERO
          // Only a media change whose episodeLabel differs from buildKey(owner) is acted on.
          if (selectedImageIndex.episodeLabel != buildKey(owner)) {
            val existing = owner.setPendingSeekMs.value.currentEpisode
            // If the show, season and episode match an actual current episode, auto-play is turned
            // on and clearFlags is skipped. Any other mismatch falls through to clearFlags.
            if (selectedImageIndex.show == owner.contentId && existing != null && existing.isActual && existing.season == selectedImageIndex.season && existing.episode == selectedImageIndex.episode) { StreamUtils.setAutoPlay(owner, true); return }
            clearFlags(owner)
          }
        }
      }
    }
  }
}
