package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.ui.components.AppDialog
import app.ui.components.AppDialogTextButton
import app.ui.components.AppDialogTextButtonStyle
import app.ui.components.AppDialogToggleRow
import app.ui.components.PlaybackOptionsDialog
import app.ui.theme.LocalSysalinColors
import app.ui.theme.NunitoFontFamily
import app.ui.theme.SysalinColors
import app.ui.theme.SysalinSpacing
import app.util.formatEpisodeTitle
import coil.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.RandomEpisodePicker
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ShuffleSettingsDialog(
    meta: Meta,
    shuffleSettings: EpisodeShuffleSettings,
    onSaveSettings: suspend (Boolean) -> Unit,
    watchedEpisodes: Set<String>,
    episodeProgress: Map<Pair<Int, Int>, WatchProgress>,
    onDismiss: () -> Unit,
    onPlay: (Video) -> Unit,
    canPlayWatched: Boolean,
    isCompactLayout: Boolean,
    onPlayManually: ((Video) -> Unit)?,
    onStartFromBeginning: ((Video) -> Unit)?
) {
    // The picker is built asynchronously; it stays null until ready.
    val randomPicker = produceState<RandomEpisodePicker?>(null, meta.videos, watchedEpisodes, episodeProgress) {
        // Rebuilt whenever the video list, the watched set or the progress map changes.
        value = RandomEpisodePicker(meta.videos, watchedEpisodes, episodeProgress)
    }.value
    val isLoading = remember { mutableStateOf(false) }
    val randomSelection = remember { mutableStateOf<Video?>(null) }
    val includeWatched = remember { mutableStateOf(shuffleSettings.includeWatched) }
    val focusRequester = remember { FocusRequester() }
    val autoCloseScope = rememberCoroutineScope()

    // Both counts are 0 until the picker exists.
    val allCount = randomPicker?.count(true) ?: 0
    val unwatchedCount = randomPicker?.count(false) ?: 0
    // Watched episodes are included when requested or when nothing unwatched is left.
    val shuffleIncludesWatched = includeWatched.value || unwatchedCount == 0

    // While loading the selection is shown as is; otherwise it is looked up in the current picker.
    val displayVideo: Video? = if (isLoading.value) randomSelection.value else randomSelection.value?.let { sel ->
        randomPicker?.find(sel.id, includeWatched.value)
    }

    // When the selection is no longer found in the picker, displayVideo is null and the settings
    // dialog shows instead. randomSelection is not cleared in that case.
    if (displayVideo != null) {
        val isWatched = randomPicker?.isWatched(displayVideo) == true
        val progress = episodeProgress[displayVideo.season to displayVideo.episode]
        val hasProgress = progress?.isInProgress() == true
        // Counts only by the toggle, not by the unwatched fallback.
        val availableCount = randomPicker?.count(includeWatched.value) ?: 0
        // Shuffle Again is offered only with at least two candidates, since reshuffling a single
        // one could only return it again.
        val showInlineActions = availableCount > 1

        EpisodeShuffleActions(
            meta = meta,
            episode = displayVideo,
            includeWatched = includeWatched.value,
            isWatched = isWatched,
            isInProgress = hasProgress,
            isCompact = isCompactLayout,
            canPlayWatched = canPlayWatched,
            hasMultiple = showInlineActions,
            isLoading = isLoading.value,
            onBack = {
                isLoading.value = false
                randomSelection.value = null
            },
            onPlay = {
                launchShufflePlayback(
                    displayVideo, autoCloseScope, isLoading, randomSelection, onSaveSettings, includeWatched, onPlay
                )
            },
            onPlayManually = {
                onPlayManually?.let {
                    // Without an onPlayManually callback this action does nothing.
                    launchShufflePlayback(
                        displayVideo, autoCloseScope, isLoading, randomSelection, onSaveSettings, includeWatched, it
                    )
                }
            },
            onStartFromBeginning = {
                onStartFromBeginning?.let {
                    // Without an onStartFromBeginning callback this action does nothing.
                    launchShufflePlayback(
                        displayVideo, autoCloseScope, isLoading, randomSelection, onSaveSettings, includeWatched, it
                    )
                }
            },
            onShuffleAgain = {
                if (!isLoading.value) {
                    // Ignored while loading. Candidates follow includeWatched, not the fallback
                    // used by the first shuffle.
                    randomSelection.value = randomPicker?.pickRandom(includeWatched.value)
                }
            }
        )
    } else {
        AppDialog(
            onDismissRequest = onDismiss,
            title = stringResource(R.string.random_episode_title),
            subtitle = stringResource(R.string.shuffle_choose_episodes),
            width = 420.dp
        ) {
            // Focus starts on the toggle so a remote can act on it immediately.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }

            // Include already watched episodes toggle
            AppDialogToggleRow(
                title = stringResource(R.string.shuffle_include_watched),
                subtitle = stringResource(R.string.shuffle_include_watched_hint),
                checked = shuffleIncludesWatched,
                onToggle = {
                    includeWatched.value = !includeWatched.value
                },
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp).focusRequester(focusRequester)
            )

            // The buttons appear only once the picker is built. Until then a placeholder of
            // similar size is shown.
            if (randomPicker == null) {
                ShuffleLoadingPlaceholder(shape = RoundedCornerShape(12.dp))
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The label count and the enabled state use the same set the click picks from.
                    // Example: with nothing unwatched left, the button shows the full count and
                    // picks from all episodes even if the toggle is off.
                    AppDialogTextButton(
                        text = if (shuffleIncludesWatched) {
                            stringResource(R.string.shuffle_all_episodes, allCount)
                        } else {
                            stringResource(R.string.shuffle_unwatched, unwatchedCount)
                        },
                        icon = Icons.Default.Shuffle,
                        onClick = {
                            randomSelection.value = randomPicker.pickRandom(shuffleIncludesWatched)
                        },
                        enabled = if (shuffleIncludesWatched) allCount > 0 else unwatchedCount > 0,
                        style = AppDialogTextButtonStyle.Primary,
                        fillMaxWidth = false
                    )

                    AppDialogTextButton(
                        text = stringResource(android.R.string.cancel),
                        onClick = onDismiss,
                        style = AppDialogTextButtonStyle.Secondary,
                        fillMaxWidth = false
                    )
                }
            }
        }
    }
}

