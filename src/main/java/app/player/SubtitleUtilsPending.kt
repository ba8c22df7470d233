// Only a frame for members of SubtitleUtils.kt moved aside unchanged: they need classes and members that are
// not in the build (see leftout.txt).
package app.player

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.ui.SubtitleView
import app.player.AssSubtitleSupport
import app.subtitle.ClassKeyedCache
import com.sysalin.tv.domain.model.Subtitle
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast

/**
 * Used by runOnView when it is called off the main thread: blocks are posted to the main looper's
 * queue.
 */
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * A stale block is caught by either half: a reload of the same URL gets a new id, so matching the
 * URL alone is not enough.
 */
private fun PlayerViewModel.matchesRequest(url: String, requestId: Long): Boolean {
    return currentUrl == url && currentId == requestId
}

/**
 * SSA files are refused while isAssUnsupported or isAssLegacy is set, unless
 * PlaybackGuard.isActive holds. Every other case is decided by subtitleParserFactory for a Format
 * that carries only the MIME type guessed from the URL.
 */
internal fun PlayerViewModel.isSupportedSubtitle(subtitle: Subtitle): Boolean {
    val mimeType = CuePositionUtils.mimeTypeFromUrl(subtitle.url)
    if (mimeType == MimeTypes.TEXT_SSA && !PlaybackGuard.isActive(this)) {
        if (isAssUnsupported || isAssLegacy) {
            return false
        }
    }
    val format = Format.Builder()
        .setSampleMimeType(mimeType)
        .build()
    return subtitleParserFactory.supportsFormat(format)
}

internal fun PlayerViewModel.updateCuesIfCurrent(
    expectedCurrentUrl: String,
    newUrl: String,
    cues: List<CuesWithTiming>,
    requestId: Long?
): Boolean {
    // Rejects empty cues, or a current URL that has moved on from expectedCurrentUrl. When
    // requestId is given it also rejects a newer request id; a null requestId skips that check.
    if (cues.isEmpty()) return false
    if (currentUrl != expectedCurrentUrl) return false
    if (requestId != null && currentId != requestId) return false

    // loadSubtitle passes the same URL twice, so only a caller with a different newUrl takes this
    // switch. The running job is cancelled and newUrl gets a fresh id before its cues are stored.
    val isSameTrack = newUrl == expectedCurrentUrl
    if (!isSameTrack) {
        subtitleJob?.cancel()
        currentUrl = newUrl
        currentId = ++requestCounter
    }
    val activeRequestId = currentId
    setSubtitleCues(cues)
    // Clearing the fingerprint and the view makes dispatchCues draw even when the visible cues are
    // the same as before.
    cuesHash = null
    runOnView { it.setCues(emptyList()) }
    dispatchCues()
    if (!isSameTrack) {
        // The extraction is tied to activeRequestId, the id taken after the switch.
        subtitleJob = scope.launch {
            extractor.extractAndApplyOffset(newUrl, activeRequestId)
        }
    }
    return true
}

/**
 * A currentId of 0 means nothing is loaded, which is how clearSubtitle leaves it.
 */
internal fun PlayerViewModel.currentIdFor(url: String): Long? {
    val requestId = currentId
    return if (currentUrl == url && requestId != 0L) requestId else null
}

internal fun PlayerViewModel.hasActiveSubtitle(): Boolean {
    // True only when a URL is set and the state in setPendingSeekMs also names an active subtitle.
    return currentUrl != null && setPendingSeekMs.value.activeSubtitle != null
}

private fun PlayerViewModel.runOnView(block: (SubtitleView) -> Unit) {
    subtitleViewRef?.get()?.let { view ->
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block(view)
        } else {
            // The view is looked up again when the posted block runs, so a view released in the
            // meantime is skipped.
            mainHandler.post { subtitleViewRef?.get()?.let(block) }
        }
    }
}

