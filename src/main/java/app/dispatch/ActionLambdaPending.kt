// Only a frame for kinds 1, 2, 5, 6, 7, 9, 18, 20, 21, 22, 23, 25, 26, 27 and the last branch of app.dispatch.ActionLambda (ActionLambda.kt) moved
// aside unchanged: their names are not in the build; the function and when lines around them are only a frame.
package app.dispatch

import account.AccountSuspendLambda
import app.sync.ActionSuspendLambda
import app.sync.AuthState2
import app.sync.GitHubContributor
import app.sync.LoginResultState
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.elvarex.cloudstream3.LoadResponse
import com.elvarex.cloudstream3.IxrivoSyncServices
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentSettingsData
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.UserProfile
import app.bellebex.BellebexProvider
import decoding.ValueDecoder
import app.discover.DefaultValueSupplier
import focus.FocusRequester
import graphics.Color2
import holder.CounterState
import holder.MutableState
import holder.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import party.PartyMedia
import party.PartyMember
import party.GardaNiaState
import app.player.ConfirmAction
import player.PlayerUiState
import app.player.PlayerViewModel2
import app.player.PostPlayRecommendation
import app.player.ScreenAction
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.PlayerCommand
import app.ui.profile.ProfileViewModel
import serial.ValueDeserializer
import app.sync5.MediaServerClient
import app.sync5.ServerConnection
import app.sync5.TimedRefreshLambda
import app.settings.ConsentOption
import app.settings.ContextCallback
import app.settings.P2pSettingsUi
import app.settings.PlayerSettingsViewModel
import app.settings.SettingsCategory
import app.settings.ServerSignInRequest
import app.settings.SettingsPickerOption
import app.settings.SettingsViewModel2
import app.settings.SupportersViewModel
import app.settings.SuspendTaskLambda
import app.ixrivo.EntryIndex
import app.ixrivo.EntryUtils
import app.ixrivo.IxrivoSyncSnapshot
import snapshot.FilterSet
import kotlin.NoWhenBranchMatchedException

/**
 * Runs the UI action picked by kind, reading the three captured slots first, second and state as
 * different types in each branch. Each branch casts those slots, then updates a MutableState,
 * calls a view model or callback, or launches a coroutine. Kind 5 returns a list of entries, kind
 * 6 returns a decoded value or null, and kind 7 returns whatever LoadResponse.a yields; every
 * other branch ends in a call, assignment or Unit, so it yields Unit. Each cast checks only the
 * raw class at runtime, so a caller that fills the slots wrongly for its kind gets a
 * ClassCastException, while wrong type arguments pass unnoticed. Any kind that is not listed falls
 * through to the last branch.
 */
