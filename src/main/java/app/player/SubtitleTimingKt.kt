/*
 * Builds a TV panel for syncing subtitles: it first waits for the user to capture a playback
 * position, then lists the subtitle cues near that position so one can be picked. timingScreen
 * owns the two-step panel state and computes the sync position. It narrows the cues through
 * cuesAroundPosition and visibleCueWindow, then shows either SyncHint or SyncContent. SyncContent
 * preselects the cue nearest the sync position, scrolls to it and focuses it, and renders each row
 * with CueItem. A capture leaves through onCaptureNow, and a picked cue goes back through
 * onPickLine to the caller's onCueSelected.
 */
package app.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppSpacing as SysalinSpacingTokens
import app.theme.CornerRadii
import app.ui2.LoadingIndicator
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Subtitle
import kotlin.math.abs
import kotlinx.coroutines.delay

/**
 * Used both as each CueItem's row height and in the LazyColumn height formula, so changing it
 * resizes the list too.
 */
private val CueRowHeight = SysalinSpacingTokens.xxxl

/**
 * Shared by the row's horizontal padding, the gap between time and text, the gap between list
 * rows, and the list height formula.
 */
private val CueSpacing = SysalinSpacingTokens.md

// Matches ASS/SSA override blocks such as {\an8}
private val AssTagRegex = Regex("""\{\\[^{}]*\}""")

/**
 * One cue row showing the start time and the cue text, with ASS override blocks stripped and
 * trimmed and at most two lines shown. A row is focused programmatically only when it receives a
 * non-null focusRequester, and SyncContent passes one to the selected row alone.
 */
