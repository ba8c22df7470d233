/*
 * Bundles many small UI actions into one callable object: an integer kind picks the body, and
 * three untyped slots carry whatever that body captured. The secondary constructors take those
 * values in different orders and types and place them in the first, second and state slots, so a
 * caller must match the slot layout that its kind's branch expects. invoke casts each slot to the
 * types its branch needs, so a kind paired with mismatched values fails with a ClassCastException
 * when it is invoked, not when it is built. Most branches update a Compose state holder and then
 * hand a value to a callback, while the server and torrent branches launch coroutines in a view
 * model or repository scope.
 */
package app.dispatch

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.bellebex.BellebexProvider
import app.discover.DefaultValueSupplier
import app.player.PlayerUiState
import app.player.PlayerViewModel2
import app.player.PostPlayRecommendation
import app.settings.BellebexSettingsViewModel
import app.settings.ContextCallback
import app.settings.PlayerSettingsViewModel
import app.settings.ServerSignInRequest
import app.settings.SettingsCategory
import app.settings.SettingsViewModel2
import app.settings.SuspendTaskLambda
import app.sync5.MediaServerClient
import app.sync5.ServerConnection
import app.sync5.TimedRefreshLambda
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentSettingsData
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.DiscoverLocation
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import party.PartyMember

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
     * Reorders the arguments: the state holder goes to the state slot and the two captured values
     * keep their names; nothing checks that the kind fits these types.
     */
    constructor(kind: Int, state: MutableState<*>, first: Any?, second: Any?) : this(first, second, state, kind)

    /**
     * Fixes kind to 1, with the view model in second and the function in first.
     */
    constructor(state: MutableState<*>, second: PlayerViewModel2, first: Function1<*, *>) : this(first, second, state, 1)

    /**
     * The two function arguments land in first and state, so branches built this way read their
     * callbacks from those two slots.
     */
    constructor(second: Any?, first: Function1<*, *>, state: Function1<*, *>, kind: Int) : this(first, second, state, kind)

    /**
     * Builds the quality-picker action: kind 28, with the selected label in second, the label list
     * in state and the index callback in first.
     */
    constructor(second: String?, state: List<*>, first: Function1<*, *>) : this(first, second, state, 28)

    /**
     * Slots are cast again on every call, so one instance can run repeatedly; branches that end
     * with an explicit Unit return Unit, and the others return their last expression.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val select = first as (PartyMember) -> Unit
            @Suppress("UNCHECKED_CAST")
            val member = second as PartyMember
            (state as MutableState<PartyMember?>).value = null
            select(member)
        }
        3 -> {
            @Suppress("UNCHECKED_CAST")
            val viewModel = first as PlayerViewModel2
            @Suppress("UNCHECKED_CAST")
            val ui = state as State<PlayerUiState>
            @Suppress("UNCHECKED_CAST")
            val showSheet = second as State<(Any?, Int?, Int?, Boolean, Boolean) -> Unit>
            // Resources are released before the route's back handler runs with the playing episode.
            viewModel.releaseResources()
            // Season and episode come from the current UI state and are passed with the current
            // video id; both trailing flags are always true here.
            val reset = ui.value.currentSeason to ui.value.currentEpisode
            showSheet.value(ui.value.currentVideoId, reset.first, reset.second, true, true)
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            val select = first as (PostPlayRecommendation) -> Unit
            @Suppress("UNCHECKED_CAST")
            val recommendation = second as PostPlayRecommendation
            (state as MutableState<Boolean>).value = false
            select(recommendation)
        }
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val retry = first as () -> Unit
            @Suppress("UNCHECKED_CAST")
            val context = second as Context
            @Suppress("UNCHECKED_CAST")
            val error = state as MutableState<String?>
            retry()
            // The generic message is written after retry returns, so any value that retry puts in
            // this same holder is overwritten.
            error.value = context.getString(R.string.account_error_generic_retry)
        }
        10 -> {
            @Suppress("UNCHECKED_CAST")
            val provider = first as BellebexProvider
            @Suppress("UNCHECKED_CAST")
            val apiKeyInputFor = state as MutableState<String?>
            @Suppress("UNCHECKED_CAST")
            val oauthDeviceFor = second as MutableState<String?>
            val key = provider.id
            // The slots cross names here: ordinal 0 writes the provider id to the holder in
            // second, and ordinal 1 writes it to the holder in state. Any other ordinal throws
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
            val viewModel = first as BellebexSettingsViewModel
            @Suppress("UNCHECKED_CAST")
            val key = second as BellebexProvider
            @Suppress("UNCHECKED_CAST")
            val input = state as MutableState<String?>
            @Suppress("UNCHECKED_CAST")
            viewModel.saveApiKey(key, "", DefaultValueSupplier(8) as () -> Unit)
            // The input holder is nulled as soon as saveApiKey returns, whatever the save later
            // reports.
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
                // (the store's write suspends, so it runs in the view model's scope). Otherwise
                // the flag in state is set.
                if (current.p2pEnabled) viewModel.viewModelScope.launch { viewModel.torrentSettings.setP2pEnabled(false) } else disableP2pMutation.value = true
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
            // Passes the inverse of the style's current flag: if the surface is enabled, the
            // callback gets false.
            onSurfaceToggle(surface, !style.isSurfaceEnabled(surface))
        }
        14 -> {
            @Suppress("UNCHECKED_CAST")
            val onLocationChange = first as (DiscoverLocation) -> Unit
            @Suppress("UNCHECKED_CAST")
            val selected = second as DiscoverLocation
            @Suppress("UNCHECKED_CAST")
            val current = state as DiscoverLocation
            // Example: selecting OFF while current is IN_SIDEBAR reports IN_SIDEBAR, and selecting
            // IN_SEARCH reports OFF whatever current is.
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
            // The confirmation closes first; if findConnection returns null, nothing else happens.
            confirm.value = false
            val linkId = connection.id
            val repo = viewModel.repository
            val link = repo.findConnection(linkId)
            if (link != null) {
                // The session is read before applyState runs, and it is the value passed to the
                // refresh launched below.
                val session = repo.sessionFor(linkId)
                val servers = repo.state.value.connections.filter { it.id != linkId }
                // The remaining session map, without this link's server key, is built while
                // holding repo.lock. applyState then receives it together with the connection list
                // minus this id.
                val forgetThis = synchronized(repo.lock) { repo.serverSessions - link.serverKey }
                repo.applyState(forgetThis, servers, true)
                // Clears any status kept for the removed link id.
                repo.setStatus(linkId, null)
                if (session != null) {
                    // The refresh runs in the repository's scope and is launched only when a
                    // session was found for the link.
                    repo.scope.launch { TimedRefreshLambda(1, repo, link, session)() }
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
            // The callback is created on every call, but it is only used when a connection attempt
            // is launched.
            val noServerTimeout = ContextCallback(ctx, 1)
            // One attempt at a time: connectingId is set before the launch, so further calls do
            // nothing until it becomes null again.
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
            val status = first as MediaServerClient
            @Suppress("UNCHECKED_CAST")
            val connection = second as ServerConnection
            @Suppress("UNCHECKED_CAST")
            val pendingLink = state as MutableState<ServerSignInRequest?>
            // The request's second and third fields are the address and the user (ServerSignInRequest),
            // so they take the server's address and user name, not its display name first.
            pendingLink.value = ServerSignInRequest(status, connection.baseUrl, connection.userName)
            Unit
        }
        19 -> {
            @Suppress("UNCHECKED_CAST")
            val onConfirm = first as (Set<Any>) -> Unit
            @Suppress("UNCHECKED_CAST")
            val dismiss = second as () -> Unit
            @Suppress("UNCHECKED_CAST")
            val selected = state as MutableState<Set<Any>>
            // The selection is confirmed before dismiss runs, so onConfirm reads the set while its
            // holder still exists.
            onConfirm(selected.value)
            dismiss()
        }
        24 -> {
            @Suppress("UNCHECKED_CAST")
            val onConfirm = first as (SettingsCategory) -> Unit
            @Suppress("UNCHECKED_CAST")
            val found = second as SettingsCategory
            @Suppress("UNCHECKED_CAST")
            val show = state as MutableState<Boolean>
            // The holder is hidden before the category is passed on.
            show.value = false
            onConfirm(found)
        }
        28 -> {
            @Suppress("UNCHECKED_CAST")
            val onQualityChange = first as (Int) -> Unit
            @Suppress("UNCHECKED_CAST")
            val selectedQuality = second as String?
            @Suppress("UNCHECKED_CAST")
            val qualities = state as List<String>
            // Example: with qualities ["1080p","720p"], "720p" has index 1 and sends 3. A null
            // selection sends 1, and so does a label missing from the list, since indexOf gives -1
            // and -1 + 2 = 1.
            onQualityChange(selectedQuality?.let { qualities.indexOf(it) + 2 } ?: 1)
        }
        // Kinds 1, 2, 3, 5, 6, 7, 9, 17, 18, 20, 21, 22, 23, 25, 26, 27 and the last branch stand in left-out ActionLambdaPending.kt: their names are not in the build.
        else -> TODO("app.dispatch.ActionLambda kind $kind: see ActionLambdaPending.kt")
    }
}
