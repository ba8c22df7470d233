/*
 * Dispatches on an integer kind to one of many small settings-screen actions, casting the untyped
 * target and argument to whatever the chosen branch needs, so a wrong pairing of kind and values
 * fails with ClassCastException only when invoked. Most branches toggle a setting by negating its
 * current value, wrap a value in an event for a callback, or launch work in a view model's scope
 * and then close a dialog by writing false to a MutableState. Dialogs close right after the
 * launch, without waiting for the work to finish.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope
import app.sync.ActionSuspendLambda
import app.sync.GitHubContributor
import com.sysalin.tv.core.torrent.TorrentSettingsData
import com.sysalin.tv.domain.model.AmbientModeSettings
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.domain.model.SettingsUiStyle
import kotlinx.coroutines.launch

/** Runs one of several small UI actions, selected by [kind]. */
@Suppress("UNCHECKED_CAST")
internal class ActionLambda(
    private val target: Any?,
    private val argument: Any?,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val viewModel = target as AmbientModeViewModel
                val isEnabled = argument as AmbientModeSettings
                // The settings object was captured when this lambda was built, so the flip uses
                // that snapshot: a value with enabled true launches setEnabled(false).
                val enabled = !isEnabled.enabled
                viewModel.viewModelScope.launch { viewModel.setEnabled(enabled) }
            }
            1 -> {
                val viewModel = target as AnimeSkipViewModel
                val isEnabled = argument as State<Boolean>
                // Unlike kind 0, the State is read at invoke time, so the flip uses the latest
                // value.
                val enabled = !isEnabled.value
                viewModel.viewModelScope.launch { viewModel.setEnabled(enabled) }
            }
            2 -> {
                val viewModel = target as AnimeSkipViewModel
                val dialogState = argument as MutableState<Boolean>
                // Submits an empty string with a no-op callback, then closes the dialog without
                // waiting for the submission.
                viewModel.submitApiKey("") {}
                dialogState.value = false
            }
            3 -> {
                val func = target as (AppIconOption) -> Unit
                func(argument as AppIconOption)
            }
            4 -> {
                val func = target as (CustomThemeColors) -> Unit
                func(argument as CustomThemeColors)
            }
            8 -> {
                val callback = target as (MemberTier) -> Unit
                callback(argument as MemberTier)
            }
            9 -> {
                val viewModel = target as PlayerSettingsViewModel
                val openDialog = argument as MutableState<Boolean>
                viewModel.viewModelScope.launch { viewModel.torrentSettings.setP2pEnabled(true) }
                // Written right after launch returns, so the dialog closes before the P2P setting
                // is stored.
                openDialog.value = false
            }
            10 -> {
                val callback = target as Int?
                val handler = argument as (Int) -> Unit
                // A null target calls nothing.
                callback?.let { handler(it) }
            }
            11 -> {
                val callback = target as (SetContinueWatchingCardStyle) -> Unit
                callback(SetContinueWatchingCardStyle(argument as ContinueWatchingCardStyle))
            }
            12 -> {
                val callback = target as (Boolean) -> Unit
                // Passes the inverse of enabled, e.g. a style with enabled false yields true.
                callback(!(argument as CardDepthStyle).enabled)
            }
            13 -> {
                val callback = target as (SelectLayout) -> Unit
                callback(SelectLayout(argument as HomeLayout))
            }
            15 -> {
                val event = target as DeviceMemory?
                val viewModel = argument as PrivaViaViewModel
                // A null event is ignored.
                event?.let { viewModel.onEvent(it) }
            }
            16 -> {
                val viewModel = target as PrivaViaViewModel
                val openDialog = argument as MutableState<Boolean>
                viewModel.viewModelScope.launch { viewModel.submitValue("") {} }
                openDialog.value = false
            }
            18 -> {
                val viewModel = target as PreferencesViewModel
                val state = argument as MutableState<AdvancedSettingsUiState>
                // The event carries the inverse of the sentry flag read from the state at invoke
                // time.
                viewModel.onEvent(SetSentryEnabled(!state.value.sentryEnabled))
            }
            19 -> {
                // The hide-stats switch of the P2P settings: the task stores the flip of the shown state.
                val callback = target as (Any) -> Unit
                callback(MultiActionSuspendLambda(1, argument as TorrentSettingsData))
            }
            20 -> {
                val launchCallback = target as (Any) -> Unit
                val dismissCallback = argument as () -> Unit
                launchCallback(ActionSuspendLambda(2, 19))
                // Dismisses only after the suspend action has been handed to the launcher.
                dismissCallback()
            }
            21 -> {
                val callback = target as () -> Unit
                val focusRequester = argument as FocusRequester
                // A focus request that throws, for example when the requester is not attached, is
                // swallowed so the callback still runs.
                runCatching { focusRequester.requestFocus() }
                callback()
            }
            23 -> {
                val presenter = target as ThemeSettingsViewModel
                val onResult = argument as SettingsUiStyle
                presenter.onEvent(SelectSettingsUiStyle(onResult))
            }
            22 -> {
                val contributor = target as GitHubContributor
                val context = argument as Context
                // No profile URL means no activity starts; runCatching swallows a failed start
                // such as no app handling the link.
                contributor.profileUrl?.let { url ->
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                }
            }
            14 -> {
                val context = target as Context
                val linkItem = argument as LinkItem
                // Any failure to start the viewer is swallowed, leaving the screen unchanged.
                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkItem.url))) }
            }
            6 -> {
                val newValue = target as RulePicker
                val state = argument as MutableState<RulePicker>
                // Stores the picked value into the state the picker reads.
                state.value = newValue
            }
            // Kinds 5, 7, 17 and 24 stand in left-out ActionLambdaPending.kt: their names are not in the build.
            5, 7, 17, 24 -> TODO("ActionLambda kind $kind: see ActionLambdaPending.kt")
            else -> {
                // Any kind not matched above lands here and passes the inverse of
                // showMetaComments.
                val presenter = target as (Boolean) -> Unit
                val isVisible = argument as TraktUiState
                presenter(!isVisible.showMetaComments)
            }
        }
        // Each branch that completes yields Unit, matching the () -> Any? signature.
        return Unit
    }
}
