package app.catalog.prefetch

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import app.player.ComposeContentLambda2
import app.settings.SetterLambda
import app.theme.LocalAppColors
import app.ui2.LoadingIndicator
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerPreference
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import stream.badge.BadgePlacement

/**
 * The stream screen (route 15): the title, with its season and episode; a filter per addon when
 * more than one offers streams; then the streams in the order their addons answered, each with
 * its name, description, badges (with the file size) and addon. Picking one hands its playback info to [onStreamSelected]
 * (which opens the player; a media server's stream on the session its server opens), or opens an external stream's address outside the app. While
 * nothing is listed it shows the loader, then the load's error (or "no streams") with Retry.
 * The stream autoplay picks is played through [onAutoPlayStreamSelected] (a picked one's handler
 * unless the route gives its own, marking the player route as autoplayed). A torrent picked or autoplayed while P2P
 * is off (the torrent settings) waits behind the P2P prompt, whose enable button turns P2P on and
 * plays it (P2pEnableAction).
 */
@Composable
fun StreamScreen(
    viewModel: StreamScreenViewModel,
    onStreamSelected: (StreamPlaybackInfo) -> Unit,
    onBack: () -> Unit,
    onAutoPlayStreamSelected: (StreamPlaybackInfo) -> Unit = onStreamSelected,
) {
    val uiState by viewModel.uiState.collectAsState()
    val colors = LocalAppColors.current
    val context = LocalContext.current
    BackHandler(onBack = onBack)
    val p2pEnabled = remember { mutableStateOf(false) }
    LaunchedEffect(viewModel) { viewModel.preferences.settings.collect { p2pEnabled.value = it.p2pEnabled } }
    // AutoPlayCoroutine's names: the torrent held behind the prompt, the prompt, and the player
    // choice with its ask-each-time pick (no setting writes the choice, so these stay unset).
    val pendingStream = remember { mutableStateOf<StreamPlaybackInfo?>(null) }
    val showPrompt = remember { mutableStateOf(false) }
    val playerChoice = remember { mutableStateOf<PlayerPreference?>(null) }
    val selectedStream = remember { mutableStateOf<StreamPlaybackInfo?>(null) }
    val launchFlag = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // A torrent waits behind the prompt while P2P is off, picked or autoplayed alike.
    val play = { info: StreamPlaybackInfo, p2p: Boolean, launch: (StreamPlaybackInfo) -> Unit ->
        if (info.isTorrent && !p2p) {
            pendingStream.value = info
            showPrompt.value = true
        } else {
            launch(info)
        }
    }
    LaunchedEffect(uiState.autoPlayStream) {
        val stream = uiState.autoPlayStream ?: return@LaunchedEffect
        viewModel.clearPendingSelection()
        viewModel.resolveStream(stream)?.let { play(it, viewModel.preferences.settings.first().p2pEnabled, onAutoPlayStreamSelected) }
    }
    Column(modifier = Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = uiState.title, color = colors.textPrimary)
        if (uiState.season != null && uiState.episode != null) {
            val label = stringResource(R.string.season_episode_format, uiState.season.toString(), uiState.episode.toString())
            Text(text = listOfNotNull(label, uiState.episodeName).joinToString(" - "), color = colors.textSecondary)
        }
        if (uiState.addonStreams.size > 1) {
            // Left and right step the filter through All and the addons, held keys at most every 112 ms
            // (KeyEventHandler mode 0; mirrored right to left). Down goes on to the list as it would.
            val lastRepeat = remember { AtomicLong(0L) }
            val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
            val filterKeys = KeyEventHandler(lastRepeat, {}, uiState.addonStreams.map { it.addonName }, uiState.selectedAddon, rtl) { name: String? ->
                viewModel.send(OnAddonFilterSelected(name))
            }
            LazyRow(modifier = Modifier.onPreviewKeyEvent(filterKeys), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item(key = "all") {
                    Button(onClick = { viewModel.send(OnAddonFilterSelected(null)) }) { Text(text = stringResource(R.string.stream_filter_all)) }
                }
                items(uiState.addonStreams, key = { it.addonName }) { group ->
                    // An addon's filter hands its name to the view model through the MultiDispatchFunction kind 28.
                    Button(onClick = { app.dispatch.MultiDispatchFunction(viewModel, 28)(group.addonName) }) { Text(text = group.addonName) }
                }
            }
        }
        when {
            showPrompt.value -> {
                Text(text = stringResource(R.string.p2p_consent_title), color = colors.textPrimary)
                // The enable label is the ComposeContentLambda2 kind 16, tinted by the
                // button's focus (SetterLambda 18), as in the P2P prompt.
                val enableFocused = remember { mutableStateOf(false) }
                Button(
                    onClick = P2pEnableAction(viewModel, showPrompt, pendingStream, context, scope, false, p2pEnabled, playerChoice, onStreamSelected, selectedStream, launchFlag),
                    modifier = Modifier.onFocusChanged(remember { SetterLambda(18, enableFocused) }),
                ) {
                    ComposeContentLambda2(16, enableFocused).invoke(this)
                }
                Button(onClick = { showPrompt.value = false; pendingStream.value = null }) { Text(text = stringResource(R.string.cancel)) }
            }
            uiState.isLoading && uiState.filteredStreams.isEmpty() -> LoadingIndicator()
            uiState.filteredStreams.isEmpty() -> {
                Text(text = uiState.directAutoPlayMessage ?: stringResource(R.string.sources_no_streams), color = colors.textPrimary)
                // The retry label is the ComposeContentLambda2 kind 15, tinted by the button's focus.
                val retryFocused = remember { mutableStateOf(false) }
                Button(onClick = { viewModel.load(true) }, modifier = Modifier.onFocusChanged(remember { SetterLambda(18, retryFocused) })) {
                    ComposeContentLambda2(15, retryFocused).invoke(this)
                }
            }
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(uiState.filteredStreams) { stream ->
                    // The list's card (PartyHost.streamItem): name, description, badges with the file size, and addon.
                    PartyHost.streamItem(
                        stream, false, false, BadgePlacement.TOP, false,
                        {
                            // Undispatched: a stream that needs no server session is handled within the press.
                            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                                val info = viewModel.resolveStream(stream)
                                if (info != null && info.isExternal) {
                                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                                } else if (info != null) {
                                    play(info, p2pEnabled.value, onStreamSelected)
                                }
                            }
                        },
                        remember { FocusRequester() }, {}, {}, true, null, currentComposer, 0, 0,
                    )
                }
            }
        }
    }
}
