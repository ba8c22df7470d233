// Only a frame for kinds 0, 1, 3 (its form), 4 and the last branch of app.player.ActionLambda2 (ActionLambda2.kt) moved aside
// unchanged: their names are not in the build; the function and when lines around them are only a frame.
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

@Suppress("UNCHECKED_CAST")
internal fun ActionLambda2.invokePending(): Any? {
        // The five captured values first to fifth mean something different for each kind, so each
        // branch casts them to its own types.
        when (kind) {
            0 -> {
                val viewModel = first as PlayerViewModel
                val requestKey = second as String
                val player = fourth as ExoPlayer
                val subtitleUrl = third as String
                val subtitle = fifth as Subtitle
                // Kind 0 is true only while SubtitleGuard.isActive holds and the selected
                // subtitle's url equals either the requested url or the subtitle's own url; a null
                // selection gives false.
                return if (SubtitleGuard.isActive(viewModel, requestKey, player)) {
                    val url = viewModel.uiState.value.selectedSubtitle?.url
                    url == subtitleUrl || url == subtitle.url
                } else {
                    false
                }
            }
            // Kind 1 does nothing for a null target. Otherwise it hides the overlay and plays the
            // target through onPlayEpisode. If no callback is set, it navigates instead.
            1 -> {
                val target = first as EpisodeTarget?
                val overlay = second as OverlayController
                val onPlayEpisode = third as State<((Any?, Any?, Any?, Any?) -> Any?)?>
                val state = fourth as State<PlayerUiState>
                val onNavigate = fifth as State<(Any?, Int?, Int?, Boolean, Boolean) -> Any?>
                if (target != null) {
                    overlay.hide()
                    val callback = onPlayEpisode.value
                    if (callback != null) {
                        callback(target.id, target.season, target.episode, null)
                    } else {
                        // In the fallback, season and episode come from the current UI state, not
                        // from the target. onNavigate receives the current video id with them.
                        val (season, episode) = EpisodeNavigation.nextEpisode(state.value, true)
                        onNavigate.value(state.value.currentVideoId, season, episode, false, true)
                    }
                }
                return Unit
            }
            // Kind 3 clears the state held in fifth first, then picks the job by provider ordinal:
            // 0 the config view model, 1 the auth view model's disconnect, 2 a tracker refresh.
            // Any other ordinal throws.
            3 -> {
                val provider = first as SyncProvider
                val configViewModel = second as ConfigViewModel
                val authViewModel = third as PrivaViaAuthViewModel
                val trackerViewModel = fourth as TrackerViewModel
                (fifth as MutableState<Any?>).value = null
                when (provider.ordinal) {
                    0 -> configViewModel.viewModelScope.launch(block = ActionHandler(configViewModel, null))
                    1 -> authViewModel.viewModelScope.launch(block = DisconnectAction(authViewModel, null))
                    2 -> {
                        val syncJob = trackerViewModel.syncJob
                        // A refresh starts only when no sync job is running, so repeated taps
                        // while one runs start nothing new.
                        if (syncJob == null || !syncJob.isActive) {
                            trackerViewModel.pollJob?.cancel()
                            // The active profile id is converted to Int so it can be compared with
                            // the stored account scope's profileId.
                            val profileId = trackerViewModel.profileManager.activeProfileId.value.toInt()
                            val scope = trackerViewModel.accountStore.currentScope()
                            // Only refresh when the stored account belongs to the active profile.
                            if (scope.profileId == profileId) {
                                // The tracker state is set before the job launches, so it is
                                // already in place while AccountRefreshTask runs on
                                // Dispatchers.IO.
                                trackerViewModel.state.value = PrivaViaTrackerState(scope, null, 12)
                                // The job is stored in syncJob because that field is what the
                                // running check above reads on the next call.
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
            // Kind 4 opens the dialog when shuffle is disabled. When shuffle is enabled, it
            // launches the shuffle only if none is in progress.
            4 -> {
                val settings = first as EpisodeShuffleSettings
                val scope = second as CoroutineScope
                val dialogVisible = third as MutableState<Boolean>
                val shuffling = fourth as MutableState<Boolean>
                val onShuffle = fifth as (Any?, Any?) -> Any?
                if (!settings.enabled) {
                    EpisodeShuffleUi.setVisible(dialogVisible, true)
                } else if (!shuffling.value) {
                    // The flag is raised before launching, so a second tap during the shuffle
                    // falls through and does nothing.
                    shuffling.value = true
                    scope.launch(block = IntentBlock(onShuffle, settings, shuffling, null, 20))
                }
                return Unit
            }
            else -> {
                val scope = first as CoroutineScope
                val dialogVisible = second as MutableState<Boolean>
                val pending = third as MutableState<WelveLixPlaybackInfo?>
                val libraryViewModel = fourth as LibraryViewModel
                val context = fifth as Context
                dialogVisible.value = false
                val info = pending.value
                // The pending info is cleared before the launch, so it is used at most once.
                pending.value = null
                if (info != null) {
                    scope.launch(block = IntentBlock(libraryViewModel, info, context, null, 25))
                }
                return Unit
            }
        }
}