@Composable
fun CueItem(
    line: SubtitleSyncCue,
    height: Dp,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
) {
    // Mirrors focus reported by onFocusChanged, so both Text colors can follow focus; the Card's
    // own focused colors do not reach the text.
    var isFocused by remember { mutableStateOf(false) }

    val focusedColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
    val focusedTextColor = MaterialTheme.colorScheme.onPrimary

    // containerColor already switches to focusedColor while focused, so container and text colors
    // change together; both border states use a transparent stroke.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused },
        shape = CardDefaults.shape(shape = RoundedCornerShape(CornerRadii.medium)),
        colors = CardDefaults.colors(
            containerColor = if (isFocused) focusedColor else Color.White.copy(alpha = 0.07f),
            focusedContainerColor = focusedColor
        ),
        scale = CardDefaults.scale(focusedScale = 1.015f),
        border = CardDefaults.border(
            border = Border(
                border = BorderStroke(SysalinSpacingTokens.xs, Color.Transparent),
                shape = RoundedCornerShape(CornerRadii.medium)
            ),
            focusedBorder = Border(
                border = BorderStroke(SysalinSpacingTokens.xs, Color.Transparent),
                shape = RoundedCornerShape(CornerRadii.medium)
            )
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .padding(horizontal = CueSpacing),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CueSpacing)
        ) {
            // The cue's start time, dimmed unless the row is focused.
            Text(
                text = formatPlaybackTime(line.startTimeMs),
                color = if (isFocused) focusedTextColor else Color.White.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall
            )
            // For example "{\an8}Hello " becomes "Hello"; a block with a nested brace is not
            // matched and stays in the text.
            Text(
                text = line.text.replace(AssTagRegex, "").trim(),
                color = if (isFocused) focusedTextColor else Color.White,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Shows the capture status and language, an optional content label, then the first state that
 * applies among error, no subtitle, loading and no cues, or else the cue list.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
fun SyncContent(
    positionMs: Long,
    subtitle: Subtitle?,
    lines: List<SubtitleSyncCue>,
    capturedPositionMs: Long?,
    subtitleContentLabel: String?,
    loadErrorMessage: String?,
    isLoading: Boolean,
    onPickLine: (SubtitleSyncCue) -> Unit,
) {
    // Index of the cue whose start is closest to positionMs; minByOrNull keeps the earliest index
    // on ties and an empty list yields 0. For starts 1000, 5000 and 9000 with positionMs 6000, the
    // differences are 5000, 1000 and 3000, which gives index 1.
    val selectedIndex = remember(positionMs, lines) {
        lines.indices.minByOrNull { index -> abs(lines[index].startTimeMs - positionMs) } ?: 0
    }
    val listState = rememberLazyListState()
    // Keyed like the LaunchedEffect below, so each rerun requests focus on the requester that is
    // now attached to the newly selected row.
    val focusRequester = remember(capturedPositionMs, selectedIndex, lines.size) { FocusRequester() }

    // Does nothing until a position has been captured, or while there are no cues, so the list is
    // not scrolled during capture.
    LaunchedEffect(capturedPositionMs, selectedIndex, lines.size) {
        // Bring the cue closest to the sync position into view and focus it.
        if (capturedPositionMs != null && lines.isNotEmpty()) {
            // Clamps the index to the last cue before scrolling to it.
            listState.scrollToItem(selectedIndex.coerceAtMost(lines.lastIndex))
            // Gives the scrolled row time to compose and attach the requester; runCatching absorbs
            // the exception requestFocus throws if it is still unattached.
            delay(200)
            runCatching { focusRequester.requestFocus() }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(SysalinSpacingTokens.xl)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the captured time once a capture exists, and the capturing message before
            // then.
            Text(
                text = if (capturedPositionMs != null) {
                    stringResource(
                        R.string.subtitle_timing_captured_at,
                        formatPlaybackTime(capturedPositionMs)
                    )
                } else {
                    stringResource(R.string.subtitle_timing_capturing)
                },
                color = Color.White.copy(alpha = 0.9f),
                style = MaterialTheme.typography.bodyMedium
            )
            // The language name appears only when a subtitle is active.
            if (subtitle != null) {
                Text(
                    text = Subtitle.languageCodeToName(subtitle.lang),
                    color = Color.White.copy(alpha = 0.68f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // The label is hidden when it is null or blank.
        if (!subtitleContentLabel.isNullOrBlank()) {
            Text(
                text = subtitleContentLabel,
                color = Color(0xFF9BE2AF),
                style = MaterialTheme.typography.bodySmall
            )
        }

        // Checked in order: error, no subtitle, loading, no cues. Each early return leaves the
        // column, the last of SyncContent, so the list and the back hint appear only when cues are loaded.
        if (!loadErrorMessage.isNullOrBlank()) {
            Text(
                text = loadErrorMessage,
                color = Color(0xFFFFB37A),
                style = MaterialTheme.typography.bodySmall
            )
            return@Column
        }
        if (subtitle == null) {
            Text(
                text = stringResource(R.string.subtitle_timing_select_addon_first),
                color = Color(0xFFFFB37A),
                style = MaterialTheme.typography.bodyMedium
            )
            return@Column
        }
        // While loading, a fixed 360 dp box holds the spinner and message.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth().height(360.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    LoadingIndicator(modifier = Modifier.size(SysalinSpacingTokens.xxl))
                    Text(
                        text = stringResource(R.string.subtitle_timing_loading),
                        color = Color.White.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            return@Column
        }
        if (lines.isEmpty()) {
            Text(
                text = stringResource(R.string.subtitle_timing_no_lines_found),
                color = Color.White.copy(alpha = 0.72f),
                style = MaterialTheme.typography.bodyMedium
            )
            return@Column
        }

        // Six rows tall, with the gaps between them and the list padding
        LazyColumn(
            modifier = Modifier.height(CueSpacing * 5 + CueRowHeight * 6 + SysalinSpacingTokens.md),
            state = listState,
            contentPadding = PaddingValues(
                horizontal = SysalinSpacingTokens.md,
                vertical = SysalinSpacingTokens.sm
            ),
            verticalArrangement = Arrangement.spacedBy(CueSpacing)
        ) {
            // Only the row at selectedIndex gets the focus requester; a click passes that row's
            // cue to onPickLine.
            itemsIndexed(lines) { index, line ->
                CueItem(
                    line = line,
                    height = CueRowHeight,
                    focusRequester = if (index == selectedIndex) focusRequester else null,
                    onClick = { onPickLine(line) }
                )
            }
        }
        // Reached only after the cue list has been drawn.
        Text(
            text = stringResource(R.string.subtitle_timing_press_back_cancel),
            color = Color.White.copy(alpha = 0.55f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Runs the two-step sync panel. It computes the delay-adjusted sync position, windows the cues
 * around it, and switches between the capture prompt and the cue list.
 */
@Composable
fun timingScreen(
    modifier: Modifier,
    playbackPositionMs: Long,
    subtitleDelayMs: Int,
    activeSubtitle: Subtitle?,
    cues: List<SubtitleSyncCue>,
    capturedPositionMs: Long?,
    subtitleContentLabel: String?,
    loadErrorMessage: String?,
    isLoading: Boolean,
    onCaptureNow: () -> Unit,
    onCueSelected: (SubtitleSyncCue) -> Unit,
) {
    // Remembered across recompositions so the LaunchedEffect below can focus the sync button.
    val syncButtonFocusRequester = remember { FocusRequester() }
    // The captured position, or the live one before capture, minus the delay and floored at zero.
    // For example, a capture at 65000 with a 2000 delay gives 63000; no capture, a playback
    // position of 1500 and a 3000 delay give -1500, which becomes 0.
    val syncPositionMs = ((capturedPositionMs ?: playbackPositionMs) - subtitleDelayMs).coerceAtLeast(0L)
    // Recomputed when the cues or the sync position change, which includes every new
    // playbackPositionMs while nothing is captured.
    val visibleCues = remember(cues, syncPositionMs) {
        cuesAroundPosition(cues, syncPositionMs)
    }
    // Starts from whether a capture exists and is re-created when capturedPositionMs changes. This
    // undoes the local switch to PICK_LINE made by the sync button if the capture is later
    // cleared.
    var panelState by remember(capturedPositionMs) {
        mutableStateOf(if (capturedPositionMs != null) TimingPanelState.PICK_LINE else TimingPanelState.WAIT_FOR_SYNC)
    }

    LaunchedEffect(capturedPositionMs) {
        panelState = if (capturedPositionMs != null) TimingPanelState.PICK_LINE else TimingPanelState.WAIT_FOR_SYNC
    }
    // Focuses the sync button each time the panel enters WAIT_FOR_SYNC, including the first
    // composition; runCatching absorbs the failure if the button is not yet attached.
    LaunchedEffect(panelState) {
        if (panelState == TimingPanelState.WAIT_FOR_SYNC) {
            runCatching { syncButtonFocusRequester.requestFocus() }
        }
    }

    // The pick-line panel is wider, with a lighter background and tighter padding, than the
    // capture prompt.
    val isPickingLine = panelState == TimingPanelState.PICK_LINE
    Box(
        modifier = modifier
            .fillMaxWidth(if (isPickingLine) 0.94f else 0.6f)
            .clip(RoundedCornerShape(SysalinSpacingTokens.xxl))
            .background(if (isPickingLine) Color(0x2E090909) else Color(0x47090909))
            .padding(
                horizontal = if (isPickingLine) 26.dp else 34.dp,
                vertical = if (isPickingLine) 20.dp else 30.dp
            )
    ) {
        when (panelState) {
            // Switches to PICK_LINE immediately after onCaptureNow, before capturedPositionMs
            // arrives. Until then SyncContent shows the capturing message and skips scrolling and
            // focus.
            TimingPanelState.WAIT_FOR_SYNC -> SyncHint(
                onCapturePause = {
                    onCaptureNow()
                    panelState = TimingPanelState.PICK_LINE
                },
                focusRequester = syncButtonFocusRequester
            )
            // Passes the delay-adjusted syncPositionMs, so the nearest-cue selection matches the
            // window used for visibleCues.
            TimingPanelState.PICK_LINE -> SyncContent(
                syncPositionMs,
                activeSubtitle,
                visibleCues,
                capturedPositionMs,
                subtitleContentLabel,
                loadErrorMessage,
                isLoading,
                onCueSelected
            )
        }
    }
}

/**
 * Which view timingScreen shows: the capture prompt or the cue picker.
 */
enum class TimingPanelState {
    WAIT_FOR_SYNC,
    PICK_LINE
}

/**
 * A prompt with a single check card that triggers the capture; focusRequester lets timingScreen
 * move focus onto that card.
 */
@Composable
fun SyncHint(onCapturePause: () -> Unit, focusRequester: FocusRequester) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.subtitle_timing_press_sync),
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall
        )
        Card(
            onClick = onCapturePause,
            modifier = Modifier.focusRequester(focusRequester),
            shape = CardDefaults.shape(shape = RoundedCornerShape(14.dp)),
            colors = CardDefaults.colors(
                containerColor = Color.White.copy(alpha = 0.14f),
                focusedContainerColor = Color.White.copy(alpha = 0.26f)
            )
        ) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
            )
        }
    }
}

// Cues within three minutes of the position, or a window around the nearest cue when none are
private fun cuesAroundPosition(
    cues: List<SubtitleSyncCue>,
    positionMs: Long,
): List<SubtitleSyncCue> {
    // An empty input returns an empty list, which SyncContent shows as the no-lines message.
    if (cues.isEmpty()) return emptyList()
    // Sorted by start time so the windows below take contiguous time ranges, whatever the input
    // order.
    val sorted = cues.sortedBy { it.startTimeMs }
    // The window covers 180000 ms on each side, with its start floored at 0; position 100000 gives
    // 0..280000.
    val rangeStart = (positionMs - 180000L).coerceAtLeast(0L)
    val rangeEnd = positionMs + 180000L
    val nearby = sorted.filter { it.startTimeMs in rangeStart..rangeEnd }
    // When no cue falls in range, for example when every cue starts after 600000 and the position
    // is 60000, the window is centred on the nearest cue in the whole sorted list.
    if (nearby.isEmpty()) {
        val nearestIndex = sorted.indices.minByOrNull { index -> abs(sorted[index].startTimeMs - positionMs) } ?: 0
        return visibleCueWindow(nearestIndex, sorted)
    }
    // More than 90 cues in range are cut to 90 around the cue nearest the position.
    if (nearby.size > 90) {
        val nearestIndex = nearby.indices.minByOrNull { index -> abs(nearby[index].startTimeMs - positionMs) } ?: 0
        return visibleCueWindow(nearestIndex, nearby)
    }
    // Between 1 and 90 cues in range are returned as they are.
    return nearby
}

/**
 * Returns at most 90 cues, starting 45 before the anchor and shifted back near the end. With 200
 * cues, anchor 10 gives 0..89, anchor 100 gives 55..144, and anchor 190 first gives 145..199,
 * which is too short and becomes 110..199. The result is a subList of the input.
 */
fun visibleCueWindow(
    anchorIndex: Int,
    cues: List<SubtitleSyncCue>,
): List<SubtitleSyncCue> {
    // A list of 90 or fewer cues is returned whole and the anchor is ignored.
    if (cues.size <= 90) return cues
    val start = (anchorIndex - 45).coerceAtLeast(0)
    val end = (start + 90).coerceAtMost(cues.size)
    return cues.subList(if (end - start < 90) (end - 90).coerceAtLeast(0) else start, end)
}
