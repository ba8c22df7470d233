/*
 * Keeps the player's chapter list, the skip segments derived from it and the chapters-sheet flag
 * in step. rebuildSegments turns chapters into SkipInterval entries: each chapter ends where the
 * next begins, its title is classified by the IntroPatterns regexes, and only typed segments of a
 * suitable length are kept. segmentsDuration records the timeline duration the segments were built
 * for, and resetChapters zeroes it so that a later rebuild goes ahead. UI flags are changed in
 * compare-and-set retry loops, so a state update made between the read and the write is not
 * overwritten.
 */
package app.player

import androidx.media3.exoplayer.SeekParameters
import app.sync.SkipInterval

/**
 * Closes the chapters sheet before handing the rest of the cleanup to PlaybackCleaner.
 */
fun PlayerViewModel.resetPlaybackState() {
    var ps: PlayerUiState
    do {
        ps = state.value
    } while (!state.compareAndSet(ps, ps.copy(showChaptersSheet = false)))
    PlaybackCleaner.cleanUp(this)
}

/**
 * Zeroing segmentsDuration marks the segments as unbuilt, which lets the next rebuild proceed.
 */
fun PlayerViewModel.resetChapters() {
    chapters = emptyList()
    segments = emptyList()
    segmentsDuration = 0
}

fun PlayerViewModel.rebuildSegmentsIfReady() {
    if (segmentsReady && segmentsDuration <= 0) {
        rebuildSegments()
    }
}

fun PlayerViewModel.rebuildSegments() {
    val list = chapters
    // With fewer than two chapters, an unknown duration, or a duration the segments were already
    // built for, the segments stay unchanged.
    if (list.size < 2) return
    val timelineDurationMs = timeline.value.duration
    if (timelineDurationMs <= 0) return
    if (segmentsDuration == timelineDurationMs) return
    // This is recorded before building, so a later call with the same duration returns early at
    // the check above.
    segmentsDuration = timelineDurationMs
    segments = run {
        if (list.size < 2 || timelineDurationMs <= 0) return@run emptyList<SkipInterval>()
        val contentFingerprint = ArrayList<PlayerFormatting>(list.size)
        for ((index, value) in list.withIndex()) {
            val nextIndex = index + 1
            // A chapter ends where the next one starts; the last one ends with the media.
            val num = if (nextIndex < list.size) list[nextIndex].timeMs else timelineDurationMs
            val title = value.title?.takeIf { it.isNotBlank() }
            val segmentType = title?.let { title ->
                when {
                    // The first match wins; post-credits may appear anywhere in the title, while
                    // every other type must match the whole title.
                    IntroPatterns.postCreditsRegex.containsMatchIn(title) -> SegmentType.POST_CREDITS
                    IntroPatterns.openingRegex.matches(title) -> SegmentType.OPENING
                    IntroPatterns.endingRegex.matches(title) -> SegmentType.ENDING
                    IntroPatterns.creditsRegex.matches(title) -> SegmentType.ENDING
                    IntroPatterns.recapRegex.matches(title) -> SegmentType.RECAP
                    IntroPatterns.introRegex.matches(title) -> SegmentType.INTRO
                    else -> null
                }
            }
            contentFingerprint.add(
                PlayerFormatting(
                    chapter = value,
                    endMs = num,
                    type = segmentType
                )
            )
        }
        val fingerprintedContent = contentFingerprint.any { type ->
            type.type == SegmentType.OPENING
        }
        // An intro counts as the opening only when no chapter is marked as opening.
        val classifiedChapters = contentFingerprint.map { cls ->
            if (cls.type == SegmentType.INTRO) cls.copy(
                type = if (fingerprintedContent) null else SegmentType.OPENING
            ) else cls
        }
        val segments = mutableListOf<SkipInterval>()
        for (cls in classifiedChapters) {
            val type = cls.type
            // Untyped and post-credits chapters never become intervals, and checking post-credits
            // first keeps such titles out of the ending and other types.
            val interval = if (type == null || type == SegmentType.POST_CREDITS) {
                null
            } else {
                val d = type.typeName
                // Example: a chapter running from 90000 ms to 180000 ms gives 90.0 to 180.0 s,
                // which is 90 s long, so it is kept.
                val startSec = cls.chapter.timeMs / 1000.0
                val endSec = cls.endMs / 1000.0
                val lengthSec = endSec - startSec
                // Only segments between 5 seconds and 4 minutes are offered for skipping.
                if (lengthSec < 5.0 || lengthSec > 240.0) {
                    null
                } else {
                    SkipInterval(
                        startTime = startSec,
                        endTime = endSec,
                        type = d,
                        provider = "chapters"
                    )
                }
            }
            interval?.let { segments.add(it) }
        }
        segments
    }
    // This is reached only when the segments were actually rebuilt.
    updateSourceFilters(this)
}

fun PlayerViewModel.seekToChapter(positionMs: Long) {
    // On a live timeline a chapter seek changes nothing.
    if (timeline.value.live) return
    seekPreview = null
    PlaybackGuard.seekTo(this, positionMs, SeekParameters.EXACT, true)
    updatePlaybackPosition(positionMs)
    PlaybackCleaner.onSeek(this)
    // If the controls are visible their hide is scheduled; if they are hidden they are shown.
    if (_uiState.value.showControls) {
        ControlsVisibility.scheduleHide(this)
        return
    }
    ControlsVisibility.show(this)
}

fun PlayerViewModel.clearChapterList() {
    // With no chapters nothing happens; otherwise any pending skipJob is cancelled and the
    // chapters sheet opens with the controls shown, closing the other dialogs, sheets and panel
    // listed in the copy.
    if (state.value.chapters.isEmpty()) return
    skipJob?.cancel()
    var ps: PlayerUiState
    do {
        ps = state.value
    } while (!state.compareAndSet(
            ps,
            ps.copy(
                showControls = true,
                showChaptersSheet = true,
                showAudioDialog = false,
                showSubtitleDialog = false,
                showSpeedDialog = false,
                showQualitySheet = false,
                showEpisodesPanel = false,
                showSettingsSheet = false
            )
        ))
}

// The chapter types and the source filter update, under the names this file calls them by.
private typealias PlayerFormatting = ClassifiedChapter
private fun updateSourceFilters(viewModel: PlayerViewModel) = DetailStateHelper.updateSourceFilters(viewModel)