internal fun ActionLambda.invokePending(): Any? = when (kind) {
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val ui = state as MutableState<GardaNiaState>
            @Suppress("UNCHECKED_CAST")
            val viewModel = second as PlayerViewModel2
            @Suppress("UNCHECKED_CAST")
            val openParty = first as (PartyMedia) -> Unit
            // When the party or its media is null, nothing happens: the view model is not touched
            // and the callback is not called.
            val media = ui.value.party?.media
            if (media != null) {
                // The screen event is sent and the view model's resources are released before the
                // media reaches openParty.
                viewModel.onEvent(ScreenAction)
                viewModel.releaseResources()
                openParty(media)
            }
            Unit
        }
        2 -> {
            @Suppress("UNCHECKED_CAST")
            val viewModel = first as PlayerViewModel2
            @Suppress("UNCHECKED_CAST")
            val ui = state as MutableState<PlayerUiState>
            @Suppress("UNCHECKED_CAST")
            val control = second as FocusRequester
            // runCatching swallows any failure from requestFocus, so ConfirmAction is still sent
            // even when focus cannot be restored.
            if (ui.value.restoreFocus) runCatching { control.requestFocus() }
            viewModel.onEvent(ConfirmAction)
            Unit
        }
        5 -> {
            @Suppress("UNCHECKED_CAST")
            val index = first as EntryIndex?
            @Suppress("UNCHECKED_CAST")
            val snapshot = second as IxrivoSyncSnapshot
            @Suppress("UNCHECKED_CAST")
            val name = state as String
            // The filter with EntryUtils.matches runs only when index is null or find returns
            // null; an empty list from find is not null, so it is returned as it is, with no
            // fallback.
            index?.find(name, null, snapshot.entries) ?: snapshot.entries.filter { EntryUtils.matches(it, name) }
        }
        6 -> {
            @Suppress("UNCHECKED_CAST")
            val decoder = first as ValueDecoder
            @Suppress("UNCHECKED_CAST")
            val serializer = second as ValueDeserializer<Any?>
            // Decoding is skipped only when the descriptor is not nullable and the decoder has no
            // value; that case returns null. A nullable descriptor always goes to decodeValue.
            if (serializer.descriptor.isNullable || decoder.hasValue()) decoder.decodeValue(serializer) else null
        }
        7 -> LoadResponse.a(
            first as LoadResponse,
            second as IxrivoSyncServices,
            state as String,
        )
        9 -> {
            @Suppress("UNCHECKED_CAST")
            val viewModel = first as ProfileViewModel
            val profile = second as UserProfile
            @Suppress("UNCHECKED_CAST")
            val showPinDialog = state as MutableState<UserProfile?>
            val profileId = profile.id
            // the generated suspend lambda class is launched directly as the coroutine body
            @Suppress("UNCHECKED_CAST")
            val loadProfile = CachedMeta(viewModel, profileId, null, 5) as suspend CoroutineScope.() -> Unit
            // launch does not wait for the profile load, so the dialog state below is cleared
            // without waiting for that work to finish.
            viewModel.viewModelScope.launch(block = loadProfile)
            showPinDialog.value = null
        }
        18 -> {
            @Suppress("UNCHECKED_CAST")
            val scope = first as CoroutineScope
            @Suppress("UNCHECKED_CAST")
            val confirm = state as MutableState<Boolean>
            @Suppress("UNCHECKED_CAST")
            val context = second as Context
            // Each call made while confirm is still false launches a fresh task, so repeated calls
            // can start several tasks; when confirm is true, the call does nothing.
            if (!confirm.value) {
                @Suppress("UNCHECKED_CAST")
                val task = SuspendTaskLambda(0, context, confirm, null) as suspend CoroutineScope.() -> Unit
                scope.launch(block = task)
            }
            Unit
        }
        20 -> {
            @Suppress("UNCHECKED_CAST")
            val onDisable = first as (AccountSuspendLambda) -> Unit
            @Suppress("UNCHECKED_CAST")
            val settings = second as PlayerSettings
            @Suppress("UNCHECKED_CAST")
            val onEnable = state as (AccountSuspendLambda) -> Unit
            // settings.enabled picks the callback, and each callback gets its own fixed
            // AccountSuspendLambda arguments.
            if (settings.enabled) {
                onEnable(AccountSuspendLambda(2, 7, null))
            } else {
                onDisable(AccountSuspendLambda(2, 6, null))
            }
        }
        21 -> {
            @Suppress("UNCHECKED_CAST")
            val onNavigateToOption = first as (ActionSuspendLambda) -> Unit
            @Suppress("UNCHECKED_CAST")
            val settings = second as P2pSettingsUi
            @Suppress("UNCHECKED_CAST")
            val onToggle = state as (ConsentOption) -> Unit
            // When P2P is already enabled, the user is sent to the option; otherwise the consent
            // toggle for P2P_CONSENT is asked for instead.
            if (settings.enabled) {
                onNavigateToOption(ActionSuspendLambda(2, 18, null))
            } else {
                onToggle(ConsentOption.P2P_CONSENT)
            }
        }
        22 -> {
            @Suppress("UNCHECKED_CAST")
            val onSelectionChange = first as (List<Any?>) -> Unit
            @Suppress("UNCHECKED_CAST")
            val options = second as ArrayList<SettingsPickerOption<Any?>>
            @Suppress("UNCHECKED_CAST")
            val selected = state as FilterSet
            // The result keeps the order of options, not of the set, drops selected values that
            // have no option, and keeps duplicate option values. For example, options a, b, c with
            // selected {c, a} give [a, c].
            onSelectionChange(options.map { it.value }.filter { selected.contains(it) })
        }
        23 -> {
            @Suppress("UNCHECKED_CAST")
            val onChange = first as (Color2) -> Unit
            @Suppress("UNCHECKED_CAST")
            val currentColor = state as MutableState<Color2>
            @Suppress("UNCHECKED_CAST")
            val progress = second as CounterState
            // The counter is read as a percentage: 40 becomes an alpha of 0.4, which is applied to
            // the current colour's value to build the new Color2.
            onChange(Color2(Color2.withAlpha(currentColor.value.value, progress.floatValue() / 100.0f)))
        }
        25 -> {
            @Suppress("UNCHECKED_CAST")
            val result = first as LoginResultState
            @Suppress("UNCHECKED_CAST")
            val vm = second as SupportersViewModel
            @Suppress("UNCHECKED_CAST")
            val oauthAuth = state as MutableState<String?>
            // The login result is copied into the UI state before the view model is told it was
            // shown.
            oauthAuth.value = result.value
            vm.onLoginResultShown()
            Unit
        }
        26 -> {
            @Suppress("UNCHECKED_CAST")
            val authState = first as AuthState2
            @Suppress("UNCHECKED_CAST")
            val vm = second as SupportersViewModel
            @Suppress("UNCHECKED_CAST")
            val codeAuth = state as MutableState<String?>
            // This follows the same order as kind 25, applied to the code-based auth state.
            codeAuth.value = authState.value
            vm.onAuthStateShown()
            Unit
        }
        27 -> {
            @Suppress("UNCHECKED_CAST")
            val contributor = first as GitHubContributor
            @Suppress("UNCHECKED_CAST")
            val vm = second as SupportersViewModel
            @Suppress("UNCHECKED_CAST")
            val oauth = state as MutableState<Any?>
            // This also follows the same copy-then-notify order, here for the contributor value.
            oauth.value = contributor.value
            vm.onContributorShown()
            Unit
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val downloader = first as ContentDownloader
            @Suppress("UNCHECKED_CAST")
            val autoplayActive = state as MutableState<Boolean?>
            @Suppress("UNCHECKED_CAST")
            val pendingOptionsGroupId = second as MutableState<Any?>
            // Autoplay is set to false rather than null, the pending group id is cleared, and only
            // then is CLEAR sent to the downloader.
            autoplayActive.value = false
            pendingOptionsGroupId.value = null
            downloader.send(PlayerCommand.CLEAR)
            Unit
        }
}
