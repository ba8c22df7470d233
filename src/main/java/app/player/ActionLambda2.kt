package app.player

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer

import app.background.AccountRefreshTask
import app.welvelix.WelveLixPlaybackInfo
import app.library2.LibraryViewModel
import app.settings.ActionHandler
import app.settings.ConfigViewModel
import app.settings.DisconnectAction
import app.settings.PrivaViaAuthViewModel
import app.settings.PrivaViaTrackerState
import app.settings.TrackerViewModel
import app.tracking.SyncProvider
import app.ui.profile.IntentBlock
import app.ui.profile.SetProfilePin
import app.ui.profile.VerifyCurrentPin
import app.ui.detail.HomeScreenComposables
import app.ui.series.EpisodeShuffleUi

import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.UserProfile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared holder for several small UI callbacks; [kind] selects which one runs and how the
 * five captured values are read.
 */
class ActionLambda2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * The argument order differs from the parameter order: subtitleUrl goes in third and player in
     * fourth, which is where kind 0 reads them.
     */
    constructor(
        viewModel: PlayerViewModel,
        requestKey: String,
        player: ExoPlayer,
        subtitleUrl: String,
        subtitle: Subtitle,
    ) : this(viewModel, requestKey, subtitleUrl, player, subtitle, 0)

    /**
     * The argument order differs from the parameter order: name goes in second, candidate in third
     * and busy in fourth, which is where kind 6 reads them.
     */
    constructor(
        enabled: State<Boolean>,
        busy: State<Boolean>,
        name: String?,
        candidate: String?,
        lastSubmitted: MutableState<String?>,
    ) : this(enabled, name, candidate, busy, lastSubmitted, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val viewModel = first as PlayerViewModel
                val requestKey = second as String
                val player = fourth as ExoPlayer
                val subtitleUrl = third as String
                val subtitle = fifth as Subtitle
                // Returns true only while the guard is active and the selected subtitle matches
                // either the requested URL or the subtitle's own URL.
                return if (SubtitleGuard.isActive(viewModel, requestKey, player)) {
                    val url = viewModel.uiState.value.selectedSubtitle?.url
                    url == subtitleUrl || url == subtitle.url
                } else {
                    false
                }
            }
            1 -> {
                val target = first as EpisodeTarget?
                val overlay = second as OverlayController
                val onPlayEpisode = third as State<((Any?, Any?, Any?, Any?) -> Any?)?>
                val state = fourth as State<PlayerUiState>
                val onNavigate = fifth as State<(Any?, Int?, Int?, Boolean, Boolean) -> Any?>
                // A null target does nothing, and the overlay stays visible.
                if (target != null) {
                    overlay.hide()
                    val callback = onPlayEpisode.value
                    // Without a play callback, it navigates to the next episode worked out from
                    // the current state.
                    if (callback != null) {
                        callback(target.id, target.season, target.episode, null)
                    } else {
                        val (season, episode) = EpisodeNavigation.nextEpisode(state.value, true)
                        onNavigate.value(state.value.currentVideoId, season, episode, false, true)
                    }
                }
                return Unit
            }
            2 -> {
                val profile = first as UserProfile
                val pinInput = second as MutableState<Any?>
                val pinError = third as MutableState<Any?>
                val pinStatus = fourth as State<Map<Int, Boolean?>>
                val dialog = fifth as MutableState<Any?>
                // Input and error are cleared before the dialog opens, so an earlier attempt's
                // entry and message are not shown.
                pinInput.value = null
                pinError.value = null
                // A profile that already has a PIN must verify it; otherwise a new one is set up.
                dialog.value = if (pinStatus.value[profile.id] == true) {
                    VerifyCurrentPin(profile)
                } else {
                    SetProfilePin(profile, null)
                }
                return Unit
            }
            3 -> {
                val provider = first as SyncProvider
                val configViewModel = second as ConfigViewModel
                val authViewModel = third as PrivaViaAuthViewModel
                val trackerViewModel = fourth as TrackerViewModel
                (fifth as MutableState<Any?>).value = null
                // Dispatches on enum position, so reordering the SyncProvider entries changes
                // which action runs. Any further entry throws.
                when (provider.ordinal) {
                    0 -> configViewModel.viewModelScope.launch(block = ActionHandler(configViewModel, null))
                    1 -> authViewModel.viewModelScope.launch(block = DisconnectAction(authViewModel, null))
                    2 -> {
                        val syncJob = trackerViewModel.syncJob
                        // If a sync is already running, nothing is restarted, so refreshes never
                        // overlap.
                        if (syncJob == null || !syncJob.isActive) {
                            // Polling is cancelled before the account refresh starts.
                            trackerViewModel.pollJob?.cancel()
                            val profileId = trackerViewModel.profileManager.activeProfileId.value.toInt()
                            val scope = trackerViewModel.accountStore.currentScope()
                            // Only refresh when the stored account belongs to the active profile.
                            if (scope.profileId == profileId) {
                                trackerViewModel.state.value = PrivaViaTrackerState(scope, null, 12)
                                trackerViewModel.syncJob = trackerViewModel.viewModelScope.launch(
                                    Dispatchers.IO,
                                    block = AccountRefreshTask(trackerViewModel, profileId, scope, null),
                                )
                            }
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            4 -> {
                val settings = first as EpisodeShuffleSettings
                val scope = second as CoroutineScope
                val dialogVisible = third as MutableState<Boolean>
                val shuffling = fourth as MutableState<Boolean>
                val onShuffle = fifth as (Any?, Any?) -> Any?
                if (!settings.enabled) {
                    EpisodeShuffleUi.setVisible(dialogVisible, true)
                } else if (!shuffling.value) {
                    shuffling.value = true
                    scope.launch(block = IntentBlock(onShuffle, settings, shuffling, null, 20))
                }
                return Unit
            }
            5 -> {
                val section = first as State<String?>
                val continueWatchingIndex = second as MutableIntState
                val continueWatchingScrollRequest = third as MutableIntState
                val rowIndex = fourth as MutableIntState
                val rowScrollRequest = fifth as MutableIntState
                val value = section.value
                // A null section does nothing.
                if (value == null) {
                    return Unit
                }
                // The continue-watching row has its own index and scroll request. Every other
                // section shares the row pair.
                if (value == "continue_watching") {
                    continueWatchingIndex.intValue = 0
                    HomeScreenComposables.incrementBy(1, continueWatchingScrollRequest)
                } else {
                    rowIndex.intValue = 0
                    HomeScreenComposables.incrementBy(1, rowScrollRequest)
                }
                return Unit
            }
            6 -> {
                val enabled = first as State<Boolean>
                val busy = fourth as State<Boolean>
                val name = second as String?
                val candidate = third as String?
                val lastSubmitted = fifth as MutableState<String?>
                // Submission is allowed only when enabled, not busy, the name is non-blank, and
                // the candidate is non-null and differs from the last submitted one, so the same
                // candidate is never resubmitted.
                return enabled.value && !busy.value && name != null && !name.isBlank() &&
                    candidate != null && lastSubmitted.value != candidate
            }
            else -> {
                // This branch handles every kind other than 0 to 6.
                val scope = first as CoroutineScope
                val dialogVisible = second as MutableState<Boolean>
                val pending = third as MutableState<WelveLixPlaybackInfo?>
                val libraryViewModel = fourth as LibraryViewModel
                val context = fifth as Context
                dialogVisible.value = false
                // The pending info is read before it is cleared, so one tap consumes it and a
                // second tap launches nothing.
                val info = pending.value
                pending.value = null
                if (info != null) {
                    scope.launch(block = IntentBlock(libraryViewModel, info, context, null, 25))
                }
                return Unit
            }
        }
    }
}
