// Only a frame for cases of app.dialogs.CaseDispatchAction (CaseDispatchAction.kt) not in it, moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dialogs

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Process
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.AddonViewModel
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.StreamPlaybackInfo
import app.discover.PosterShapeSelector
import app.privavia.CoroutineTask
import app.settings.ActionHandler
import app.settings.AnimeSkipViewModel
import app.settings.ConnectionStatus
import app.settings.DisconnectLambda
import app.settings.ThemeSettingsViewModel
import app.settings.PrivaViaAuthViewModel
import app.settings.PrivaViaTrackerState
import app.settings.PrivaViaTrackerUiState
import app.settings.PrivaViaViewModel
import app.settings.PlayerSettingsViewModel
import app.settings.IxrivoSettingsUiState
import app.settings.IxrivoSettingsViewModel
import app.settings.TraktUiState
import app.ixrivo.ConnectState
import app.sync.AddonPlaybackCoroutine
import app.sync.CollectorLambda
import app.home.PlayerTrackInfo
import app.ui.detail.CatalogSortField
import app.ui2.CatalogKeyResolver
import app.work.TaskController
import b2.m_2
import b2.r_2
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.RandomEpisodePicker
import app.list.items.i0_2
import app.list.items.v_2
import g1.o1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import u1.u_2
import x2.m1_2
import x2.m2_2

/**
 * Runs one of several actions chosen by caseIndex, reading its inputs from the four captured slots
 * with casts that differ per case; p1 and p2 are never read. Some cases act and return Unit: they
 * close dialogs and hide the keyboard, clear state before launching a coroutine, start a tracker
 * login, or hand a pending stream to a play callback. Others compute a value: a focus target for a
 * folder list, the track info to show, or whether playback is allowed. Each case expects its own
 * slot types, so a caseIndex paired with other captures fails at the first cast.
 */
