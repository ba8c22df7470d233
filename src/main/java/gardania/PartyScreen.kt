/*
 * Drives a TV watch-party screen: a join flow where a party code is typed on a keypad and looked
 * up for a preview once valid, then a joined banner or the active party's room. PartyScreen picks
 * a stage from the manager's active party and a locally joined party, and passes a pending code
 * into PartyJoinPanel. PartyJoinPanel keeps its state in remembered MutableState holders and hands
 * them to onCodeChanged and launchCodeCheck, which cancel any earlier lookup before starting
 * another. Failed lookups and joins become a JoinError through joinErrorOf and are shown with a
 * horizontal shake from animateErrorShake.
 */
package gardania

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import components.RemoteImage
import components.ScrollIndicator
import components.SettingsPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import party.ActiveParty
import party.JoinError
import party.PartyMedia
import party.PartyPreview
import party.GardaNiaState
import party.WatchPartyManager
import app.dispatch.PartyViewModel
import app.theme.AppSpacing as Spacing
import app.theme.LocalAppColors
import util.isValidPartyCode
import util.normalizePartyCode

/**
 * The left column shows a greeting or preview, the code with its cursor, any error and hints, and
 * the keypad sits on the right. A valid initialCode leaves the code empty at first so the first
 * effect can fill it and start the lookup; an invalid one shows at once as its normalized text.
 */
