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

private val subtitleParserFactory = DefaultSubtitleParserFactory()

private val mainHandler = Handler(Looper.getMainLooper())

private fun PlayerViewModel.matchesRequest(url: String, requestId: Long): Boolean {
    return currentUrl == url && currentId == requestId
}

internal fun PlayerViewModel.isSupportedSubtitle(subtitle: Subtitle): Boolean {
    val mimeType = CuePositionUtils.mimeTypeFromUrl(subtitle.url)
    // SSA is rejected when either ASS flag is set, unless PlaybackGuard is active for this model.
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
    // Empty cues never replace current ones and report false.
    if (cues.isEmpty()) return false
    if (currentUrl != expectedCurrentUrl) return false
    if (requestId != null && currentId != requestId) return false

    // A different url means a track switch: the old job is cancelled and a new request id is
    // issued before cues are set. Extraction then runs under that id.
    val isSameTrack = newUrl == expectedCurrentUrl
    if (!isSameTrack) {
        subtitleJob?.cancel()
        currentUrl = newUrl
        currentId = ++requestCounter
    }
    val activeRequestId = currentId
    setSubtitleCues(cues)
    // Clearing the hash forces the next dispatch to render even if the visible set matches.
    cuesHash = null
    runOnView { it.setCues(cues.flatMap { cue -> cue.cues }) }
    dispatchCues()
    if (!isSameTrack) {
        subtitleJob = scope.launch {
            extractor.extractAndApplyOffset(newUrl, activeRequestId)
        }
    }
    return true
}

internal fun PlayerViewModel.currentIdFor(url: String): Long? {
    val requestId = currentId
    // 0 means no active request, as set by clearSubtitle.
    return if (currentUrl == url && requestId != 0L) requestId else null
}

internal fun PlayerViewModel.hasActiveSubtitle(): Boolean {
    return currentUrl != null && _uiState.value.activeSubtitle != null
}

// Fixes cue positions and derives a missing duration from the end time when possible.
private fun fixCueDurations(cues: List<CuesWithTiming>): List<CuesWithTiming> {
    return cues.map { cwt ->
        val fixedCues = cwt.cues.map { CuePositionUtils.fixCuePosition(it) }
        val fixedDuration = if (cwt.durationUs != C.TIME_UNSET) {
            cwt.durationUs
        } else if (cwt.endTimeUs != C.TIME_UNSET && cwt.startTimeUs != C.TIME_UNSET) {
            (cwt.endTimeUs - cwt.startTimeUs).coerceAtLeast(1L)
        } else {
            C.TIME_UNSET
        }
        CuesWithTiming(
            fixedCues,
            cwt.startTimeUs,
            fixedDuration
        )
    }
}

@OptIn(UnstableApi::class)
internal fun parseSidecarSubtitles(rawText: String, sourceUrl: String): SidecarParseResult {
    // The BOM is stripped before mojibake repair and MIME detection.
    val repairedText = SubtitleTextFixer.fixMojibake(rawText.replace("\uFEFF", "")).toString()
    val detectedMime = CuePositionUtils.detectMimeType(repairedText, sourceUrl)
    // linkedSetOf drops duplicates but keeps order: detected type, then URL type, then fixed
    // fallbacks, tried in turn.
    val candidateMimeTypes = linkedSetOf(
        detectedMime,
        CuePositionUtils.mimeTypeFromUrl(sourceUrl),
        MimeTypes.APPLICATION_SUBRIP,
        MimeTypes.TEXT_VTT,
        MimeTypes.TEXT_SSA,
        MimeTypes.APPLICATION_TTML
    ).toList()

    for (mimeType in candidateMimeTypes) {
        val format = Format.Builder()
            .setSampleMimeType(mimeType)
            .build()
        if (!subtitleParserFactory.supportsFormat(format)) continue

        val cues = try {
            val parser = subtitleParserFactory.create(format)
            buildList {
                parser.parse(
                    repairedText.toByteArray(Charsets.UTF_8),
                    SubtitleParser.OutputOptions.allCues()
                ) { cwt: CuesWithTiming ->
                    add(cwt)
                }
            }.sortedBy { it.startTimeUs }
        } catch (e: Exception) {
            // A parser exception only skips to the next candidate.
            Log.d("PlayerViewModel", "Sidecar Media3 parse failed mime=$mimeType: ${e.message}")
            emptyList()
        }

        // Durations are derived only for VTT.
        if (cues.isNotEmpty()) {
            val fixedCues = BidiCueUtils.fixCuesBidi(cues).let { fixedCues ->
                if (mimeType == MimeTypes.TEXT_VTT) fixCueDurations(fixedCues) else fixedCues
            }
            return SidecarParseResult(mimeType, "media3", fixedCues)
        }
    }

    // Runs only when no Media3 parser produced cues. Blank text and negative starts are dropped.
    val lenientCueTimings = try {
        SubtitleParser2.parse(repairedText, sourceUrl)
            .filter { it.text.isNotBlank() && it.startTimeMs >= 0L }
    } catch (e: Exception) {
        emptyList()
    }

    val lenientCues = lenientCueTimings
        .map { parsed ->
            val startUs = parsed.startTimeMs * 1_000L
            // End is at least start + 1 µs. Example: start 1_000 ms, end 900 ms gives duration 1
            // µs.
            val endUs = (parsed.endTimeMs * 1_000L).coerceAtLeast(startUs + 1L)
            CuesWithTiming(
                listOf(Cue.Builder().setText(parsed.text).build()),
                startUs,
                (endUs - startUs).coerceAtLeast(1L)
            )
        }
        .sortedBy { it.startTimeUs }

    if (lenientCues.isNotEmpty()) {
        val mime = CuePositionUtils.detectMimeType(repairedText, sourceUrl)
        val finalLenientCues = BidiCueUtils.fixCuesBidi(lenientCues).let { fixedCues ->
            if (mime == MimeTypes.TEXT_VTT) fixCueDurations(fixedCues) else fixedCues
        }
        return SidecarParseResult(mime, "lenient", finalLenientCues)
    }

    // With nothing parsed, the detected type is reported with no cues.
    return SidecarParseResult(
        mimeType = candidateMimeTypes.firstOrNull() ?: MimeTypes.APPLICATION_SUBRIP,
        parserName = "none",
        cues = emptyList()
    )
}