internal fun CaseDispatchAction.invokePending(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val onConfirm = capturedD as () -> Unit
                val keyboardController = capturedF as m2_2?
                val focusManager = capturedG as m_2
                val visible = capturedE as MutableState<Boolean>
                // The confirm callback runs while visible is still true. The dialog is hidden only
                // after it returns, and the keyboard and focus calls follow.
                onConfirm()
                visible.value = false
                // The keyboard controller may be absent, in which case only the focusManager call
                // follows.
                if (keyboardController != null) {
                    (keyboardController as m1_2).a()
                }
                (focusManager as r_2).c(8, true, true)
                return Unit
            }
            6 -> {
                val scope = capturedD as CoroutineScope
                val result = capturedE as MutableState<Any?>
                val done = capturedF as MutableState<Boolean>
                val viewModel = capturedG as PlayerSettingsViewModel
                // Both values are cleared before the launch, so nothing from an earlier run
                // remains in result or done once the new AddonPlaybackCoroutine starts.
                result.value = null
                done.value = false
                scope.launch(block = AddonPlaybackCoroutine(viewModel, result, done, null, 14))
                return Unit
            }
            10 -> {
                val viewModel = capturedD as PrivaViaAuthViewModel
                val uiState = capturedE as State<PrivaViaTrackerUiState>
                val first = capturedF as MutableState<Any?>
                val second = capturedG as MutableState<Any?>
                // Login work starts only when the tracker is not already connected. first and
                // second are cleared in either case.
                if (!uiState.value.isConnected) {
                    // Any earlier loginJob is cancelled before trackerState is replaced and the
                    // new collector is launched on Dispatchers.IO with the account scope read
                    // here.
                    viewModel.loginJob?.cancel()
                    val accountScope = viewModel.repository.currentAccountScope()
                    viewModel.trackerState.value = PrivaViaTrackerState()
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = CollectorLambda(28, viewModel, accountScope, null)
                    )
                }
                first.value = null
                second.value = null
                return Unit
            }
            11 -> {
                val visible = capturedE as MutableState<Boolean>
                val pending = capturedD as MutableState<StreamPlaybackInfo?>
                val downloader = capturedF as ContentDownloader
                val onPlay = capturedG as (StreamPlaybackInfo) -> Unit
                // The dialog closes even when nothing is pending. The downloader is cleared before
                // onPlay receives the info, and pending is emptied in every case.
                visible.value = false
                val info = pending.value
                if (info != null) {
                    downloader.clear()
                    onPlay(info)
                }
                pending.value = null
                return Unit
            }
            12 -> {
                val listState = capturedD as i0_2
                val selectedIndex = capturedF as o1_2
                val collection = capturedG as Collection
                val requesters = capturedE as Map<*, *>
                // Focus goes to the selected folder only if its index is among the list's
                // currently visible items; otherwise it goes to the first visible one. Example:
                // with visible 3, 4 and 5, a selection of 7 picks 3, while a selection of 4 keeps
                // 4.
                val visibleIndices = listState.h().k.map { (it as v_2).a }
                val selected = selectedIndex.h()
                var index: Int? = selected
                if (!visibleIndices.contains(selected)) {
                    index = null
                }
                if (index == null) {
                    index = visibleIndices.firstOrNull()
                }
                if (index != null) {
                    val folder = collection.folders.getOrNull(index)
                    val requester = if (folder != null) {
                        requesters[CatalogKeyResolver.keyFor(collection, folder)] as FocusRequester?
                    } else {
                        null
                    }
                    if (requester != null) {
                        return requester
                    }
                }
                // This is reached when no item is visible, when the index lies past
                // collection.folders, or when the map has no requester for that folder's key.
                return FocusRequester.b
            }
            13 -> {
                val viewModel = capturedD as AddonViewModel
                val keyboardController = capturedF as m2_2?
                val focusRequester = capturedG as FocusRequester
                val visible = capturedE as MutableState<Boolean>
                // The view model is told first. Then the dialog hides, keyboardController's a()
                // runs when a controller exists, and focusRequester.a() runs last.
                viewModel.dismissDialog()
                visible.value = false
                if (keyboardController != null) {
                    (keyboardController as m1_2).a()
                }
                focusRequester.a()
                return Unit
            }
            14 -> {
                val scope = capturedD as CoroutineScope
                val controller = capturedF as TaskController
                val context = capturedG as Context?
                val state = capturedE as MutableState<*>
                // The coroutine gets the controller, the possibly null context and the state. The
                // case returns right after the launch without waiting for it.
                scope.launch(block = CoroutineTask(controller, context, state, null, 12))
                return Unit
            }
            18 -> {
                val current = capturedE as State<PlayerTrackInfo>
                val preferPreview = capturedD as State<Boolean>
                val allowPreview = capturedF as State<Boolean>
                val preview = capturedG as State<PlayerTrackInfo?>
                val value = current.value
                val prefer = preferPreview.value
                val allow = allowPreview.value
                val previewInfo = preview.value
                // A preview counts as having a URL only when heroPreview and its url both exist
                // and the url is not blank.
                val previewHasUrl = previewInfo?.heroPreview?.url?.isBlank() == false
                // Preference wins only when the preview has a URL. Otherwise the preview is used
                // whenever it is allowed and present, even without a URL. Example: prefer true,
                // allow true and a preview with a blank url return the preview; the same preview
                // with allow false returns current.
                if (prefer && previewHasUrl) {
                    return previewInfo!!
                }
                if (!allow || previewInfo == null) {
                    return value
                }
                return previewInfo
            }
            20 -> {
                val hidden = capturedE as State<Boolean>
                val trackInfo = capturedD as () -> PlayerTrackInfo
                val firstCheck = capturedF as () -> Boolean
                val secondCheck = capturedG as () -> Boolean
                // && short-circuits, so trackInfo, firstCheck and secondCheck are called only
                // while every earlier term is true. When hidden is true, none of the three is
                // called.
                return !hidden.value && trackInfo().isPlayable && firstCheck() && secondCheck()
            }
            else -> {
                val current = capturedD as State<PlayerTrackInfo>
                val listState = capturedF as i0_2
                val hideState = capturedE as State<Boolean>
                val preview = capturedG as State<PlayerTrackInfo?>
                var value = current.value
                val scrolling = listState.j.b()
                val hide = hideState.value
                val previewInfo = preview.value
                val previewHasUrl = previewInfo?.heroPreview?.url?.isBlank() == false
                val currentHasUrl = value.heroPreview?.url?.isBlank() == false
                // While scrolling, a preview with a URL replaces the current info. Otherwise, when
                // hide is true, heroPreview and episodeItem are dropped, unless the list is
                // scrolling and the current info has a URL. Example: scrolling, a preview with a
                // blank url and a current info with a URL return the current info unchanged.
                if (scrolling && previewHasUrl) {
                    value = previewInfo!!
                } else if ((!scrolling || previewHasUrl || !currentHasUrl) && hide) {
                    value = value.copy(heroPreview = null, episodeItem = null)
                }
                return value
            }
        }
}
