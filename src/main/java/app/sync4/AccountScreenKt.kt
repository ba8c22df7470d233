/*
 * Draws the account page of a TV app in Compose. AccountScreen pads the area and hands off to
 * AccountContent, which takes the signed-in path (FullAccountContent, a stats list and a sign-out
 * card) when uiState.authState is AuthState.FullAccount, and otherwise builds the signed-out lazy
 * list. The signed-in list holds an account item, then either the sync overview (broken down
 * through AccountStats, ProfileCard and StatRow) or a loading row. Focus is tracked per card with
 * remember and onFocusChanged to switch colors and tints. Functions that take a Composer end its
 * current restart group and register a block that re-invokes the same content with the same
 * arguments.
 */
@file:JvmName("AccountScreenKt")

package app.sync4

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.dialogs.ComposeSwitchLambda
import app.theme.AppRadius
import app.theme.AppSpacing
import app.theme.AvatarFallbackColor
import app.theme.ErrorColor
import app.theme.LocalAppColors
import app.theme.LocalFocusBorder
import app.ui.util.accountInfoIcon
import app.util2.textDirectionFor
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AuthState
import java.util.Locale

/** An account's name over its detail (the lowered TwoTextRestartLambda's other kinds re-call it with their composer). */
fun accountRow(primary: String, secondary: String, composer: Composer, changed: Int) {
    // The primary text is drawn above the secondary one, and only the secondary one uses the
    // theme's secondary text color.
    Column {
        Text(text = primary, style = MaterialTheme.typography.bodyLarge)
        Text(text = secondary, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
    // endRestartGroup returns null when nothing can recompose this scope, so the safe call
    // registers no block in that case; otherwise the block rebuilds the row from the same two
    // strings and the given changed flags.
    composer.endRestartGroup()?.updateScope { c, _ -> app.player.TwoTextRestartLambda(primary, secondary, changed, 2).invoke(c, 1) }
}

/**
 * Renders a full-width caption in secondary color with large side padding; the signed-out list
 * uses it for both the notice and any error text.
 */
@Composable
fun showLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpacing.large),
        color = LocalAppColors.current.textSecondary,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** [showLabel] in its lowered form: drawn, then its restart block is app.player.ComposeContentLambda3 classId 13. */
fun showLabel(changed: Int, composer: Composer, text: String) {
    // Drawing is delegated to the composable overload above, so both forms look the same.
    showLabel(text)
    // The re-invoke block captures only the text and changed flags, so a recomposition redraws the
    // same label.
    composer.endRestartGroup()?.updateScope { c, _ -> app.player.ComposeContentLambda3(text, changed, 13).invoke(c, 1) }
}

@Composable
fun AccountContent(
    uiState: AccountUiState,
    viewModel: AccountViewModel,
    onBack: (() -> Unit)?,
    focusRequester: FocusRequester?
) {
    // The early return keeps the signed-out LazyColumn below from also being emitted for a
    // signed-in account.
    if (uiState.authState is AuthState.FullAccount) {
        FullAccountContent(uiState, viewModel, focusRequester)
        return
    }

    // Any auth state other than FullAccount ends up here, including states that are neither signed
    // in nor signed out, which signedOutAccountItems handles separately.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = AppSpacing.medium),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        signedOutAccountItems(uiState, viewModel, onBack, focusRequester)
    }
}

@Composable
fun StatRow(value: Int, label: String) {
    // Values above zero use the primary color and zero or below use the secondary one, so an empty
    // count fades: 0 is dimmed and 3 is highlighted.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value.toString(),
            fontSize = 12.sp,
            color = if (value > 0) LocalAppColors.current.textPrimary else LocalAppColors.current.textSecondary,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = label,
            color = LocalAppColors.current.textSecondary,
            fontSize = 8.sp,
        )
    }
}

