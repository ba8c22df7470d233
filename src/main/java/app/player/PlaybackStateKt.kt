package app.player

import com.sysalin.tv.data.local.SegmentKind
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.resolveContentLanguage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import util.segmentGroup

fun PlayerViewModel.applyMetaToSession(meta: Meta) {
    metaVideos = meta.videos
    metaGenres = meta.genres
    metaCountry = meta.country
    if (contentLanguage == null) contentLanguage = meta.resolveContentLanguage()

    val isSeries = currentType in listOf("series", "tv") && seasonNumber != null && episodeNumber != null
    val metaDescription = if (isSeries) {
        val episode = meta.videos.firstOrNull { it.season == seasonNumber && it.episode == episodeNumber }
        episode?.overview?.takeIf { it.isNotBlank() } ?: meta.description
    } else {
        meta.description
    }

    updateNextEpisode(false)

    _uiState.update { s ->
        s.copy(
            description = metaDescription ?: s.description,
            castMembers = meta.castMembers.ifEmpty { s.castMembers },
            isMetaLoaded = true,
        )
    }
}

fun PlayerViewModel.updateNextEpisode(forceShow: Boolean) {
    val contentType = currentType?.lowercase()
    if (contentType !in listOf("series", "tv", "other", "cloud")) {
        nextEpisodeVideo = null
        clearEpisodeOverlay()
        return
    }

    // Collection playback (other/cloud): the next item in the list is shown as the upcoming episode.
    if (contentType == "other" || contentType == "cloud") {
        val fallbackVideoId = currentVideoId
        val currentIndex = fallbackVideoId?.let { currentId ->
            metaVideos.indexOfFirst { it.id == currentId }
        } ?: -1
        val nextItem = if (currentIndex >= 0 && currentIndex < metaVideos.size - 1) {
            metaVideos[currentIndex + 1]
        } else null
        nextEpisodeVideo = nextItem

        if (nextItem == null) {
            clearEpisodeOverlay()
            return
        }

        setCurrentEpisode(
            PlayerEpisode(
                videoId = nextItem.id,
                season = nextItem.season ?: 1,
                episode = nextItem.episode ?: (currentIndex + 2),
                title = nextItem.title,
                thumbnail = nextItem.thumbnail,
                overview = nextItem.overview,
                released = nextItem.released,
                hasAired = true,
                unairedMessage = null,
                isCollection = contentType == "other" || contentType == "cloud",
            ),
            forceShow = forceShow,
        )
        return
    }

    val currentSeason = seasonNumber
    val currentEpisode = episodeNumber
    if (currentSeason == null || currentEpisode == null) {
        nextEpisodeVideo = null
        clearEpisodeOverlay()
        return
    }

    val shuffleStore = shuffleState
    if (shuffleStore == null) {
        clearEpisodeOverlay()
        return
    }

    val nextEpisode = episodeResolver.selectEpisode(
        profileId,
        contentId ?: "",
        metaVideos,
        currentSeason,
        currentEpisode,
        shuffleStore,
    )
    nextEpisodeVideo = nextEpisode

    if (nextEpisode == null) {
        clearEpisodeOverlay()
        return
    }

    val hasAired = SkipUtils.hasAired(nextEpisode.released)
    setCurrentEpisode(
        PlayerEpisode(
            videoId = nextEpisode.id,
            season = nextEpisode.season ?: return,
            episode = nextEpisode.episode ?: return,
            title = nextEpisode.title,
            thumbnail = nextEpisode.thumbnail,
            overview = nextEpisode.overview,
            released = nextEpisode.released,
            hasAired = hasAired,
            isAvailable = nextEpisode.available,
            unairedMessage = if (!hasAired) appContext.getString(R.string.next_episode_not_aired_yet) else null,
        ),
        forceShow = forceShow,
    )
}

