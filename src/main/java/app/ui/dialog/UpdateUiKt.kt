/*
 * Compose UI for an in-app update flow on a TV layout: a banner that shows an available update,
 * its download progress and a download or install action, plus dialogs for release notes and for
 * the unknown-sources permission. UpdateCard reads one UpdateUiState snapshot and the AppUpdate
 * metadata, derives its status line and progress bar from them, and passes every user action back
 * through callbacks. After an automatic install it swaps its close button for InstallProgress,
 * whose ring drains and then dismisses the banner unless focus or open notes pause it.
 * ActionButton is the round icon button shared by the banner and the countdown.
 */
@file:JvmName("UpdateUiKt")

package app.ui.dialog

import android.text.format.Formatter
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.OutlinedButtonDefaults
import androidx.tv.material3.Text
import app.icons.NotesIcons
import app.theme.AppDimens
import app.theme.AppThemeLocal
import app.theme.ColorsLocal
import app.theme.LocalAppColors
import app.theme.ThemeColorPalette
import app.ui.components.AppDialog
import app.ui.components.ActionHelpers
import app.ui.effects.accentGradient
import app.ui.icons.StatusIcons
import app.update.UpdateUiState
import app.update2.AppUpdate
import app.util2.AppUtils
import app.util2.AppUtils2
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CustomThemeColors
import kotlinx.coroutines.launch

/**
 * Close button inside a draining ring that dismisses on its own once the ring empties. The ring
 * fraction starts at 1 and animates toward 0 while not paused. A change of paused restarts the
 * effect, so pausing cancels the animation and freezes the ring part-way. Unpausing resumes from
 * that point rather than from full: paused at 0.4, it keeps drawing a 144 degree arc until
 * released.
 */
@Composable
fun InstallProgress(
    paused: Boolean,
    onDismiss: () -> Unit,
) {
    // Holds the remaining fraction of the ring; remembered so a recomposition does not refill it.
    val fade = remember { Animatable(1f) }
    // Lets the effect call the newest onDismiss without restarting when the caller passes a new
    // lambda.
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    // Tracks whether focus is on the close button so the ring can be hidden then.
    var closeFocused by remember { mutableStateOf(false) }
    // Counts down and dismisses unless paused
    LaunchedEffect(paused) {
        // animateTo suspends until it reaches 0 and uses the default animation spec, so the delay
        // is not a fixed time. Dismiss runs only if the animation finishes, because a pause
        // cancels the coroutine before the next call.
        if (!paused) {
            fade.animateTo(0f)
            currentOnDismiss()
        }
    }
    // Read here because the Canvas draw lambda is not composable and cannot read composition
    // locals.
    val ringColor = LocalAppColors.current.accent
    Box(
        modifier = Modifier
            .size(44.dp)
            .onFocusChanged { closeFocused = it.hasFocus },
        contentAlignment = Alignment.Center,
    ) {
        // A click dismisses at once, whatever the countdown shows.
        ActionButton(
            icon = AppUtils.closeIcon(),
            label = stringResource(R.string.update_close),
            onClick = onDismiss,
        )
        // The ring is not drawn while the button has focus. In UpdateCard that focus also counts
        // as banner focus, so the countdown is paused at the same time.
        if (!closeFocused) {
            Canvas(modifier = Modifier.matchParentSize()) {
                // Starts at 12 o'clock (-90 degrees) and sweeps clockwise by the remaining
                // fraction: 1 gives a full circle, 0.25 gives a 90 degree quarter.
                drawArc(
                    color = ringColor,
                    startAngle = -90f,
                    sweepAngle = 360f * fade.value,
                    useCenter = false,
                    style = Stroke(width = 2.dp.toPx()),
                )
            }
        }
    }
}

/**
 * Full-width update banner whose visible choices are all derived from state and the flags on each
 * recomposition. The single action button downloads until a downloaded APK path exists, then
 * installs. The close control appears only when no download is running, and the countdown version
 * appears only after an automatic install.
 */