@Composable
fun PartyJoinPanel(
    watchPartyManager: WatchPartyManager,
    initialCode: String,
    onPreviewMediaChanged: (PartyMedia?) -> Unit,
    onJoined: (ActiveParty) -> Unit
) {
    val uiState = watchPartyManager.uiState.collectAsState()
    val isAvailable by watchPartyManager.isAvailable.collectAsState()
    val isSignedIn by watchPartyManager.isSignedIn.collectAsState()
    val displayName = watchPartyManager.participants.collectAsState().value.name
    val scope = rememberCoroutineScope()
    val keypadFocusRequester = remember { FocusRequester() }
    val submitFocusRequester = remember { FocusRequester() }
    val shakeOffset = remember { Animatable(0f) }
    // Computed once, because remember has no key, so a later initialCode does not change whether
    // the panel treats it as prefilled.
    val prefilled = remember { isValidPartyCode(initialCode) }
    // The cap keeps a partial code within the six slots; an eight-character normalized value keeps
    // only its first six characters.
    val code = remember { mutableStateOf(if (prefilled) "" else normalizePartyCode(initialCode).take(6)) }
    val joinError = remember { mutableStateOf<JoinError?>(null) }
    val preview = remember { mutableStateOf<PartyPreview?>(null) }
    val isChecking = remember { mutableStateOf(false) }
    // Holds the running preview lookup so a newer code, or the prefilled check, can cancel it.
    val lookupJob = remember { mutableStateOf<Job?>(null) }

    // Errors that block joining no matter which code is entered
    val blockingError = when {
        // Availability is checked before sign-in, so when both fail the user sees Unavailable.
        !isAvailable -> JoinError.Unavailable
        !isSignedIn -> JoinError.SignInRequired
        else -> null
    }
    // A blocking error hides any lookup or join error; joinError itself is kept and shows again
    // once the block clears.
    val shownError = blockingError ?: joinError.value

    LaunchedEffect(blockingError) {
        // When joining is blocked, neither the prefilled lookup nor keypad focus happens. The
        // effect is keyed on the blocking error, so it reruns once the block clears.
        if (blockingError != null) return@LaunchedEffect
        // The emptiness check stops a rerun from restarting the lookup once the code is filled. If
        // the user has erased the code completely and the block then toggles, the initial code is
        // filled in and checked again.
        if (prefilled && code.value.isEmpty()) {
            code.value = normalizePartyCode(initialCode).take(6)
            launchCodeCheck(
                scope, lookupJob, isChecking, watchPartyManager, submitFocusRequester,
                preview, joinError, shakeOffset, code.value
            )
        } else {
            keypadFocusRequester.requestFocus()
        }
    }

    // Reports the preview media upward on every change, including null when the code is edited, so
    // the screen backdrop follows the preview.
    LaunchedEffect(preview.value) {
        onPreviewMediaChanged(preview.value?.media)
    }

    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(Spacing.xxxl),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .widthIn(max = 460.dp),
            verticalArrangement = Arrangement.spacedBy(Spacing.md)
        ) {
            // The content key compares only whether a preview exists, so replacing one preview
            // with another updates in place, and only the switch between greeting and preview
            // fades.
            AnimatedContent(
                targetState = preview.value,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "partyJoinPreview",
                contentKey = { it != null }
            ) { shownPreview ->
                if (shownPreview != null) {
                    PartyPreviewCard(shownPreview)
                } else {
                    PartyJoinGreeting(displayName)
                }
            }

            // The cursor shows only while input is accepted. Capping it at index 5 keeps a full
            // code's cursor on its last slot: a length of 2 gives index 2, and a length of 6 gives
            // 5.
            val cursorIndex = if (blockingError == null && !uiState.value.isLoading) {
                code.value.length.coerceAtMost(5)
            } else {
                null
            }
            // The shake offset is in dp and is converted to pixels inside the graphics layer, so
            // the drawn code moves without triggering a relayout.
            PartyCodeDisplay(
                code.value,
                Modifier
                    .padding(top = Spacing.xs)
                    .graphicsLayer { translationX = shakeOffset.value.dp.toPx() },
                cursorIndex,
                MaterialTheme.typography.headlineLarge,
                64.dp
            )

            // A null error renders nothing, so clearing the error fades the old message out.
            AnimatedContent(
                targetState = shownError,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "partyJoinError"
            ) { error ->
                if (error != null) {
                    PartyJoinErrorMessage(error)
                }
            }

            PartyKeypadHint()

            // Instructions show only while there is no preview; they fade in over 180 ms and out
            // over 125 ms.
            AnimatedVisibility(
                visible = preview.value == null,
                enter = fadeIn(tween(180)),
                exit = fadeOut(tween(125))
            ) {
                PartyJoinInstructions()
            }
        }

        // The arguments, in order: input enabled when nothing blocks; submit allowed for a valid
        // code unless the last error was NotFound, Removed or RateLimited (a Network error still
        // allows a retry); busy while joining or checking. A key press appends and cuts back to
        // six characters, so a press on a full code gives an unchanged value, which onCodeChanged
        // ignores.
        PartyCodeKeypad(
            blockingError == null,
            isValidPartyCode(code.value) &&
                joinError.value !in setOf(JoinError.NotFound, JoinError.Removed, JoinError.RateLimited),
            uiState.value.isLoading || isChecking.value,
            { key ->
                onCodeChanged(
                    uiState, code, joinError, preview, lookupJob, isChecking, scope, watchPartyManager,
                    submitFocusRequester, shakeOffset, (code.value + key).take(6)
                )
            },
            // Backspace is DropLastAndInvoke: the code less its last character.
            app.dispatch.DropLastAndInvoke(
                code, uiState, joinError, preview, lookupJob, isChecking, scope, watchPartyManager,
                submitFocusRequester, shakeOffset
            ) as () -> Unit,
            {
                // Blocking and loading are checked again here because the submit action can still
                // fire. The join sends code.value as read when the coroutine runs; success hands
                // the party up, and failure maps to a JoinError and shakes.
                if (blockingError == null && !uiState.value.isLoading) {
                    scope.launch {
                        watchPartyManager.joinParty(code.value)
                            .onSuccess { onJoined(it) }
                            .onFailure { animateErrorShake(shakeOffset, joinError, joinErrorOf(it)) }
                    }
                }
            },
            keypadFocusRequester,
            submitFocusRequester,
            Modifier.weight(1f)
        )
    }
}