fun PlayerViewModel.setCurrentEpisode(settings: PlayerEpisode, forceShow: Boolean) {
    val videoId = settings.videoId
    val currentState = _uiState.value
    val shownEpisode = currentState.nextEpisode
    if (currentState.nextEpisodeOverlay is NextEpisodeStarting &&
        shownEpisode != null &&
        shownEpisode.videoId != videoId
    ) {
        hideNextEpisodeOverlay(suppressSession = true)
        return
    }

    _uiState.update { state ->
        val wasSuppressed = state.nextEpisodeSuppressed
        val sameEpisode = state.nextEpisode?.videoId == videoId
        val shouldResetCountdown = forceShow || !sameEpisode
        val overlay = if (!shouldResetCountdown) state.nextEpisodeOverlay?.withEpisode(settings) else null
        state.copy(
            nextEpisode = settings,
            nextEpisodeOverlay = overlay,
            nextEpisodeSuppressed = if (shouldResetCountdown && !wasSuppressed) false else wasSuppressed,
        )
    }
}

fun PlayerViewModel.updateAutoSkip(position: Long, duration: Long) {
    if (!isSeeking && isPlaybackActive) {
        val effectiveDuration = maxOf(duration, knownDurationMs)
        if (!isLiveDuration(effectiveDuration)) {
            if (!nextEpisodeTrackingArmed) {
                if (effectiveDuration <= 0L ||
                    position >= effectiveDuration - 500L ||
                    SkipUtils.isNextEpisodeThresholdReached(
                        position,
                        effectiveDuration,
                        skipIntervals,
                        nextEpisodeThresholdMode,
                        nextEpisodeThresholdPercent,
                        nextEpisodeThresholdMinutes,
                    )
                ) return
                nextEpisodeTrackingArmed = true
            }

            val errorMessage = _uiState.value.errorMessage
            if (errorMessage.isNullOrBlank()) {
                val currentState = _uiState.value
                val nextEpisode = currentState.nextEpisode
                val overlay = currentState.nextEpisodeOverlay
                if (nextEpisode != null && nextEpisodeVideo != null) {
                    if (overlay == null && !currentState.nextEpisodeSuppressed) {
                        if (nextEpisodePrefetchEnabled && !nextEpisodePrefetched) {
                            val effectiveLookaheadMs =
                                maxOf(nextEpisodeCountdownSeconds * 1000L, 10_000L).coerceAtMost(30_000L)
                            val fetchThresholdReached =
                                SkipUtils.isNextEpisodeThresholdReached(
                                    position + effectiveLookaheadMs,
                                    effectiveDuration,
                                    skipIntervals,
                                    nextEpisodeThresholdMode,
                                    nextEpisodeThresholdPercent,
                                    nextEpisodeThresholdMinutes,
                                ) || (effectiveDuration > 0L && effectiveDuration - position <= effectiveLookaheadMs)
                            if (fetchThresholdReached) {
                                prefetchNextEpisodeStreams()
                            }
                        }

                        if (SkipUtils.isNextEpisodeThresholdReached(
                                position,
                                effectiveDuration,
                                skipIntervals,
                                nextEpisodeThresholdMode,
                                nextEpisodeThresholdPercent,
                                nextEpisodeThresholdMinutes,
                            ) && !_uiState.value.nextEpisodeSuppressed
                        ) {
                            val playImmediately = shouldPlayNextEpisodeImmediately(
                                autoPlayMode,
                                nextEpisodeCountdownEnabled,
                                nextEpisode.hasAired,
                                hasBingeGroup,
                                autoPlayWithoutCountdown,
                            )
                            if (playImmediately) {
                                playNextEpisodeImmediately()
                                return
                            }
                            if (nextEpisode.hasAired) {
                                val released = nextEpisode.released
                                if (!released.isNullOrBlank() || nextEpisode.isAvailable != false) {
                                    _uiState.update { it.copy(nextEpisodeOverlay = NextEpisodeCountdown(nextEpisode)) }
                                    if (nextEpisodeCountdownEnabled) {
                                        startNextEpisodeCountdown()
                                        return
                                    }
                                }
                            }
                        }
                    }
                } else if (overlay != null) {
                    _uiState.update { it.copy(nextEpisodeOverlay = null) }
                }
            }
        }
    }
}

