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
import player.selectSubtitlePair
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.PlayerCommand
import app.ui.profile.ProfileViewModel
import serial.ValueDeserializer
import app.sync5.ConnectionUiState
import app.sync5.ServerConnection
import app.sync5.TimedRefreshLambda
import app.settings.ConsentOption
import app.settings.ContextCallback
import settings.DebridSettingsViewModel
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
 * Zero-argument action whose body is chosen by [kind]; [first], [second] and [state] hold the
 * values captured for that kind.
 */
class ActionLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val state: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    /**
     * The secondary constructors take their arguments in a different order. Each one maps them
     * onto first, second and state for the kind it serves.
     */
    constructor(kind: Int, state: MutableState<*>, first: Any?, second: Any?) : this(first, second, state, kind)

    /**
     * This constructor always builds kind 1.
     */
    constructor(state: MutableState<*>, second: PlayerViewModel2, first: Function1<*, *>) : this(first, second, state, 1)

    constructor(second: Any?, first: Function1<*, *>, state: Function1<*, *>, kind: Int) : this(first, second, state, kind)

    /**
     * This constructor always builds kind 28.
     */
    constructor(second: String?, state: List<*>, first: Function1<*, *>) : this(first, second, state, 28)

    /**
     * Each branch casts first, second and state to the types its kind expects. A kind paired with
     * other types throws ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val select = first as (PartyMember) -> Unit
            @Suppress("UNCHECKED_CAST")
            val member = second as PartyMember
            (state as MutableState<PartyMember?>).value = null
            // The pending member is cleared before select runs.
            select(member)
        }
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val ui = state as MutableState<GardaNiaState>
            @Suppress("UNCHECKED_CAST")
            val viewModel = second as PlayerViewModel2
            @Suppress("UNCHECKED_CAST")
            val openParty = first as (PartyMedia) -> Unit
            // Without a party or media, nothing is done. Otherwise the screen event is sent and
            // resources are released before the party opens.
            val media = ui.value.party?.media
            if (media != null) {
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
            // A failed focus restore is ignored, and ConfirmAction is still sent.
            if (ui.value.restoreFocus) runCatching { control.requestFocus() }
            viewModel.onEvent(ConfirmAction)
            Unit
        }
        3 -> {
            @Suppress("UNCHECKED_CAST")
            val viewModel = first as PlayerViewModel2
            @Suppress("UNCHECKED_CAST")
            val ui = state as MutableState<PlayerUiState>
            @Suppress("UNCHECKED_CAST")
            val showSheet = second as MutableState<(Any?, Int?, Int?, Boolean, Boolean) -> Unit>
            // Resources are released before the sheet opens with the reset subtitle pair.
            viewModel.releaseResources()
            val reset = selectSubtitlePair(ui.value, true)
            showSheet.value(ui.value.currentStream, reset.first, reset.second, true, true)
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            val select = first as (PostPlayRecommendation) -> Unit
            @Suppress("UNCHECKED_CAST")
            val recommendation = second as PostPlayRecommendation
            (state as MutableState<Boolean>).value = false
            // The flag is cleared before select runs.
            select(recommendation)
        }
        5 -> {
            @Suppress("UNCHECKED_CAST")
            val index = first as EntryIndex?
            @Suppress("UNCHECKED_CAST")
            val snapshot = second as IxrivoSyncSnapshot
            @Suppress("UNCHECKED_CAST")
            val name = state as String
            // The index lookup is tried first. If there is no index, or find returns null, every
            // entry is filtered with EntryUtils.matches instead.
            index?.find(name, null, snapshot.entries) ?: snapshot.entries.filter { EntryUtils.matches(it, name) }
        }
        6 -> {
            @Suppress("UNCHECKED_CAST")
            val decoder = first as ValueDecoder
            @Suppress("UNCHECKED_CAST")
            val serializer = second as ValueDeserializer<Any?>
            // A value is decoded when the descriptor is nullable or the decoder reports a value.
            // Otherwise the result is null and nothing is read.
            if (serializer.descriptor.isNullable || decoder.hasValue()) decoder.decodeValue(serializer) else null
        }
        7 -> LoadResponse.a(
            first as LoadResponse,
            second as IxrivoSyncServices,
            state as String,
        )
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val retry = first as () -> Unit
            @Suppress("UNCHECKED_CAST")
            val context = second as Context
            @Suppress("UNCHECKED_CAST")
            val error = state as MutableState<String?>
            // The error text is set after retry returns.
            retry()
            error.value = context.getString(R.string.account_error_generic_retry)
        }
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
            // The dialog is cleared right after launch, without waiting for the profile to load.
            viewModel.viewModelScope.launch(block = loadProfile)
            showPinDialog.value = null
        }
        10 -> {
            @Suppress("UNCHECKED_CAST")
            val provider = first as BellebexProvider
            @Suppress("UNCHECKED_CAST")
            val apiKeyInputFor = state as MutableState<String?>
            @Suppress("UNCHECKED_CAST")
            val oauthDeviceFor = second as MutableState<String?>
            val key = provider.id
            // This branches on the declaration order of authMethod. Ordinal 0 opens the
            // device-code flow and ordinal 1 opens API-key input. Any other ordinal throws
            // NoWhenBranchMatchedException.
            when (provider.authMethod.ordinal) {
                0 -> oauthDeviceFor.value = key
                1 -> apiKeyInputFor.value = key
                else -> throw NoWhenBranchMatchedException()
            }
            Unit
        }
        11 -> {
            @Suppress("UNCHECKED_CAST")
            val viewModel = first as DebridSettingsViewModel
            @Suppress("UNCHECKED_CAST")
            val key = second as BellebexProvider
            @Suppress("UNCHECKED_CAST")
            val input = state as MutableState<String?>
            // An empty string is saved for the provider, and then the input is closed.
            viewModel.saveApiKey(key.id, "", DefaultValueSupplier(8))
            input.value = null
        }
        12 -> {
            @Suppress("UNCHECKED_CAST")
            val viewModel = first as PlayerSettingsViewModel
            @Suppress("UNCHECKED_CAST")
            val settings = second as State<TorrentSettingsData?>
            @Suppress("UNCHECKED_CAST")
            val disableP2pMutation = state as MutableState<Boolean>
            val current = settings.value
            if (current != null) {
                // Nothing happens while settings are null. If P2P is on, it is turned off
                // directly. Otherwise the flag in state is set.
                if (current.p2pEnabled) viewModel.torrentSettings.setP2pEnabled(false) else disableP2pMutation.value = true
            }
            Unit
        }
        13 -> {
            @Suppress("UNCHECKED_CAST")
            val onSurfaceToggle = first as (CardDepthSurface, Boolean) -> Unit
            @Suppress("UNCHECKED_CAST")
            val surface = second as CardDepthSurface
            @Suppress("UNCHECKED_CAST")
            val style = state as CardDepthStyle
            // This passes the opposite of the surface's current enabled state.
            onSurfaceToggle(surface, !style.isSurfaceEnabled(surface))
        }
        14 -> {
            @Suppress("UNCHECKED_CAST")
            val onLocationChange = first as (DiscoverLocation) -> Unit
            @Suppress("UNCHECKED_CAST")
            val selected = second as DiscoverLocation
            @Suppress("UNCHECKED_CAST")
            val current = state as DiscoverLocation
            // Choosing OFF keeps the current location, and choosing either enabled location gives
            // OFF. For example, current IN_SIDEBAR plus selected OFF reports IN_SIDEBAR.
            val resolved = when (selected) {
                DiscoverLocation.OFF -> current
                DiscoverLocation.IN_SEARCH, DiscoverLocation.IN_SIDEBAR -> DiscoverLocation.OFF
            }
            onLocationChange(resolved)
        }
        15 -> {
            @Suppress("UNCHECKED_CAST")
            val viewModel = first as SettingsViewModel2
            @Suppress("UNCHECKED_CAST")
            val connection = second as ServerConnection
            @Suppress("UNCHECKED_CAST")
            val confirm = state as MutableState<Boolean>
            confirm.value = false
            val linkId = connection.id
            val repo = viewModel.repository
            val link = repo.findConnection(linkId)
            // If the connection is no longer found, only the confirm dialog closes.
            if (link != null) {
                // The session is read before applyState removes the connection.
                val session = repo.sessionFor(linkId)
                val servers = repo.state.value.connections.filter { it.id != linkId }
                // The server-session map without this link's serverKey is built while holding
                // repo.lock.
                val forgetThis = synchronized(repo.lock) { repo.serverSessions - link.serverKey }
                repo.applyState(forgetThis, servers, true)
                repo.setStatus(linkId, null)
                // The refresh is launched only when a session existed before removal.
                if (session != null) {
                    @Suppress("UNCHECKED_CAST")
                    val refresh = TimedRefreshLambda(repo, link, session, null, 1) as suspend CoroutineScope.() -> Unit
                    repo.scope.launch(block = refresh)
                }
            }
            Unit
        }
        16 -> {
            @Suppress("UNCHECKED_CAST")
            val viewModel = first as SettingsViewModel2
            @Suppress("UNCHECKED_CAST")
            val connection = second as ServerConnection
            @Suppress("UNCHECKED_CAST")
            val context = state as Context
            val ctx = context
            val linkIdForRetry = connection.id
            val noServerTimeout = ContextCallback(ctx, 1)
            // connectingId allows one connection attempt at a time. A tap while another id is
            // connecting does nothing.
            if (viewModel.connectingId.value == null) {
                viewModel.connectingId.value = linkIdForRetry
                val vmScope = viewModel.viewModelScope
                @Suppress("UNCHECKED_CAST")
                val connect = SuspendTaskLambda(viewModel, linkIdForRetry, noServerTimeout, null, 7) as suspend CoroutineScope.() -> Unit
                vmScope.launch(block = connect)
            }
            Unit
        }
        17 -> {
            @Suppress("UNCHECKED_CAST")
            val status = first as ConnectionUiState
            @Suppress("UNCHECKED_CAST")
            val connection = second as ServerConnection
            @Suppress("UNCHECKED_CAST")
            val pendingLink = state as MutableState<ServerSignInRequest?>
            pendingLink.value = ServerSignInRequest(status, connection.name, connection.baseUrl)
        }
        18 -> {
            @Suppress("UNCHECKED_CAST")
            val scope = first as CoroutineScope
            @Suppress("UNCHECKED_CAST")
            val confirm = state as MutableState<Boolean>
            @Suppress("UNCHECKED_CAST")
            val context = second as Context
            // The task is launched only while confirm is false.
            if (!confirm.value) {
                @Suppress("UNCHECKED_CAST")
                val task = SuspendTaskLambda(0, context, confirm, null) as suspend CoroutineScope.() -> Unit
                scope.launch(block = task)
            }
            Unit
        }
        19 -> {
            @Suppress("UNCHECKED_CAST")
            val onConfirm = first as (Set<Any>) -> Unit
            @Suppress("UNCHECKED_CAST")
            val dismiss = second as () -> Unit
            @Suppress("UNCHECKED_CAST")
            val selected = state as MutableState<Set<Any>>
            // onConfirm receives the selection before dismiss runs.
            onConfirm(selected.value)
            dismiss()
        }
        20 -> {
            @Suppress("UNCHECKED_CAST")
            val onDisable = first as (AccountSuspendLambda) -> Unit
            @Suppress("UNCHECKED_CAST")
            val settings = second as PlayerSettings
            @Suppress("UNCHECKED_CAST")
            val onEnable = state as (AccountSuspendLambda) -> Unit
            // settings.enabled chooses the state callback with kind 7. Otherwise the first
            // callback gets kind 6.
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
            // When enabled, this navigates to the option. Otherwise it sends the P2P consent
            // toggle.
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
            // The result follows the order of options, not the order of the filter set. A value
            // listed twice in options appears twice.
            onSelectionChange(options.map { it.value }.filter { selected.contains(it) })
        }
        23 -> {
            @Suppress("UNCHECKED_CAST")
            val onChange = first as (Color2) -> Unit
            @Suppress("UNCHECKED_CAST")
            val currentColor = state as MutableState<Color2>
            @Suppress("UNCHECKED_CAST")
            val progress = second as CounterState
            // Progress is divided by 100 to give alpha, so 40 sets alpha to 0.4 on the current
            // colour.
            onChange(Color2(Color2.withAlpha(currentColor.value.value, progress.floatValue() / 100.0f)))
        }
        24 -> {
            @Suppress("UNCHECKED_CAST")
            val onConfirm = first as (SettingsCategory) -> Unit
            @Suppress("UNCHECKED_CAST")
            val found = second as SettingsCategory
            @Suppress("UNCHECKED_CAST")
            val show = state as MutableState<Boolean>
            // The dialog is hidden before onConfirm runs.
            show.value = false
            onConfirm(found)
        }
        25 -> {
            @Suppress("UNCHECKED_CAST")
            val result = first as LoginResultState
            @Suppress("UNCHECKED_CAST")
            val vm = second as SupportersViewModel
            @Suppress("UNCHECKED_CAST")
            val oauthAuth = state as MutableState<String?>
            // The result value is copied into state before the view model marks it shown.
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
            oauth.value = contributor.value
            vm.onContributorShown()
            Unit
        }
        28 -> {
            @Suppress("UNCHECKED_CAST")
            val onQualityChange = first as (Int) -> Unit
            @Suppress("UNCHECKED_CAST")
            val selectedQuality = second as String?
            @Suppress("UNCHECKED_CAST")
            val qualities = state as List<String>
            // A null selection gives 1, and a quality at index i gives i + 2. A selection missing
            // from qualities also gives 1, because indexOf returns -1. For example, "720p" in
            // ["1080p", "720p"] gives 3.
            onQualityChange(selectedQuality?.let { qualities.indexOf(it) + 2 } ?: 1)
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val downloader = first as ContentDownloader
            @Suppress("UNCHECKED_CAST")
            val autoplayActive = state as MutableState<Boolean?>
            @Suppress("UNCHECKED_CAST")
            val pendingOptionsGroupId = second as MutableState<Any?>
            // Any kind other than 0 to 28 lands here. Autoplay and the pending group are cleared
            // before CLEAR is sent.
            autoplayActive.value = false
            pendingOptionsGroupId.value = null
            downloader.send(PlayerCommand.CLEAR)
            Unit
        }
    }
}