private fun launchShufflePlayback(
    video: Video,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    randomSelection: MutableState<Video?>,
    onSaveSettings: suspend (Boolean) -> Unit,
    includeWatched: MutableState<Boolean>,
    onPlay: (Video) -> Unit
) {
    // A second tap while a save and play is running is dropped, so settings are saved and playback
    // started at most once per launch.
    if (isLoading.value) return
    // Pinning the chosen video and raising isLoading before the coroutine starts makes
    // displayVideo use the selection as is. A picker lookup could drop it if watched state changes
    // during the save.
    randomSelection.value = video
    isLoading.value = true
    scope.launch {
        // Settings are saved before playback starts. isLoading is cleared only after onPlay
        // returns.
        onSaveSettings(includeWatched.value)
        onPlay(video)
        isLoading.value = false
    }
}

@Composable
fun EpisodeShuffleActions(
    meta: Meta,
    episode: Video,
    includeWatched: Boolean,
    isWatched: Boolean,
    isInProgress: Boolean,
    isCompact: Boolean,
    canPlayWatched: Boolean,
    hasMultiple: Boolean,
    isLoading: Boolean,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onPlayManually: () -> Unit,
    onStartFromBeginning: () -> Unit,
    onShuffleAgain: () -> Unit
) {
    val backFocusRequester = remember { FocusRequester() }
    val playFocusRequester = remember { FocusRequester() }
    val initialFocusApplied = remember { mutableStateOf(false) }
    // Keyed on the episode id, so shuffling to another episode closes any open play options
    // dialog.
    val showPlayOptions = remember(episode.id) { mutableStateOf(false) }
    // Bumped whenever the play options dialog closes so focus returns to the play button.
    val focusRestoreRequests = remember { mutableIntStateOf(0) }
    // Heights under 600dp get half the outer padding and a smaller poster.
    val isCompactHeight = LocalConfiguration.current.screenHeightDp < 600

    // Back and outside dismissal are ignored while playback is launching.
    Dialog(
        onDismissRequest = { if (!isLoading) onBack() },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // The flag keeps the play button from being refocused if this effect runs again for the
        // same dialog.
        LaunchedEffect(Unit) {
            if (!initialFocusApplied.value) {
                initialFocusApplied.value = true
                playFocusRequester.requestFocus()
            }
        }
        // Key 0 is skipped so this does not compete with the initial focus request. Each later
        // bump means the options dialog just closed.
        LaunchedEffect(focusRestoreRequests.intValue) {
            if (focusRestoreRequests.intValue > 0) {
                playFocusRequester.requestFocus()
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(if (isCompactHeight) 16.dp else 32.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            ) {
            // The poster doubles as the back control and is disabled while loading. At 2:3 a 140dp
            // height gives a width of about 93dp, and 90dp gives 60dp.
            Box(
                modifier = Modifier
                    .height(if (isCompactHeight) 90.dp else 140.dp)
                    .aspectRatio(2f / 3f)
                    .clip(RoundedCornerShape(10.dp))
                    .focusRequester(backFocusRequester)
                    .clickable(enabled = !isLoading, onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                // Without a poster a plain card fills the same 2:3 box.
                if (meta.poster != null) {
                    AsyncImage(
                        model = meta.poster,
                        contentDescription = meta.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(SysalinColors.BackgroundCard)
                    )
                }
                // The tinted overlay with the arrow sits above the poster or the fallback card.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SysalinColors.Primary.copy(alpha = 0.4f))
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_back),
                        contentDescription = "Back",
                        modifier = Modifier
                            .size(28.dp)
                            .align(Alignment.Center),
                        tint = SysalinColors.OnPrimary
                    )
                }
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                val episodeTitle = formatEpisodeTitle(LocalContext.current, episode.title)
                Text(
                    text = episodeTitle,
                    style = MaterialTheme.typography.labelLarge.copy(
                        fontFamily = NunitoFontFamily,
                        fontWeight = FontWeight.SemiBold
                    ),
                    color = SysalinColors.TextPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // A missing season or episode number is shown as 0.
                Text(
                    text = stringResource(
                        R.string.season_episode_format,
                        episode.season ?: 0,
                        episode.episode ?: 0
                    ),
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontFamily = NunitoFontFamily,
                        fontWeight = FontWeight.Medium
                    ),
                    color = SysalinColors.TextSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Fixed width keeps the action buttons aligned whatever the title length.
            Column(
                modifier = Modifier
                    .width(230.dp)
                    .padding(start = 4.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Order matters here. A watched episode reads Play Again only when watched
                // episodes are included. Otherwise an in-progress one reads Resume, and anything
                // else reads Play.
                AppDialogTextButton(
                    text = when {
                        isWatched && includeWatched -> stringResource(R.string.action_play_again)
                        isInProgress -> stringResource(R.string.symbol_resume_label)
                        else -> stringResource(R.string.symbol_play_label)
                    },
                    icon = Icons.Default.PlayArrow,
                    onClick = onPlay,
                    enabled = !isLoading && (canPlayWatched || !isWatched),
                    style = AppDialogTextButtonStyle.Primary,
                    isWrapMode = true,
                    modifier = Modifier.focusRequester(playFocusRequester),
                )

                // In compact layout this opens the options with Play Manually. Otherwise it
                // appears only for in-progress episodes and offers Restart.
                if (isCompact || isInProgress) {
                    AppDialogTextButton(
                        text = if (isCompact) {
                            stringResource(R.string.episodes_play_manually)
                        } else {
                            stringResource(R.string.action_restart_playback)
                        },
                        icon = Icons.Default.PlayArrow,
                        onClick = { showPlayOptions.value = true },
                        enabled = !isLoading,
                        style = AppDialogTextButtonStyle.Secondary,
                        isWrapMode = true,
                    )
                }

                if (hasMultiple) {
                    AppDialogTextButton(
                        text = stringResource(R.string.shuffle_shuffle_again),
                        icon = Icons.Default.Shuffle,
                        onClick = onShuffleAgain,
                        enabled = !isLoading,
                        style = if (isCompact) {
                            AppDialogTextButtonStyle.Secondary
                        } else {
                            AppDialogTextButtonStyle.Tertiary
                        },
                        isWrapMode = true,
                    )
                }
            }
        }
    }

    // The options dialog is shown only when not loading and when one of its two options applies.
    // Every way out bumps focusRestoreRequests.
    if (showPlayOptions.value && !isLoading && (isCompact || isInProgress)) {
        val optionsTitle = formatEpisodeTitle(LocalContext.current, episode.title)
        val optionsSubtitle = stringResource(
            R.string.season_episode_format,
            episode.season ?: 0,
            episode.episode ?: 0
        )
        PlaybackOptionsDialog(
            title = optionsTitle,
            subtitle = optionsSubtitle,
            onDismiss = {
                showPlayOptions.value = false
                focusRestoreRequests.intValue++
            },
            showPlayManually = isCompact,
            onPlayManually = {
                showPlayOptions.value = false
                focusRestoreRequests.intValue++
                onPlayManually()
            },
            showStartFromBeginning = isInProgress,
            onStartFromBeginning = {
                showPlayOptions.value = false
                focusRestoreRequests.intValue++
                onStartFromBeginning()
            }
        )
    }
}

@Composable
private fun ShuffleLoadingPlaceholder(
    shape: RoundedCornerShape,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .width(360.dp)
            .height(230.dp)
            .background(LocalSysalinColors.current.backgroundCard, shape)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Box(
            modifier = Modifier
                .width(160.dp)
                .height(18.dp)
                .background(LocalSysalinColors.current.placeholder, shape)
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(SysalinSpacing.itemSpacing)
        ) {
            // Three chip-sized blocks.
            repeat(3) {
                Box(
                    modifier = Modifier
                        .width(72.dp)
                        .height(SysalinSpacing.chipHeight)
                        .background(LocalSysalinColors.current.placeholder, shape)
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(LocalSysalinColors.current.placeholder, shape)
        )
        Box(
            modifier = Modifier
                .width(120.dp)
                .height(SysalinSpacing.textLineHeight)
                .background(LocalSysalinColors.current.placeholder, shape)
        )
    }
}