@Composable
fun UpdateCard(
    state: UpdateUiState,
    update: AppUpdate,
    installedAutomatically: Boolean,
    showReleaseNotes: Boolean,
    onDownload: () -> Unit,
    onInstall: () -> Unit,
    onShowReleaseNotes: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val isDownloading = state.isDownloading
    val downloadedApkPath = state.downloadedApkPath
    val errorMessage = state.errorMessage
    val downloadProgress = state.downloadProgress
    // Smooths the bottom bar over 180 ms. Progress counts only while downloading with a known
    // value, so a finished or failed download animates the bar back to 0. coerceIn keeps a value
    // such as 1.2 from drawing past the edge.
    val animatedProgress by animateFloatAsState(
        targetValue = (if (isDownloading && downloadProgress != null) downloadProgress else 0f).coerceIn(0f, 1f),
        animationSpec = tween(durationMillis = 180),
        label = "updateBannerProgress",
    )
    val colors = ActionHelpers.getLocalColorScheme()
    val bannerBackground = colors.background
    // Dark primary text means a light theme
    val isLightTheme = colors.textPrimary.luminance() < 0.5f
    val accentBrush = accentGradient(ThemeColorPalette.forTheme(AppThemeLocal.current, CustomThemeColors.Default))
    // The accent gradient is drawn at 18% opacity on a light theme and fully opaque otherwise.
    val brushAlpha = if (isLightTheme) 0.18f else 1f
    val progressColor = colors.accent
    var bannerFocused by remember { mutableStateOf(false) }
    // The first matching case wins, so an automatic-install notice hides any error, and an error
    // hides download progress. Progress 0.437 shows as 43 percent because toInt truncates.
    val statusText = when {
        installedAutomatically -> stringResource(R.string.update_installed_automatically)
        errorMessage != null -> errorMessage
        isDownloading && downloadProgress != null -> stringResource(
            R.string.update_downloading_progress,
            (downloadProgress * 100).toInt().coerceIn(0, 100),
        )
        isDownloading -> stringResource(R.string.update_preparing_download)
        downloadedApkPath != null -> stringResource(R.string.update_download_complete)
        else -> stringResource(R.string.update_available)
    }
    // The size is left out after an automatic install and when the asset size is unknown.
    // formatShortFileSize renders the bytes in the device locale's short units.
    val sizeLabel = if (installedAutomatically) null
    else update.assetSizeBytes?.let {
        Formatter.formatShortFileSize(context, it)
    }
    // Nulls are dropped before joining, so a missing size leaves only the tag, with no dangling
    // bullet separator.
    val infoLine = listOfNotNull(update.tag, sizeLabel).joinToString(" \u2022 ")
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Layers from bottom to top are the solid background, the tinted accent gradient,
                // then the progress bar, so the bar is drawn over the gradient.
                drawRect(color = bannerBackground)
                drawRect(brush = accentBrush, alpha = brushAlpha)
                // Download progress bar along the bottom edge
                val barHeight = 3.dp.toPx()
                // A strip 3 dp high anchored to the bottom edge. On a 1000 px wide banner at
                // progress 0.5 it covers 500 px from the left.
                drawRect(
                    color = progressColor,
                    topLeft = Offset(0f, size.height - barHeight),
                    size = Size(size.width * animatedProgress, barHeight),
                )
            },
    ) {
        // Focus anywhere inside the row, including its buttons, counts as banner focus and pauses
        // the install countdown.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { bannerFocused = it.hasFocus }
                .heightIn(min = 76.dp)
                .padding(horizontal = 32.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (installedAutomatically) {
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .background(colors.success, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(StatusIcons.check(), null, Modifier.size(20.dp), tint = Color.White)
                }
            } else {
                Icon(AppUtils2.downloadIcon(), null, Modifier.size(28.dp), tint = colors.secondary)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Left-to-right direction keeps the tag and size in order under a right-to-left
                // locale.
                Text(
                    text = infoLine,
                    color = colors.secondary,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Ltr),
                )
                Text(
                    text = statusText,
                    color = when {
                        errorMessage != null -> colors.error
                        isDownloading && isLightTheme -> colors.secondary
                        isDownloading -> colors.textPrimary
                        else -> colors.textMuted
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            ActionButton(
                icon = NotesIcons.notes(),
                label = stringResource(R.string.update_release_notes),
                onClick = onShowReleaseNotes,
                enabled = update.notes.isNotBlank(),
            )
            if (!installedAutomatically) {
                // Neither action can be triggered while a download or an update check is in
                // progress.
                Button(
                    onClick = { if (state.downloadedApkPath != null) onInstall() else onDownload() },
                    enabled = !isDownloading && !state.isChecking,
                    shape = ButtonDefaults.shape(shape = CircleShape),
                    colors = ButtonDefaults.colors(
                        containerColor = colors.buttonSurface,
                        contentColor = colors.textPrimary,
                        focusedContainerColor = colors.buttonFocusedSurface,
                        focusedContentColor = colors.onButtonFocused,
                    ),
                    contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
                ) {
                    Text(
                        text = if (state.downloadedApkPath != null) stringResource(R.string.update_install)
                        else stringResource(R.string.update_download),
                    )
                }
            }
            // No close control is shown during a download, so the banner cannot be dismissed from
            // here mid-download.
            if (!isDownloading) {
                if (installedAutomatically) {
                    InstallProgress(
                        paused = showReleaseNotes || bannerFocused,
                        onDismiss = onDismiss,
                    )
                } else {
                    ActionButton(
                        icon = AppUtils.closeIcon(),
                        label = stringResource(R.string.update_close),
                        onClick = onDismiss,
                    )
                }
            }
        }
    }
}

/**
 * Round 44 dp outlined icon button. The label is used only as the icon's content description, not
 * as visible text. Colours come from the app colour local, and a 2 dp focus-border ring is drawn
 * when the button is focused.
 */
@Composable
fun ActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    val colors = LocalAppColors.current
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.size(44.dp),
        enabled = enabled,
        shape = OutlinedButtonDefaults.shape(shape = CircleShape),
        colors = OutlinedButtonDefaults.colors(
            containerColor = colors.surface,
            contentColor = colors.onSurface,
            focusedContainerColor = colors.focusedSurface,
            focusedContentColor = colors.onFocusedSurface,
        ),
        border = OutlinedButtonDefaults.border(
            focusedBorder = Border(border = BorderStroke(2.dp, colors.focusBorder), shape = CircleShape),
        ),
    ) {
        Icon(imageVector = icon, contentDescription = label)
    }
}

