/*
 * Lines up the selected addon subtitle with playback by letting the viewer pair a playback moment
 * with a cue. openSubtitleAutoSync shows the dialog and asks for cues; these load in
 * subtitleSyncJob only when none are held for that subtitle. captureSubtitleAutoSyncTime pins the
 * playback position. applySubtitleAutoSync turns the gap between that position and the chosen cue
 * into an offset, which it pushes to the player, the UI state and saved settings. dismiss cancels
 * the job but keeps loaded cues for reuse, while reset also forgets them so the next request
 * reloads.
 */
package app.player

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Subtitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import playback.TextDecoder
import kotlin.math.abs

/**
 * Blocking download and decode of a subtitle. It throws IllegalStateException with a localized
 * message on an HTTP failure, a missing or empty body, or text that decodes blank.
 * downloadSubtitleText wraps it to run on the IO dispatcher.
 */
private fun PlayerViewModel.fetchSubtitleText(
    url: String,
    format: String?,
    headers: Map<String, String>?
): String {
    // Explicit headers win, then those of a known subtitle with the same URL.
    val subtitleHeaders = headers
        ?: fetchedSubtitles.firstOrNull { it.url == url }?.headers
        ?: _uiState.value.availableSubtitles.firstOrNull { it.url == url }?.headers
        ?: _uiState.value.selectedAddonSubtitle?.takeIf { it.url == url }?.headers
    // toHttpUrl throws on a malformed subtitle URL, while an unparsable stream URL just becomes
    // null. The stream's headers are passed along with the subtitle's own.
    val request = buildSubtitleRequest(
        url.toHttpUrl(),
        streamUrl.toHttpUrlOrNull(),
        streamHeaders,
        subtitleHeaders
    )
    // use closes the response on every path, including the error throws inside it.
    executeWithFallback(request).use { response ->
        if (!response.isSuccessful) {
            error(context.getString(R.string.subtitle_download_failed_http, response.code))
        }
        val bytes = response.body?.bytes()
        if (bytes == null || bytes.isEmpty()) {
            error(context.getString(R.string.subtitle_download_empty_content))
        }
        val text = TextDecoder.decode(format, bytes.size, bytes)
        if (text.isBlank()) {
            error(context.getString(R.string.subtitle_download_empty_content))
        }
        return text
    }
}

fun PlayerViewModel.applySubtitleAutoSync(cueTimeMs: Long) {
    // Uses the time pinned by captureSubtitleAutoSyncTime if there is one, else the live position.
    // With neither, nothing is applied.
    val capturedTimeMs = _uiState.value.autoSyncCapturedTimeMs
        ?: currentPlaybackPositionMs()
        ?: return
    // Offset between the captured playback time and the cue, clamped to ±3 minutes.
    val offsetMs = (capturedTimeMs - cueTimeMs - 300L).toInt().coerceIn(-180000, 180000)
    // Captured 65000 ms and cue 60000 ms give 65000 − 60000 − 300 = 4700 ms, stored as 4,700,000
    // µs. Captured 500000 with cue 100000 gives 399700, which is clamped to 180000.
    val offsetUs = offsetMs * 1000L
    subtitleSyncOffsetUs.set(offsetUs)
    // The live holder gets the manual delay plus the new sync offset, while subtitleSyncOffsetUs
    // keeps the sync part alone.
    player?.let { findSubtitleOffsetHolder(it) }?.let { holder ->
        holder.offsetUs = subtitleDelayUs.get() + offsetUs
    }
    _uiState.update { state ->
        val sign = if (offsetMs >= 0) "+" else "-"
        // Formats the offset as a sign, whole seconds and milliseconds padded to three digits:
        // −1250 ms reads "-1.250s".
        val absMs = abs(offsetMs)
        val message = context.getString(
            R.string.subtitle_auto_sync_applied,
            "$sign${absMs / 1000}.${(absMs % 1000).toString().padStart(3, '0')}s"
        )
        // Closes both subtitle dialogs, shows the delay overlay with the new value and clears any
        // earlier error.
        state.copy(
            showSubtitleDialog = false,
            showSubtitleAutoSyncDialog = false,
            showSubtitleDelayOverlay = true,
            subtitleDelayMs = offsetMs,
            autoSyncStatusMessage = message,
            autoSyncErrorMessage = null
        )
    }
    applySubtitleDelayToPlayer()
    saveSubtitleDelay()
    showSubtitleDelayOverlayTemporarily()
}

