/*
 * Opens and closes the watch party panel on the player screen. Closing hides the panel and hands
 * focus back to the player. Opening shows the controls and the party panel. It also closes every
 * other dialog, panel, card and info overlay, and clears the sources and episodes errors, so the
 * party panel is the only one up.
 */
package app.player

import androidx.media3.exoplayer.SeekParameters
import com.sysalin.tv.R
import io.sentry.config.decideSyncAction
import io.sentry.config.expectedPositionMs
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import party.PartyMedia
import party.PartyMemberStatus
import party.PartyPlayback
import party.PartySource
import party.PartyStream
import party.PartyUtils
import party.SeekDecision
import party.SyncAction

fun PlayerViewModel.closePartyPanel() {
    _uiState.update { it.copy(showPartyPanel = false) }
    // Focus is requested after the panel is hidden, so key input returns to the player.
    requestPlayerFocus()
}

fun PlayerViewModel.showPartyOverlay() {
    _uiState.update {
        // The invite flag is cleared too, so the panel opens rather than the invite.
        it.copy(
            showControls = true,
            showAudioTrackDialog = false,
            showSubtitleDialog = false,
            showSubtitleStyleDialog = false,
            showSpeedDialog = false,
            sourcesError = null,
            showSourcesPanel = false,
            showEpisodesPanel = false,
            episodesError = null,
            showNextEpisodeCard = false,
            infoOverlayItem = null,
            showPartyPanel = true,
            showPartyInvite = false
        )
    }
}