@OptIn(UnstableApi::class)
internal fun PlayerViewModel.dispatchCues() {
    val allCues = cues
    if (allCues.isEmpty() || currentUrl == null) return
    val player = player ?: return

    // currentPosition is in milliseconds; multiplying by 1000 gives microseconds, the unit of the
    // cue times.
    val positionMs = (player.currentPosition.coerceAtLeast(0L) * 1000L)
    val delayUs = subtitleDelay.get()
    val baseUs = subtitleBase.get()
    // Example: 10 000 ms of playback gives 10 000 000 µs. With a delay of 500 000 and a base of 0
    // the target is 10 500 000. A result below zero becomes 0.
    val targetUs = (positionMs + delayUs - baseUs).coerceAtLeast(0L)

    // takeWhile stops at the first cue starting after the target, so it relies on cues sorted by
    // start, as SubtitlePipeline.process hands them. A cue ends at endTimeUs, else at start plus
    // duration, else never. A cue starting at 9 000 000 with a duration of 2 000 000 ends at 11
    // 000 000 and is shown at 10 500 000.
    val visibleCues = allCues
        .takeWhile { it.startTimeUs <= targetUs }
        .filter { cue ->
            val end = cue.endTimeUs.takeIf { it != C.TIME_UNSET }
                ?: (cue.startTimeUs + cue.durationUs).takeIf { cue.durationUs != C.TIME_UNSET }
                ?: Long.MAX_VALUE
            targetUs < end
        }
        .flatMap { it.cues }

    val bmpMode = subtitleStyle.renderSettings.bmpMode
    // Fingerprint of the visible cues, used to skip redundant view updates.
    val newHash = if (visibleCues.isEmpty()) {
        // When nothing is visible the fingerprint is a fixed value per bmpMode, so changing the
        // mode while nothing shows still counts as a change.
        if (bmpMode) 86128426831617L else 336439167311L
    } else {
        // The seed mixes the cue count with the mode; each cue then adds its text and placement
        // fields.
        visibleCues.fold(visibleCues.size * 31L + (if (bmpMode) 1L else 0L)) { acc, cue ->
            var h = acc * 31L + (cue.text?.hashCode() ?: 0)
            h = h * 31L + cue.line.hashCode()
            h = h * 31L + cue.position.hashCode()
            h = h * 31L + cue.lineAnchor.hashCode()
            h = h * 31L + cue.positionAnchor.hashCode()
            h * 31L + cue.size.hashCode()
        }
    }
    // An unchanged fingerprint skips text fixing, layout and the view update entirely.
    if (newHash != cuesHash) {
        cuesHash = newHash
        val cuesToRender = visibleCues.map { cue ->
            SubtitleTextFixer.fixCueText(cue)
        }
        val laidOutCues = CuePositionUtils.layoutCues(
            if (bmpMode) BitmapCueConverter.convert(cuesToRender) else cuesToRender
        )
        val url = currentUrl ?: return
        // Stops when the subtitle was cleared in the meantime (id 0). The URL and id captured here
        // let the main-thread check drop cues from a load that replaced this one.
        val requestId = currentId.takeIf { it != 0L } ?: return
        runOnView { view ->
            if (matchesRequest(url, requestId)) view.setCues(laidOutCues)
        }
    }
}

/**
 * Returns false only for an unsupported file; true means the load started, not that cues arrived.
 * onFailure runs when the pipeline yields null. A result from an older request is dropped by
 * updateCuesIfCurrent's id check.
 */
internal fun PlayerViewModel.loadSubtitle(subtitle: Subtitle, onFailure: ((Subtitle) -> Unit)?): Boolean {
    if (!isSupportedSubtitle(subtitle)) return false
    val newUrl = subtitle.url
    val mimeType = CuePositionUtils.mimeTypeFromUrl(subtitle.url)

    // The old job is cancelled and the id raised before the URL changes, so any late result of the
    // earlier load no longer matches.
    subtitleJob?.cancel()
    val requestId = ++requestCounter
    currentId = requestId
    AssSubtitleSupport.clearHeader()

    currentUrl = newUrl
    cuesHash = null

    setSubtitleCues(emptyList())
    runOnView { it.setCues(emptyList()) }

    subtitleJob = scope.launch {
        val parsed = subtitlePipeline.process(subtitle, mimeType, newUrl, requestId)
        if (parsed == null) {
            onFailure?.invoke(subtitle)
            return@launch
        }
        updateCuesIfCurrent(newUrl, newUrl, parsed, requestId)
    }

    return true
}

/**
 * Cancels the load and resets the id to 0, so dispatchCues stops and currentIdFor returns null.
 * The player's entry is also removed from ClassKeyedCache.
 */
internal fun PlayerViewModel.clearSubtitle() {
    subtitleJob?.cancel()
    subtitleJob = null
    currentUrl = null
    currentId = 0L
    AssSubtitleSupport.clearHeader()
    ClassKeyedCache.remove(player?.cacheKey())
    setSubtitleCues(emptyList())
    cuesHash = null
    runOnView { view: SubtitleView ->
        view.setCues(emptyList())
    }
}