/**
 * Does nothing while the manager is loading or when the value equals the current code. Otherwise
 * it sets the code and clears the error, the preview and any running lookup, so a stale preview
 * never stays beside an edited code. Only a valid code starts a new lookup.
 */
fun onCodeChanged(
    uiState: State<GardaNiaState>,
    code: MutableState<String>,
    joinError: MutableState<JoinError?>,
    preview: MutableState<PartyPreview?>,
    lookupJob: MutableState<Job?>,
    isChecking: MutableState<Boolean>,
    scope: CoroutineScope,
    watchPartyManager: WatchPartyManager,
    submitFocusRequester: FocusRequester,
    shakeOffset: Animatable<Float, AnimationVector1D>,
    value: String
) {
    if (!uiState.value.isLoading && value != code.value) {
        code.value = value
        joinError.value = null
        preview.value = null
        // A cancelled lookup may never reach its own reset of isChecking, so the flag is cleared
        // here.
        lookupJob.value?.cancel()
        isChecking.value = false
        if (isValidPartyCode(value)) {
            launchCodeCheck(
                scope, lookupJob, isChecking, watchPartyManager, submitFocusRequester,
                preview, joinError, shakeOffset, value
            )
        }
    }
}

/**
 * isChecking is raised before the launch and lowered once previewParty returns, before the result
 * is applied. Success stores the preview and moves focus to submit. The focus request sits inside
 * runCatching so that a throwing request cannot fail the coroutine. Failure maps to a JoinError
 * and shakes.
 */
fun launchCodeCheck(
    scope: CoroutineScope,
    lookupJob: MutableState<Job?>,
    isChecking: MutableState<Boolean>,
    watchPartyManager: WatchPartyManager,
    submitFocusRequester: FocusRequester,
    preview: MutableState<PartyPreview?>,
    joinError: MutableState<JoinError?>,
    shakeOffset: Animatable<Float, AnimationVector1D>,
    code: String
) {
    // Cancelling here matters because the prefilled path in PartyJoinPanel calls this directly
    // without going through onCodeChanged.
    lookupJob.value?.cancel()
    isChecking.value = true
    lookupJob.value = scope.launch {
        val result = watchPartyManager.previewParty(code)
        isChecking.value = false
        result.fold(
            onSuccess = { found ->
                preview.value = found
                runCatching { submitFocusRequester.requestFocus() }
            },
            onFailure = {
                animateErrorShake(shakeOffset, joinError, joinErrorOf(it))
            }
        )
    }
}

/**
 * Shown in the Joined stage: a large highlighted emblem for the party code, the joined title, then
 * the media title, all centered.
 */
@Composable
fun PartyJoinedBanner(party: ActiveParty) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(Spacing.md, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PartyEmblem(
            party.code,
            PartyEmblemSize.large,
            Modifier.padding(bottom = Spacing.sm),
            highlighted = true
        )
        Text(
            text = stringResource(R.string.party_joined_title),
            color = LocalAppColors.current.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineLarge
        )
        PartyMediaTitle(party.media, centered = true)
    }
}

