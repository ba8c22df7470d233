package gardania

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.qr.QrCodeGenerator
import app.dispatch.ActionLambda
import app.dispatch.PartyCardLambda
import app.dispatch.PartyMemberContent
import app.dispatch.PartySettingsLambda
import app.dispatch.WeightedTextRow
import app.theme.AppSpacing
import app.theme.LocalAppColors
import com.sysalin.tv.R
import components.RemoteImage
import party.ActiveParty
import party.JoinError
import party.PartyMember
import party.WatchPartyManager

/** What the party screen shows: the code entry, the room of the active party, or the banner of a fresh join. */
enum class JoinStage { Join, Party, Joined }

/** The emblem and avatar sizes of the party screen. */
object PartyEmblemSize {
    val small: Dp = 32.dp
    val large: Dp = 96.dp
}

/** The keys of the code keypad: the party-code alphabet (see app.match.AppHelpers.sanitizeCode). */
private val PARTY_KEYS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".toList()

@Composable
fun PartyJoinGreeting(displayName: String) {
    Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
        Text(text = stringResource(R.string.party_join_title), color = LocalAppColors.current.textPrimary,
            style = MaterialTheme.typography.headlineLarge)
        if (displayName.isNotBlank()) {
            Text(text = displayName, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/** Six cells with the typed characters; the cell at [cursorIndex] is marked, none when it is null: the lowered row, app.dispatch.WeightedTextRow. */
@Composable
fun PartyCodeDisplay(code: String, modifier: Modifier, cursorIndex: Int?, style: TextStyle, cellHeight: Dp) {
    WeightedTextRow(modifier, code, cursorIndex, style, cellHeight.value).invoke(currentComposer, 0)
}

@Composable
fun PartyJoinErrorMessage(error: JoinError) {
    val text = when (error) {
        JoinError.SignInRequired -> stringResource(R.string.party_sign_in_required)
        JoinError.Removed -> stringResource(R.string.party_removed)
        JoinError.Ended -> stringResource(R.string.party_ended)
        JoinError.NotFound -> stringResource(R.string.party_error_not_found)
        JoinError.Full -> stringResource(R.string.party_error_full)
        JoinError.RateLimited -> stringResource(R.string.party_error_rate_limited)
        JoinError.Unavailable -> stringResource(R.string.party_error_unavailable)
        JoinError.Network -> stringResource(R.string.party_error_network)
    }
    Text(text = text, color = LocalAppColors.current.error, style = MaterialTheme.typography.bodyMedium)
}

@Composable
fun PartyKeypadHint() {
    Text(text = stringResource(R.string.party_code_label), color = LocalAppColors.current.textTertiary,
        style = MaterialTheme.typography.bodySmall)
}

@Composable
fun PartyJoinInstructions() {
    Text(text = stringResource(R.string.party_join_description), color = LocalAppColors.current.textSecondary,
        style = MaterialTheme.typography.bodyMedium)
}

/**
 * The code keypad: a key per code character, backspace and join. Keys work only while [enabled];
 * join only while [canSubmit] and nothing is [busy].
 */
@Composable
fun PartyCodeKeypad(
    enabled: Boolean,
    canSubmit: Boolean,
    busy: Boolean,
    onKey: (Char) -> Unit,
    onBackspace: () -> Unit,
    onSubmit: () -> Unit,
    keypadFocusRequester: FocusRequester,
    submitFocusRequester: FocusRequester,
    modifier: Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
        PARTY_KEYS.chunked(8).forEachIndexed { rowIndex, keys ->
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
                keys.forEachIndexed { index, key ->
                    val focus = if (rowIndex == 0 && index == 0) Modifier.focusRequester(keypadFocusRequester) else Modifier
                    // A key hands its character on (CharClickAction) and shows it (CharTextLambda).
                    @Suppress("UNCHECKED_CAST")
                    Button(onClick = app.dispatch.CharClickAction(onKey, key) as () -> Unit, enabled = enabled, modifier = focus) {
                        app.dispatch.CharTextLambda(key).invoke(currentComposer, 0)
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
            Button(onClick = onBackspace, enabled = enabled) { Text("\u232B") }
            Button(onClick = onSubmit, enabled = enabled && canSubmit && !busy,
                modifier = Modifier.focusRequester(submitFocusRequester)) {
                Text(stringResource(R.string.party_join_action))
            }
        }
    }
}

/** The party's emblem: a disc with the first character of [seed]; [highlighted] draws it in the accent colour. */
@Composable
fun PartyEmblem(seed: String, size: Dp, modifier: Modifier = Modifier, highlighted: Boolean = false) {
    val colors = LocalAppColors.current
    Box(
        modifier = modifier.size(size).background(if (highlighted) colors.accent else colors.cardBackground, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = seed.take(1), color = colors.textPrimary, style = MaterialTheme.typography.headlineMedium)
    }
}

/** The invite: the code and a QR code of [inviteUrl] that a phone can open. */
@Composable
fun PartyInviteCard(code: String, inviteUrl: String, qrSize: Dp) {
    val qr = remember(inviteUrl) { runCatching { QrCodeGenerator.generate(256, 1, inviteUrl) }.getOrNull() }
    Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md), verticalAlignment = Alignment.CenterVertically) {
        if (qr != null) {
            Image(bitmap = qr.asImageBitmap(), contentDescription = stringResource(R.string.party_invite_qr), modifier = Modifier.size(qrSize))
        }
        Column {
            Text(text = stringResource(R.string.party_invite_share), color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.bodySmall)
            Text(text = code, color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.headlineMedium)
        }
    }
}

/** The room's list: watch with the party (and leave or end it), the party's switches, then a row per member. */
fun LazyListScope.partyRoomItems(
    party: ActiveParty,
    focusRequester: FocusRequester,
    onWatch: (ActiveParty) -> Unit,
    watchPartyManager: WatchPartyManager,
) {
    // The party card (PartyCardLambda, its group card), then its options card (PartySettingsLambda
    // index 1: host-only and sharing); that the options follow the card is a guess.
    item { PartyCardLambda(focusRequester, onWatch, party, watchPartyManager, 0).invoke(null, currentComposer, 0) }
    item { PartySettingsLambda(party, watchPartyManager, 1).invoke(null, currentComposer, 0) }
    // Each member's row is PartyMemberContent: its animated wrapper offers the host the removal of
    // every other member (the row's Remove), which marks the member; the ActionLambda kind 0 clears the
    // mark and hands the member on to the service, which takes it out.
    party.members.forEach { member ->
        item {
            val pendingRemoval = remember { mutableStateOf<PartyMember?>(null) }
            LaunchedEffect(pendingRemoval.value) {
                pendingRemoval.value?.let { marked ->
                    ActionLambda({ removed: PartyMember -> watchPartyManager.removeMember(removed.id) }, marked, pendingRemoval, 0).invoke()
                }
            }
            val positionMs = watchPartyManager.playbackFlow.collectAsState().value?.positionMs ?: 0L
            AnimatedVisibility(visible = true) {
                with(PartyMemberContent(party, member, positionMs, null, pendingRemoval)) { Content() }
            }
        }
    }
}

/** The party media's backdrop behind the page, or nothing without one. */
@Composable
fun PartyBackdrop(url: String?) {
    if (url != null) {
        RemoteImage(model = url, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}

/** A member's avatar: their image, or a disc in their colour with their initial. */
@Composable
fun MemberAvatar(member: PartyMember, size: Dp) {
    val image = member.avatarUrl
    if (image != null) {
        RemoteImage(model = image, contentDescription = member.displayName, modifier = Modifier.size(size))
    } else {
        val color = member.avatarColor?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
        Box(
            modifier = Modifier.size(size).background(color ?: LocalAppColors.current.cardBackground, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = member.displayName.take(1), color = LocalAppColors.current.textPrimary)
        }
    }
}