@Composable
fun ProfileCard(profile: ProfileSyncStats) {
    // Unparseable hex values fall back to the default avatar color.
    val avatarColor = runCatching { Color(AndroidColor.parseColor(profile.avatarColorHex)) }
        .getOrDefault(Color(AvatarFallbackColor.value))
    val shape = RoundedCornerShape(6.dp)
    // This is per-card state that is set only by onFocusChanged below. The onFocusChanged call
    // sits before focusable so it observes the focus of that focusable target, and without
    // focusable the row could never take D-pad focus.
    var isFocused by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .background(
                if (isFocused) LocalAppColors.current.focusedSurface else LocalAppColors.current.surface,
                shape
            )
            .border(
                AppSpacing.borderWidth,
                if (isFocused) LocalAppColors.current.focusBorder else Color.Transparent,
                shape
            )
            .padding(horizontal = AppSpacing.medium, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
                .background(avatarColor),
            contentAlignment = Alignment.Center,
        ) {
            // The avatar letter is the name's first character uppercased with Locale.ROOT, so the
            // result does not depend on the device language: "anna" gives "A", and an empty name
            // gives "?".
            Text(
                text = profile.profileName.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?",
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        Spacer(modifier = Modifier.width(AppSpacing.medium))

        // The fixed 70dp width keeps the stat columns aligned across cards, and long names are cut
        // to one line with an ellipsis. The text direction comes from textDirectionFor applied to
        // the name itself.
        Text(
            text = profile.profileName,
            style = MaterialTheme.typography.bodySmall.copy(
                textDirection = textDirectionFor(profile.profileName)
            ),
            color = LocalAppColors.current.textPrimary,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.width(70.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        // weight(1f) gives the five counts whatever width is left after the avatar, the spacer and
        // the name, and spreads them evenly.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            StatRow(value = profile.addons, label = stringResource(R.string.account_stat_addons))
            StatRow(value = profile.plugins, label = stringResource(R.string.account_stat_plugins))
            StatRow(value = profile.library, label = stringResource(R.string.account_stat_library))
            StatRow(value = profile.watchProgress, label = stringResource(R.string.account_stat_progress))
            StatRow(value = profile.watchedItems, label = stringResource(R.string.account_stat_watched))
        }
    }
}

@Composable
fun AccountActionCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // Container color, scale and border already follow focus through CardDefaults, so this flag
    // only drives the icon tint.
    var isFocused by remember { mutableStateOf(false) }

    // On focus the card grows by 2% (focusedScale 1.02) and takes a border from LocalFocusBorder
    // at the shared border width.
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused },
        shape = CardDefaults.shape(shape = RoundedCornerShape(AppRadius.card)),
        colors = CardDefaults.colors(
            containerColor = LocalAppColors.current.cardBackground,
            focusedContainerColor = LocalAppColors.current.focusedSurface,
        ),
        scale = CardDefaults.scale(focusedScale = 1.02f),
        border = CardDefaults.border(
            focusedBorder = Border(
                border = LocalFocusBorder.current.stroke(AppSpacing.borderWidth, 1.0f),
                shape = RoundedCornerShape(AppRadius.card),
            )
        ),
    ) {
        Row(
            modifier = Modifier.padding(AppSpacing.large),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = if (isFocused) LocalAppColors.current.textPrimary else LocalAppColors.current.accent,
            )
            Spacer(modifier = Modifier.width(AppSpacing.medium))
            Column {
                Text(
                    text = title,
                    color = LocalAppColors.current.textPrimary,
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = subtitle,
                    color = LocalAppColors.current.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
fun SignOutButton(onClick: () -> Unit, modifier: Modifier) {
    // The card fills with ErrorColor at 12% alpha at rest and 25% when focused. fillMaxWidth is
    // appended to the caller's modifier, so a focusRequester passed in still applies.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = CardDefaults.shape(shape = RoundedCornerShape(AppRadius.card)),
        colors = CardDefaults.colors(
            containerColor = ErrorColor.copy(alpha = 0.12f),
            focusedContainerColor = ErrorColor.copy(alpha = 0.25f),
        ),
        scale = CardDefaults.scale(focusedScale = 1.02f),
        border = CardDefaults.border(
            focusedBorder = Border(
                border = BorderStroke(AppSpacing.borderWidth, Color(0xFFF44336).copy(alpha = 0.5f)),
                shape = RoundedCornerShape(AppRadius.card),
            )
        ),
        content = signOutButtonContent,
    )
}

@Composable
fun FullAccountContent(
    uiState: AccountUiState,
    viewModel: AccountViewModel,
    focusRequester: FocusRequester?
) {
    // The list state is remembered here so the scroll position survives recompositions of this
    // screen.
    val listState = rememberLazyListState()
    // The dialog flag is set by the sign-out card and cleared on dismiss or after confirming. It
    // is read outside the Column, so the dialog is composed after the layout.
    var showSignOutDialog by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) lets the list take the space the sign-out card leaves, so the card stays at
        // the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = listState,
            contentPadding = PaddingValues(bottom = AppSpacing.small),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            fullAccountItems(uiState)
        }
        // The screen's focusRequester, if any, lands on the sign-out card, which makes it the
        // focus target in the signed-in state.
        SignOutButton(
            onClick = { showSignOutDialog = true },
            modifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier,
        )
    }

    if (showSignOutDialog) {
        // On confirm, signOut is called before the dialog closes. The auth state that changes as a
        // result then moves AccountContent to the signed-out path.
        SignOutConfirmDialog(
            onConfirm = {
                viewModel.signOut()
                showSignOutDialog = false
            },
            onDismiss = { showSignOutDialog = false },
        )
    }
}