fun PlayerViewModel.hideNextEpisodeOverlay(suppressSession: Boolean) {
    nextEpisodeCountdownJob?.cancel()
    nextEpisodeCountdownJob = null
    nextEpisodePrefetchJob?.cancel()
    nextEpisodePrefetchJob = null
    _uiState.update { state ->
        state.copy(
            nextEpisode = if (suppressSession) null else state.nextEpisode,
            nextEpisodeOverlay = null,
            nextEpisodeSuppressed = false,
        )
    }
    if (suppressSession) {
        nextEpisodeVideo = null
    }
}

fun PlayerViewModel.clearEpisodeOverlay() {
    val hasOverlay = _uiState.value.nextEpisodeOverlay != null
    if (!hasOverlay) {
        _uiState.update { it.copy(nextEpisode = null, nextEpisodeSuppressed = false) }
        return
    }

    hideNextEpisodeOverlay(suppressSession = true)
}

fun PlayerViewModel.applySourceChip(stream: Stream) {
    val name = stream.name?.takeIf { it.isNotBlank() } ?: stream.addonName
    val chip = name.trim()
    if (chip.isBlank()) return

    sourceChipJob?.cancel()
    _uiState.update { it.copy(sourceChipVisible = true, sourceChipText = "Source: $chip") }
    sourceChipJob = scope.launch {
        delay(4_000)
        _uiState.update { it.copy(sourceChipVisible = false) }
    }
}

fun PlayerViewModel.updateSkipIntervalState(position: Long) {
    if (skipIntervals.isEmpty()) {
        if (_uiState.value.activeSkipInterval != null) {
            _uiState.update { it.copy(activeSkipInterval = null, skipIntervalDismissed = false) }
        }
        return
    }
    if (!skipIntervalsEnabled) return

    val posSec = position / 1000.0
    val activeInterval = if (skipIntervals.isNotEmpty()) {
        skipIntervals.firstOrNull { interval ->
            interval.type != "post-credits" && posSec >= interval.start && posSec < interval.end
        }
    } else null

    val current = _uiState.value.activeSkipInterval

    if (activeInterval != null) {
        val intervalType = activeInterval.type
        val hasPostCredits = findPostCreditsInterval(activeInterval, skipIntervals, isMovieContent()) != null
        if (current != activeInterval || hasPostCredits != _uiState.value.hasPostCredits) {
            val sameSegment = current != null && segmentGroup(current.type) == segmentGroup(intervalType)
            _uiState.update {
                it.copy(
                    activeSkipInterval = activeInterval,
                    hasPostCredits = hasPostCredits,
                    skipIntervalDismissed = if (sameSegment) it.skipIntervalDismissed else false,
                )
            }
        }

        // Each enabled segment kind is auto-skipped at most once per interval.
        val segmentType = SegmentKind.normalize(intervalType)
        val segmentKey = "${activeInterval.provider}:$intervalType:${activeInterval.start}:${activeInterval.end}"
        if (segmentType != null &&
            segmentType in autoSkipSegmentKinds &&
            segmentKey !in autoSkippedSegmentKeys &&
            !isSkipBlocked()
        ) {
            autoSkippedSegmentKeys.add(segmentKey)
            skipInterval(activeInterval)
        }
    } else {
        if (current != null) {
            val posSec2 = position / 1000.0
            val nextInterval = skipIntervals.firstOrNull { interval ->
                segmentGroup(interval.type) == segmentGroup(current.type) &&
                    posSec2 < interval.start &&
                    interval.start - posSec2 <= 2.0
            }
            if (nextInterval != null) {
                val hasPostCredits = findPostCreditsInterval(nextInterval, skipIntervals, isMovieContent()) != null
                _uiState.update {
                    it.copy(activeSkipInterval = nextInterval, hasPostCredits = hasPostCredits)
                }
            } else {
                _uiState.update { it.copy(activeSkipInterval = null, skipIntervalDismissed = false) }
            }
        }
    }
}

fun PlayerViewModel.markStreamsShown() {
    val state = _uiState.value
    if (state.streamSelectorShown || state.availableStreams.isEmpty() || streamSelectorAutoOpened) return
    streamSelectorAutoOpened = true
    _uiState.update { it.copy(showStreamSelector = true, streamSelectorShown = true) }
}