private fun PlayerViewModel.runOnView(block: (SubtitleView) -> Unit) {
    subtitleViewRef?.get()?.let { view ->
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block(view)
        } else {
            // Off the main thread the block is posted, re-reading the weak reference since the
            // view may be gone by then.
            mainHandler.post { subtitleViewRef?.get()?.let(block) }
        }
    }
}

@OptIn(UnstableApi::class)
internal fun PlayerViewModel.dispatchCues() {
    val allCues = cues
    if (allCues.isEmpty() || currentUrl == null) return
    val player = player ?: return

    val positionMs = (player.currentPosition.coerceAtLeast(0L) * 1000L)
    val delayUs = subtitleDelay.get()
    val baseUs = subtitleBase.get()
    // positionMs holds microseconds (ms × 1000). The target is shifted by delay, less base, and
    // floored at 0. Example: 2_000 ms, delay 500_000, base 0 gives 2_500_000 µs.
    val targetUs = (positionMs + delayUs - baseUs).coerceAtLeast(0L)

    // takeWhile assumes cues sorted by startTimeUs and stops at the first cue starting after the
    // target. A cue with neither end time nor duration stays visible from its start onward.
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
        // Empty output uses a fixed value per bmpMode, so clearing is pushed once and toggling
        // bmpMode still forces a redraw.
        if (bmpMode) 86128426831617L else 336439167311L
    } else {
        // Seeded with the cue count and bmpMode, so the same cues in a different mode hash
        // differently.
        visibleCues.fold(visibleCues.size * 31L + (if (bmpMode) 1L else 0L)) { acc, cue ->
            var h = acc * 31L + (cue.text?.hashCode() ?: 0)
            h = h * 31L + cue.line.hashCode()
            h = h * 31L + cue.position.hashCode()
            h = h * 31L + cue.lineAnchor.hashCode()
            h = h * 31L + cue.positionAnchor.hashCode()
            h * 31L + cue.size.hashCode()
        }
    }
    if (newHash != cuesHash) {
        cuesHash = newHash
        val cuesToRender = visibleCues.map { cue ->
            SubtitleTextFixer.fixCueText(cue)
        }
        val laidOutCues = CuePositionUtils.layoutCues(
            if (bmpMode) BitmapCueConverter.convert(cuesToRender) else cuesToRender
        )
        // Url and id are captured here and checked again on the main thread, so cues from a
        // request replaced before the post ran are dropped.
        val url = currentUrl ?: return
        val requestId = currentId.takeIf { it != 0L } ?: return
        runOnView { view ->
            if (matchesRequest(url, requestId)) view.setCues(laidOutCues)
        }
    }
}

internal fun PlayerViewModel.loadSubtitle(subtitle: Subtitle, onFailure: ((Subtitle) -> Unit)?): Boolean {
    if (!isSupportedSubtitle(subtitle)) return false
    val newUrl = subtitle.url
    val mimeType = CuePositionUtils.mimeTypeFromUrl(subtitle.url)

    subtitleJob?.cancel()
    // The id changes before the job launches, so results from older jobs fail the id checks.
    val requestId = ++requestCounter
    currentId = requestId
    AssSubtitleSupport.clearHeader()

    currentUrl = newUrl
    cuesHash = null

    // Old cues are cleared at once so the previous track is not shown while loading.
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

internal fun PlayerViewModel.clearSubtitle() {
    subtitleJob?.cancel()
    subtitleJob = null
    currentUrl = null
    currentId = 0L
    AssSubtitleSupport.clearHeader()
    // Also resets the id to 0, so currentIdFor returns null afterwards.
    ClassKeyedCache.remove(player?.cacheKey())
    setSubtitleCues(emptyList())
    cuesHash = null
    runOnView { view: SubtitleView ->
        view.setCues(emptyList())
    }
}