@Composable
fun InfoRow(label: String, value: String) {
    // The row is tinted with the accent color at 10% alpha, which sets it apart from the
    // card-background stat boxes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                LocalAppColors.current.accent.copy(alpha = 0.1f),
                RoundedCornerShape(AppRadius.card)
            )
            .padding(horizontal = AppSpacing.large, vertical = AppSpacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = accountInfoIcon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = LocalAppColors.current.accent,
        )
        Spacer(modifier = Modifier.width(AppSpacing.medium))
        // The two trailing spaces are the only gap between the label and the value.
        Text(
            text = "$label  ",
            color = LocalAppColors.current.textSecondary,
            style = MaterialTheme.typography.labelSmall,
        )
        Text(
            text = value,
            color = LocalAppColors.current.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
fun AccountStats(stats: SyncOverview) {
    // The totals row comes first, then one ProfileCard per entry in perProfile, in list order.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.cardBackground, RoundedCornerShape(AppRadius.card))
            .padding(10.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalAppColors.current.surface, RoundedCornerShape(6.dp))
                    .padding(horizontal = AppSpacing.medium, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed 100dp label width mirrors ProfileCard's fixed name width, so the stat
                // columns of the totals and profile rows start at similar offsets.
                Text(
                    text = stringResource(R.string.account_total_label),
                    style = MaterialTheme.typography.bodySmall,
                    color = LocalAppColors.current.accent,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.width(100.dp),
                )
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    StatRow(value = stats.totalAddons, label = stringResource(R.string.account_stat_addons))
                    StatRow(value = stats.totalPlugins, label = stringResource(R.string.account_stat_plugins))
                    StatRow(value = stats.totalLibrary, label = stringResource(R.string.account_stat_library))
                    StatRow(value = stats.totalWatchProgress, label = stringResource(R.string.account_stat_progress))
                    StatRow(value = stats.totalWatchedItems, label = stringResource(R.string.account_stat_watched))
                }
            }
            if (stats.perProfile.isNotEmpty()) {
                stats.perProfile.forEach { profile -> ProfileCard(profile) }
            }
        }
    }
}