/**
 * Dialog 680 wide that shows an update's release notes. Focus is requested for the notes box when
 * the dialog opens, so D-pad input reaches the scrolling content straight away. The scroll state,
 * coroutine scope, focus requester and focus flag are remembered here and passed into the content,
 * so they persist across its recompositions.
 */
@Composable
fun ReleaseNotesDialog(
    update: AppUpdate,
    onDismiss: () -> Unit,
) {
    val notesFocusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val notesFocused = remember { mutableStateOf(false) }
    val notesShape = RoundedCornerShape(AppDimens.cornerRadius)
    // Passed into the content as the colour's packed value converted to Long.
    val focusBorderColor = LocalAppColors.current.focusBorder
    // Keyed on the tag, so showing a different update requests focus again.
    LaunchedEffect(update.tag) {
        notesFocusRequester.requestFocus()
    }
    AppDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.update_release_notes),
        subtitle = update.title,
        width = 680,
    ) {
        // The notes box is SysalinDialogContent: the notes as markdown, the focus
        // frame in the focus border's colour, D-pad up and down a page at a time.
        SysalinDialogContent(notesShape, scrollState, coroutineScope, notesFocusRequester, focusBorderColor.value.toLong(), notesFocused, update)
            .invoke(ColumnScopeInstance, currentComposer, 0)
    }
}

/**
 * Dialog explaining that installing needs the unknown-sources permission, with an offer to open
 * settings. Focus starts on the settings button, so pressing select at once opens settings. The
 * close button and the dialog's dismiss request both call onDismiss.
 */
@Composable
fun UnknownSourcesDialog(
    onOpenSettings: () -> Unit,
    onDismiss: () -> Unit,
) {
    val primaryFocusRequester = remember { FocusRequester() }
    // The Unit key runs this once each time the dialog enters composition.
    LaunchedEffect(Unit) {
        primaryFocusRequester.requestFocus()
    }
    AppDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.update_title),
        subtitle = stringResource(R.string.update_unknown_sources),
        width = 560,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(
                onClick = onOpenSettings,
                modifier = Modifier.focusRequester(primaryFocusRequester),
            ) {
                Text(text = stringResource(R.string.update_open_settings))
            }
            Button(onClick = onDismiss) {
                Text(text = stringResource(R.string.update_close))
            }
        }
    }
}