@Composable
fun PartyMediaSummary(media: PartyMedia) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.md)) {
        PartyMediaTitle(media)
        // A blank overview is treated as absent, so no empty text takes up space in the column.
        val overview = media.overview?.takeIf { it.isNotBlank() }
        if (overview != null) {
            Text(
                text = overview,
                color = LocalAppColors.current.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
fun PartyMediaTitle(media: PartyMedia, centered: Boolean = false) {
    // Keyed on the logo URL, so a new URL gets a fresh attempt after an earlier one failed.
    var logoFailed by remember(media.logoUrl) { mutableStateOf(false) }
    // Fall back to the plain title when there is no logo or it failed to load
    val logo = media.logoUrl?.takeIf { it.isNotBlank() && !logoFailed }
    val textAlign = if (centered) TextAlign.Center else TextAlign.Start

    Column(
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start
    ) {
        // With no usable logo and a blank title, the title slot stays empty, but the episode line
        // can still show.
        if (logo != null) {
            RemoteImage(
                model = logo,
                contentDescription = media.title,
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .height(100.dp),
                onError = { logoFailed = true },
                alignment = if (centered) Alignment.Center else Alignment.CenterStart,
                contentScale = ContentScale.Fit
            )
        } else if (media.title.isNotBlank()) {
            Text(
                text = media.title,
                color = LocalAppColors.current.textPrimary,
                fontWeight = FontWeight.SemiBold,
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.headlineLarge
            )
        }

        val season = media.season
        val episode = media.episode
        // Both season and episode are needed. Season 2, episode 5 with episode title "Pilot" gives
        // the formatted base followed by " · Pilot"; a blank episode title leaves the base alone.
        val episodeLabel = if (season != null && episode != null) {
            val base = stringResource(R.string.party_episode_format, season, episode)
            media.episodeTitle?.takeIf { it.isNotBlank() }?.let { "$base \u00b7 $it" } ?: base
        } else {
            null
        }
        if (episodeLabel != null) {
            Text(
                text = episodeLabel,
                color = LocalAppColors.current.textPrimary,
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * Splits the width 42 to 58 between the media summary with its invite card and a scrollable list
 * built by partyRoomItems. The list's focus requester is requested once when the room first
 * composes.
 */
@Composable
fun PartyRoom(
    watchPartyManager: WatchPartyManager,
    party: ActiveParty,
    onWatch: (ActiveParty) -> Unit
) {
    val listState = rememberLazyListState()
    val focusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(Spacing.xxl)
    ) {
        Column(
            modifier = Modifier
                .weight(0.42f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(Spacing.xl)
        ) {
            PartyMediaSummary(party.media)
            PartyInviteCard(party.code, party.inviteUrl, qrSize = 52.dp)
        }

        Box(
            modifier = Modifier
                .weight(0.58f)
                .fillMaxHeight()
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(bottom = Spacing.md),
                verticalArrangement = Arrangement.spacedBy(Spacing.md)
            ) {
                partyRoomItems(party, focusRequester, onWatch, watchPartyManager)
            }
            ScrollIndicator(listState)
        }
    }
}

/**
 * Chooses among joining, the current party's room and a just-joined banner. It also drives a
 * backdrop from either the previewed media or the party's media.
 */
@Composable
fun PartyScreen(
    initialCode: String,
    onBackPress: () -> Unit,
    onWatch: (ActiveParty) -> Unit,
    viewModel: PartyViewModel = hiltViewModel()
) {
    val watchPartyManager = viewModel.watchPartyManager
    val currentParty = watchPartyManager.uiState.collectAsState().value.activeParty
    var joinedParty by remember { mutableStateOf<ActiveParty?>(null) }
    // A valid initialCode becomes pending unless its normalized form equals the current party's
    // code; in that case it is cleared so the room opens instead of the join panel.
    val pendingCode = remember {
        mutableStateOf(
            if (!isValidPartyCode(initialCode) || normalizePartyCode(initialCode) == currentParty?.code) {
                ""
            } else {
                initialCode
            }
        )
    }
    // Set once: the join panel opens when there is no party or when a different code is pending.
    var showJoin by remember { mutableStateOf(currentParty == null || pendingCode.value.isNotEmpty()) }

    // A locally joined party wins over everything else. The room shows only for a current party
    // when the join panel was not requested, so opening with a new valid code while in a party
    // gives Join.
    val stage = when {
        joinedParty != null -> JoinStage.Joined
        currentParty != null && !showJoin -> JoinStage.Party
        else -> JoinStage.Join
    }
    val displayedParty = joinedParty ?: currentParty

    val previewMediaState = remember { mutableStateOf<PartyMedia?>(null) }
    val previewMedia by previewMediaState
    // While joining, the backdrop follows the previewed media; in the other stages it follows the
    // displayed party's media.
    val backdropMedia = if (stage == JoinStage.Join) previewMedia else displayedParty?.media

    BackHandler { onBackPress() }

    // Keyed on joinedParty, so onWatch runs once each time a join succeeds, after the banner stage
    // is chosen.
    LaunchedEffect(joinedParty) {
        joinedParty?.let { onWatch(it) }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Prefers backdropUrl and falls back to posterUrl; the crossfade runs only when the
        // resulting URL changes.
        val backdropUrl = backdropMedia?.let { it.backdropUrl ?: it.posterUrl }
        Crossfade(
            targetState = backdropUrl,
            animationSpec = tween(450),
            label = "partyBackdrop"
        ) { url ->
            PartyBackdrop(url)
        }

        SettingsPage(
            stringResource(R.string.party_title),
            stringResource(R.string.party_settings_description),
            false
        ) {
            when (stage) {
                JoinStage.Join -> PartyJoinPanel(
                    watchPartyManager,
                    pendingCode.value,
                    // The RemapStreamState case 1 keeps the previewed media.
                    onPreviewMediaChanged = app.dispatch.RemapStreamState(1, previewMediaState as MutableState<Any?>) as (PartyMedia?) -> Unit,
                    onJoined = { joinedParty = it }
                )
                // The null checks are for the compiler's sake: the Party and Joined stages are
                // only chosen when a party exists, so displayedParty is set in both.
                JoinStage.Party -> if (displayedParty != null) {
                    PartyRoom(watchPartyManager, displayedParty, onWatch)
                }
                JoinStage.Joined -> if (displayedParty != null) {
                    PartyJoinedBanner(displayedParty)
                }
            }
        }
    }
}

@Composable
fun PartyPreviewCard(preview: PartyPreview) {
    // A preview without media renders nothing, leaving the preview slot empty while the preview
    // still counts as found.
    val media = preview.media ?: return
    val host = preview.host

    Column(verticalArrangement = Arrangement.spacedBy(Spacing.lg)) {
        PartyMediaSummary(media)
        Row(
            horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The host avatar and name appear only when a host is known; the seat count of members
            // against the maximum always shows.
            if (host != null) {
                MemberAvatar(host, size = PartyEmblemSize.small)
                Text(
                    text = stringResource(R.string.party_hosted_by, host.name),
                    modifier = Modifier.weight(1f, fill = false),
                    color = LocalAppColors.current.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Text(
                text = stringResource(R.string.party_seats, preview.memberCount, preview.maxMembers),
                color = LocalAppColors.current.textTertiary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/** The [JoinError] a failed lookup or join names at the end of its message (WatchPartyManager's "...: NotFound"); Network for any other failure. */
private fun joinErrorOf(failure: Throwable): JoinError =
    JoinError.entries.firstOrNull { it.name == failure.message?.substringAfterLast(": ") } ?: JoinError.Network

// Shows the error and wiggles the code display back to rest
suspend fun animateErrorShake(
    shakeOffset: Animatable<Float, AnimationVector1D>,
    joinError: MutableState<JoinError?>,
    error: JoinError
) {
    // The error is set before animating so the message appears as the shake begins. The keyframes
    // swing with shrinking amplitude (-14, 12, -8, 6, -3 dp) over 420 ms and come to rest at 0.
    joinError.value = error
    shakeOffset.animateTo(
        targetValue = 0f,
        animationSpec = keyframes {
            durationMillis = 420
            -14f at 60
            12f at 120
            -8f at 180
            6f at 240
            -3f at 300
        }
    )
}

/** The view model's manager under the name PartyScreen reads it by (app.dispatch.PartyViewModel holds it as party). */
private val PartyViewModel.watchPartyManager: WatchPartyManager get() = party