/**
 * Cue sources are keyed on id and URL together, so a subtitle that keeps its id but changes URL
 * counts as a new source and triggers a reload.
 */
private fun subtitleCueSourceKey(subtitle: Subtitle): String = "${subtitle.id}|${subtitle.url}"

fun PlayerViewModel.captureSubtitleAutoSyncTime() {
    // A null position becomes 0 and a negative one is raised to 0. Earlier status and error
    // messages are cleared.
    val capturedTimeMs = currentPlaybackPositionMs()?.coerceAtLeast(0L) ?: 0L
    _uiState.update {
        it.copy(
            autoSyncCapturedTimeMs = capturedTimeMs,
            autoSyncStatusMessage = null,
            autoSyncErrorMessage = null
        )
    }
}

fun PlayerViewModel.dismissSubtitleAutoSync() {
    // Cancels any cue load in flight but leaves the loaded cues and their source key, so reopening
    // for the same subtitle skips the download.
    subtitleSyncJob?.cancel()
    subtitleSyncJob = null
    _uiState.update {
        it.copy(
            showSubtitleAutoSyncDialog = false,
            autoSyncStatusMessage = null
        )
    }
    restoreControlsFocus()
}

suspend fun PlayerViewModel.downloadSubtitleText(
    url: String,
    format: String?,
    headers: Map<String, String>?
): String = withContext(Dispatchers.IO) {
    fetchSubtitleText(url, format, headers)
}

/**
 * Without a selected addon subtitle, clears the cues and captured time and shows an error asking
 * for one.
 */
private fun PlayerViewModel.requestSubtitleAutoSyncCues(forceReload: Boolean) {
    val subtitle = _uiState.value.selectedAddonSubtitle
    if (subtitle == null) {
        _uiState.update {
            it.copy(
                autoSyncCues = emptyList(),
                autoSyncCapturedTimeMs = null,
                autoSyncErrorMessage = context.getString(R.string.subtitle_auto_sync_select_addon_track),
                isAutoSyncLoading = false,
                autoSyncCueSourceKey = null
            )
        }
    } else {
        val cueSourceKey = subtitleCueSourceKey(subtitle)
        val state = _uiState.value
        // Cues are only reloaded when forced, for another subtitle, or when none are loaded.
        if (forceReload || state.autoSyncCueSourceKey != cueSourceKey || state.autoSyncCues.isEmpty()) {
            // The earlier load is cancelled before the new one starts, so each request leaves one
            // load job behind in subtitleSyncJob.
            subtitleSyncJob?.cancel()
            subtitleSyncJob = scope.launch {
                loadAutoSyncCues(subtitle, cueSourceKey, forceReload)
            }
        }
    }
}

/**
 * Forces a reload even when cues for the same subtitle are already held.
 */
fun PlayerViewModel.reloadSubtitleAutoSyncCues() {
    requestSubtitleAutoSyncCues(true)
}

fun PlayerViewModel.resetSubtitleAutoSync() {
    // Unlike dismiss, this also drops the cues, captured time and source key, so the next request
    // loads afresh. The dialog's visibility is left as it was.
    subtitleSyncJob?.cancel()
    subtitleSyncJob = null
    _uiState.update {
        it.copy(
            autoSyncCues = emptyList(),
            autoSyncCapturedTimeMs = null,
            autoSyncStatusMessage = null,
            autoSyncErrorMessage = null,
            isAutoSyncLoading = false,
            autoSyncCueSourceKey = null
        )
    }
}

fun PlayerViewModel.openSubtitleAutoSync() {
    // Closes every other player dialog and clears the captured time, so until the viewer captures,
    // applying falls back to the live position.
    _uiState.update {
        it.copy(
            showSubtitleDialog = false,
            showSubtitleStyleDialog = false,
            showSubtitleDelayDialog = false,
            showAudioDialog = false,
            showSubtitleAutoSyncDialog = true,
            showSubtitleDelayOverlay = false,
            autoSyncCapturedTimeMs = null,
            autoSyncStatusMessage = null,
            showSpeedDialog = false,
            showMoreDialog = false
        )
    }
    // Not forced, so it loads only when no cues are held for this subtitle's key.
    requestSubtitleAutoSyncCues(false)
}