@Composable
fun SyncLoading() {
    // The background and padding match AccountStats, so swapping the loading row for the stats
    // keeps the same frame.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.cardBackground, RoundedCornerShape(AppRadius.card))
            .padding(10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.account_loading_sync),
            color = LocalAppColors.current.textTertiary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The account page: the signed-in account with its stats and sign-out, or the signed-out notice. Lowered, as the first
 * commit calls it: its recompose block is app.dispatch.ComposableRestartLambda kind 20.
 */
fun AccountScreen(uiState: AccountUiState, viewModel: AccountViewModel, focusRequester: FocusRequester?, composer: Composer, changed: Int) {
    // The holder is created once and overwritten with the latest uiState on every composition, so
    // the effect below reads current state without being restarted.
    val state = remember { mutableStateOf(uiState) }.apply { value = uiState }
    // The effect is keyed on this boolean, so it relaunches only when sign-in flips, not on every
    // uiState change.
    val isSignedIn = uiState.authState is AuthState.FullAccount
    // Once signed in, an open QR session ends (AccountActionLambda mode 0; "linked" taken to be the sign-in itself).
    LaunchedEffect(isSignedIn) { AccountActionLambda(0, isSignedIn, isSignedIn, viewModel, state).perform() }
    Box(modifier = Modifier.fillMaxSize().padding(horizontal = AppSpacing.screenHorizontal, vertical = AppSpacing.xl)) {
        // onBack is passed as null, so the signed-out list built from here gets no back action.
        AccountContent(uiState, viewModel, null, focusRequester)
    }
    // The block re-invokes the screen with the same state, view model and focusRequester under the
    // given changed flags.
    composer.endRestartGroup()?.updateScope { c, _ ->
        app.dispatch.ComposableRestartLambda(changed, 20, uiState, viewModel, focusRequester).invoke(c, 1)
    }
}

/**
 * The signed-out list: the notice that the account is signed out and the QR sign-in, whose panel shows the last
 * error; before the auth state is known, the last error, if any.
 */
fun LazyListScope.signedOutAccountItems(
    uiState: AccountUiState,
    viewModel: AccountViewModel,
    onBack: (() -> Unit)?,
    focusRequester: FocusRequester?
) {
    // Since AccountContent already sends FullAccount elsewhere, this branch covers the remaining
    // non-signed-out states. A null or blank error adds no item, which leaves the list empty.
    if (uiState.authState !is AuthState.SignedOut) {
        uiState.error?.takeIf { it.isNotBlank() }?.let { error -> item { showLabel(0, currentComposer, error) } }
    } else {
        // The notice label comes first, followed by the QR sign-in item, both as separate lazy
        // items.
        item { showLabel(0, currentComposer, stringResource(R.string.auth_notice_sysalin_logged_out)) }
        item { AccountQrSignIn(uiState, viewModel) }
    }
}

/**
 * The signed-out page's QR sign-in: AccountAuthCheckLambda opens a session when idle with no code or error shown
 * (AccountViewModel.startQrLogin, where the server names a TV sign-in page), then the sign-in screen's QR panel
 * shows its QR, address and code.
 * Guessed: the page is never busy and never syncing here (no file shows what sets those two).
 */
@Composable
private fun AccountQrSignIn(uiState: AccountUiState, viewModel: AccountViewModel) {
    // This uses the same latest-value holder pattern as AccountScreen, so the check below sees the
    // current uiState.
    val state = remember { mutableStateOf(uiState) }.apply { value = uiState }
    // This flag starts false on each entry into composition and is only handed to the check
    // lambda.
    val isSyncing = remember { mutableStateOf(false) }
    // The effect restarts whenever any of the four keys changes. For example, a new QR code or a
    // cleared error runs the check again.
    LaunchedEffect(uiState.authState, uiState.qrLoginCode, uiState.error, uiState.isLoading) {
        AccountAuthCheckLambda(true, false, viewModel, isSyncing, state).checkAuth()
    }
    // The panel gets the same uiState as the check, so it shows whatever code or error that state
    // holds.
    AuthScreen.QrCodePanel(uiState, currentComposer, 0)
}

/**
 * The signed-in list: the account's e-mail, then the per-profile sync stats (or their loading row); the first two are
 * the item lambdas, app.dialogs.ComposeSwitchLambda kinds 11 and 12.
 */
fun LazyListScope.fullAccountItems(uiState: AccountUiState) {
    // as? yields null for any other state, and the return then adds no items at all.
    val account = uiState.authState as? AuthState.FullAccount ?: return
    item { ComposeSwitchLambda(account, 11).invoke(this, currentComposer, 0) }
    val overview = uiState.syncOverview
    // The overview takes precedence over the loading flag. With a null overview and
    // isSyncOverviewLoading true, only SyncLoading is added; with both absent, no stats item is
    // added.
    when {
        overview != null -> item { ComposeSwitchLambda(overview, 12).invoke(this, currentComposer, 0) }
        uiState.isSyncOverviewLoading -> item { SyncLoading() }
    }
}

/** The sign-out button's label. */
val signOutButtonContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.accounts_sign_out),
        modifier = Modifier.padding(AppSpacing.lg),
        color = ErrorColor,
        fontWeight = FontWeight.SemiBold,
    )
}
