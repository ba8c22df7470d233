/*
 * Keeps this player in step with a watch party: it reports the player's media, shared stream,
 * member status and playback to partyManager, and applies the host's playback to the player.
 * launchSyncJobs starts observeStateForSync, which runs runSyncLoop for each party id. Each 250 ms
 * tick of runSyncLoop reads the party and UI state, republishes status only when it changes, and
 * then seeks, pauses, resumes or changes the rate toward the position from expectedPositionMs.
 * State is shared on PlayerViewModel: _uiState, the detached flag and currentPlaybackRate. In this
 * file currentPlaybackRate is set only by the SetRate branch and cleared only by resetRate.
 * coerceSeekTarget, rejectIfNotHost and reconcileSync decide whether a local seek or play/pause is
 * allowed while synced.
 */
package app.player

import androidx.media3.exoplayer.SeekParameters
import com.sysalin.tv.R
import io.sentry.config.decideSyncAction
import io.sentry.config.expectedPositionMs
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import party.PartyMedia
import party.PartyMemberStatus
import party.PartyPlayback
import party.PartySource
import party.PartyStream
import party.RemoteHttpUrlPattern
import party.SeekDecision
import party.SyncAction
import party.directPlaybackCacheKey

/**
 * A null content type or id is replaced by an empty string, so a key is always produced; comparing
 * it with the party media's key() tells whether both point at the same title and episode.
 */
fun PlayerViewModel.mediaKey(): String = directPlaybackCacheKey(
    season = currentSeason, episode = currentEpisode, metaType = contentType ?: "", metaId = contentId ?: ""
)

/**
 * With no party the left side is null, and since mediaKey() is never null the result is false.
 */
fun PlayerViewModel.isCurrentMedia(): Boolean =
    partyManager.partyState.value.party?.media?.key() == mediaKey()

/**
 * If no other member is actively watching the party media, and this member is leaving it while it
 * plays, publishes it as paused at the current position. In every case except having no party,
 * this member is then marked Browsing with no key and no lag.
 */
fun PlayerViewModel.updateBrowsingStatus() {
    val party = partyManager.partyState.value.party ?: return
    val media = party.media
    val playback = partyManager.playback.value
    // Counts only other members on the party media whose status is anything but Browsing.
    val othersWatching = party.partyPresence.values.any { member ->
        member.memberId != party.memberId &&
            member.mediaKey == media.key() &&
            member.status != PartyMemberStatus.Browsing
    }
    if (media.key() == mediaKey() && playback != null && !playback.paused && !othersWatching) {
        // The live player position is preferred, with the last published position as a fallback.
        val position = getPlayerPositionMs() ?: playback.positionMs
        partyManager.publishPlayback(playback.rate, position, true)
    }
    partyManager.updateStatus(PartyMemberStatus.Browsing, null, null)
}

/**
 * The defaults are evaluated at each call: the position falls back to 0, the speed prefers the
 * party rate over the UI speed, and paused follows the player. Nothing is sent unless the player
 * is on the party media.
 */
fun PlayerViewModel.sendPlayback(
    position: Long = getPlayerPositionMs() ?: 0L,
    speed: Float = partyManager.playback.value?.rate ?: _uiState.value.playbackSpeed,
    paused: Boolean = !isPlaying()
) {
    if (!isCurrentMedia()) return
    partyManager.publishPlayback(speed, position, paused)
}

/**
 * Length of one sync loop tick.
 */
private val POLL_INTERVAL = 250.milliseconds
/**
 * Buffering must last longer than this before Buffering is reported, so short stalls still show as
 * Ready.
 */
private val BUFFERING_THRESHOLD = 1_000.milliseconds
/**
 * A play/pause mismatch with the host must last this long before it is acted on.
 */
private val SEEK_COOLDOWN = 1_200.milliseconds
/**
 * Drift corrections wait this long after the last seek or new host command.
 */
private val HOST_WAIT_LIMIT = 2_500.milliseconds
/**
 * Minimum spacing between two drift corrections.
 */
private val RESYNC_THRESHOLD = 500.milliseconds
private const val SYNC_ZERO = 0

/**
 * Runs until its coroutine is cancelled or the party becomes null. The locals keep their values
 * across ticks. The finally block restores the normal rate, so a temporary sync rate never
 * outlives the loop.
 */
suspend fun PlayerViewModel.runSyncLoop() {
    val timeSource = TimeSource.Monotonic
    var bufferingSince: TimeMark? = null
    var mismatchSince: TimeMark? = null
    var lastSeekMark: TimeSource.Monotonic.ValueTimeMark? = null
    var wasSwitchingSource = false
    var lastCorrectionMark: TimeSource.Monotonic.ValueTimeMark? = null
    // Revision and sender of the host playback last applied. Setting it to null makes the next
    // tick treat the current playback as a first apply.
    var appliedPlayback: Pair<Long, String?>? = null
    // Last reported status, key and rounded lag, so updateStatus runs only on a change.
    var lastStatus: Triple<PartyMemberStatus, String, Long?>? = null
    var lastStream: PartyStream? = null
    // Set after seeking to a running host position; the next drift measurement calibrates seekLatencyMs.
    var awaitingSeekLanding = false
    // Added to seek targets while the host plays and kept between 0 and 3000 ms by the calibration
    // step.
    var seekLatencyMs = 0L
    var hasPublished = false
    var wasReady = false
    // True while a detached member is kept behind; clearing it forces a full re-apply of host
    // playback.
    var catchingUp = false
    try {
        while (currentCoroutineContext().isActive) {
            delay(POLL_INTERVAL)
            // Leaving the loop this way still runs the finally block.
            val party = partyManager.partyState.value.party ?: break
            val shareStream = party.shareStream
            val media = party.media
            val state = _uiState.value
            val currentKey = mediaKey()
            val previousKey = lastPartyMediaKey
            // On a change of local media the detached state is cleared. If the party still points
            // at the previous key, this player has moved off the party media, so the new media is
            // published at position 0.
            if (previousKey != currentKey) {
                lastPartyMediaKey = currentKey
                setPartyDetached(false)
                if (previousKey != null && media.key() == previousKey) {
                    partyManager.publishMedia(buildStatus(), 0L)
                }
            }
            // Only a host with stream sharing on builds a stream. For everyone else it is null,
            // which updates lastStream without publishing.
            val stream = if (party.isHost && shareStream) buildPendingRequest() else null
            if (stream != lastStream) {
                if (party.isHost && shareStream) {
                    partyManager.publishStream(stream)
                }
                lastStream = stream
            }
            // An edge from switching to not switching forces the host playback to be applied
            // again.
            val sourceSwitchEnded = wasSwitchingSource && !isSwitchingSource
            wasSwitchingSource = isSwitchingSource
            if (sourceSwitchEnded) {
                appliedPlayback = null
            }
            val ready = isPlayerReady
            // Likewise, the moment the player becomes ready forces a re-apply.
            if (ready && !wasReady) {
                appliedPlayback = null
            }
            val speed = state.playbackSpeed
            val initialLoading = state.isInitialLoading
            val error = state.errorMessage
            // A seek in progress counts as buffering for status and for corrections.
            val buffering = state.isBuffering || isSeeking

            // Non-null only while detached on the party media and when host playback and a player
            // position both exist; a positive value means the player is behind the computed host
            // position.
            val behindMs: Long? = partyManager.playback.value
                ?.takeIf { state.isPartyDetached && media.key() == currentKey }
                ?.let { hostPlayback ->
                    getPlayerPositionMs()?.let { position ->
                        expectedPositionMs(
                            hostPlayback,
                            partyManager.clock.nowMs(),
                            getPlayerDurationMs().coerceAtLeast(0L)
                        ) - position
                    }
                }

            // An error or a source switch reports Browsing. Otherwise Behind wins over Loading,
            // and Loading wins over Buffering.
            val status = if (error == null && !isSwitchingSource) {
                when {
                    behindMs != null -> PartyMemberStatus.Behind
                    !isPlayerReady -> PartyMemberStatus.Loading
                    buffering && !initialLoading -> {
                        // The buffering start is marked on the first buffering tick. It is cleared
                        // only by the final Ready branch.
                        val since = bufferingSince ?: timeSource.markNow().also { bufferingSince = it }
                        if (since.elapsedNow() > BUFFERING_THRESHOLD) {
                            PartyMemberStatus.Buffering
                        } else {
                            PartyMemberStatus.Ready
                        }
                    }
                    else -> {
                        bufferingSince = null
                        PartyMemberStatus.Ready
                    }
                }
            } else {
                PartyMemberStatus.Browsing
            }
            // Reported lag is rounded to the nearest 5 seconds, at least 5 seconds.
            val reportedBehindMs = behindMs
                ?.takeIf { status == PartyMemberStatus.Behind }
                ?.let { ((it.coerceAtLeast(0L) + 2500L) / 5000L * 5000L).coerceAtLeast(5000L) }
            // The rounded lag is part of the key, so small lag changes do not republish. Example:
            // 7,400 ms becomes 9,900 / 5,000 = 1, so 5,000; 8,000 becomes 2, so 10,000; 1,000
            // becomes 0 and is raised to 5,000.
            val statusKey = Triple(status, currentKey, reportedBehindMs)
            if (statusKey != lastStatus) {
                partyManager.updateStatus(status, currentKey, statusKey.third)
            }
            // Updated on every tick, whether or not updateStatus ran.
            lastStatus = statusKey

            val positionMs = getPlayerPositionMs()
            // Syncing happens only on the party media with a known position, no error and no
            // source switch; otherwise the else branch clears any sync rate.
            if (media.key() == currentKey && positionMs != null && error == null && !isSwitchingSource) {
                val durationMs = getPlayerDurationMs().coerceAtLeast(0L)
                val playback = partyManager.playback.value
                // With no host playback yet, a ready host publishes its own state once;
                // hasPublished stops repeats.
                if (playback == null) {
                    if (isPlayerReady && !hasPublished && party.isHost) {
                        partyManager.publishPlayback(speed, positionMs, !isPlaying())
                        hasPublished = true
                    }
                    wasReady = ready
                } else {
                    val senderId = playback.senderId
                    val hostRate = playback.rate
                    val hostPaused = playback.paused
                    if (isPlayerReady) {
                        // A member who can control is never left detached.
                        if (_uiState.value.isPartyDetached && party.canControl()) {
                            setPartyDetached(false)
                        }
                        // While detached, the rate is normal and the member stays behind as long
                        // as it is paused, buffering or more than 2 s behind. Example: a drift of
                        // 2,500 ms keeps it detached, while 1,500 ms while playing rejoins.
                        // partyBehindMs changes only on a 1 s difference, and continue skips the
                        // rest of the tick.
                        if (_uiState.value.isPartyDetached) {
                            resetRate(playback)
                            mismatchSince = null
                            val driftMs = expectedPositionMs(
                                playback,
                                partyManager.clock.nowMs(),
                                durationMs
                            ) - positionMs
                            if (!isPlaying() || buffering || driftMs > 2000L) {
                                val shownBehind = _uiState.value.partyBehindMs
                                if (shownBehind == null || abs(driftMs - shownBehind) >= 1000L) {
                                    _uiState.update { it.copy(partyBehindMs = driftMs.coerceAtLeast(0L)) }
                                }
                                wasReady = ready
                                hasPublished = true
                                catchingUp = true
                                continue
                            }
                            setPartyDetached(false)
                        }
                        // When catching up ends, members without control get a note, and the host
                        // playback is applied afresh.
                        if (catchingUp) {
                            if (!party.canControl()) {
                                showMessage(appContext.getString(R.string.party_caught_up))
                            }
                            appliedPlayback = null
                            catchingUp = false
                        }
                        val expectedMs = expectedPositionMs(playback, partyManager.clock.nowMs(), durationMs)
                        // A new revision or a different sender marks a new host command.
                        val playbackKey = playback.revision to senderId
                        if (playbackKey != appliedPlayback) {
                            // On a first apply the pause state is forced even if it already
                            // matches.
                            val firstApply = appliedPlayback == null
                            setPlaybackPaused(hostPaused, firstApply)
                            // The player seeks when it is more than 500 ms off and the command
                            // came from someone else, is a first apply, or is paused. Its own
                            // running playback is not sought back onto itself.
                            if ((senderId != party.memberId || firstApply || hostPaused) &&
                                abs(positionMs - expectedMs) > 500L
                            ) {
                                // Example: expected 60,000 ms with 300 ms latency and host playing
                                // gives 60,300, capped at a known duration.
                                var targetMs = expectedMs
                                if (!hostPaused) {
                                    targetMs += seekLatencyMs
                                }
                                if (durationMs > 0L) {
                                    targetMs = targetMs.coerceAtMost(durationMs)
                                }
                                seekPlayer(targetMs, SeekParameters.EXACT, false)
                                // Only seeks to a running host position are later used to
                                // calibrate the latency.
                                awaitingSeekLanding = !hostPaused
                            }
                            // Marked even when no seek happened, which holds off drift corrections
                            // for HOST_WAIT_LIMIT after every new command.
                            lastSeekMark = timeSource.markNow()
                            // The host rate is adopted only when no sync rate is active and the
                            // speeds differ by more than 0.01.
                            if (currentPlaybackRate == null && abs(speed - hostRate) > 0.01f) {
                                setPlaybackRateValue(hostRate)
                                _uiState.update { it.copy(playbackSpeed = hostRate) }
                            }
                            mismatchSince = null
                            appliedPlayback = playbackKey
                            wasReady = ready
                            hasPublished = true
                        } else {
                            // Steady-state checks run only when not buffering, with no pending
                            // seek and past initial loading.
                            if (!buffering && pendingSeekMs() == null && !initialLoading) {
                                val playing = isPlaying()
                                // Playing while the host is paused, or paused while it plays, is a
                                // mismatch.
                                if (playing == hostPaused) {
                                    // After SEEK_COOLDOWN, a controller publishes its own state, a
                                    // non-controller that plays is paused, and a non-controller
                                    // that is paused detaches and falls behind.
                                    val since = mismatchSince ?: timeSource.markNow().also { mismatchSince = it }
                                    if (since.elapsedNow() > SEEK_COOLDOWN) {
                                        mismatchSince = null
                                        if (party.canControl()) {
                                            partyManager.publishPlayback(hostRate, positionMs, !playing)
                                        } else if (playing) {
                                            setPlaybackPaused(hostPaused, true)
                                        } else {
                                            setPartyDetached(true)
                                        }
                                    }
                                } else {
                                    mismatchSince = null
                                    val seekSettled = lastSeekMark == null ||
                                        lastSeekMark.elapsedNow() > HOST_WAIT_LIMIT
                                    val correctionAllowed = lastCorrectionMark == null ||
                                        lastCorrectionMark.elapsedNow() >= RESYNC_THRESHOLD
                                    if (seekSettled && correctionAllowed) {
                                        lastCorrectionMark = timeSource.markNow()
                                        // Positive drift means the player is ahead of the host.
                                        val driftMs = positionMs - expectedMs
                                        // The first measurement after a running seek adjusts the
                                        // latency. Example: latency 300 ms landing 200 ms behind
                                        // (drift -200) gives 500; landing 400 ms ahead gives -100,
                                        // which is clamped to 0. A drift of 3 s or more is
                                        // ignored.
                                        if (awaitingSeekLanding && !hostPaused) {
                                            if (abs(driftMs) < 3000L) {
                                                seekLatencyMs = (seekLatencyMs - driftMs).coerceIn(0L, 3000L)
                                            }
                                            awaitingSeekLanding = false
                                        }
                                        // decideSyncAction is also told whether a sync rate is
                                        // already active.
                                        when (val action = decideSyncAction(
                                            positionMs,
                                            expectedMs,
                                            playback,
                                            currentPlaybackRate != null
                                        )) {
                                            is SyncAction.Seek -> {
                                                // A seek first drops any temporary rate.
                                                resetRate(playback)
                                                var targetMs = if (hostPaused) {
                                                    action.targetMs
                                                } else {
                                                    action.targetMs + seekLatencyMs
                                                }
                                                if (durationMs > 0L) {
                                                    targetMs = targetMs.coerceAtMost(durationMs)
                                                }
                                                seekPlayer(targetMs, SeekParameters.EXACT, false)
                                                lastSeekMark = timeSource.markNow()
                                                awaitingSeekLanding = !hostPaused
                                            }
                                            is SyncAction.SetRate -> {
                                                // The player is called only when the chosen rate
                                                // changes.
                                                if (currentPlaybackRate != action.rate) {
                                                    currentPlaybackRate = action.rate
                                                    setPlaybackRateValue(action.rate)
                                                }
                                            }
                                            // No action needed: the normal rate is restored.
                                            SyncAction.None -> resetRate(playback)
                                        }
                                    }
                                }
                            } else {
                                mismatchSince = null
                            }
                            wasReady = ready
                            hasPublished = true
                        }
                    } else {
                        // A player that is not ready is not synced, but it still counts as having
                        // published.
                        wasReady = ready
                        hasPublished = true
                    }
                }
            } else {
                // Off the party media, any temporary sync rate is cleared.
                resetRate()
                wasReady = ready
            }
        }
    } finally {
        resetRate()
    }
}

/**
 * Without force it returns early when the player already matches. pauseRequested is set before the
 * player call, and overlay and control updates run only with active media. On resume, the overlay
 * timer is cancelled before unpausing.
 */
private fun PlayerViewModel.setPlaybackPaused(paused: Boolean, force: Boolean) {
    if (!force && isPlaying() == !paused) return
    if (paused) {
        pauseRequested = true
        setPlayerPaused(true)
        if (hasActiveMedia()) {
            startPauseOverlayTimer()
            showPlayerControls()
            notifyPlaybackPaused()
        }
    } else {
        pauseRequested = false
        cancelPauseOverlayTimer()
        setPlayerPaused(false)
        if (hasActiveMedia()) {
            hidePauseOverlay()
            scheduleControlsHide()
            notifyPlaybackResumed()
        }
    }
}

/**
 * Both jobs run on scope, independently of each other.
 */
fun PlayerViewModel.launchSyncJobs() {
    scope.launch { observeStateForSync() }
    scope.launch { observePartyEvents() }
}

/**
 * Does nothing unless a sync rate is active. Otherwise it restores the host rate, or the UI speed
 * when there is no playback.
 */
private fun PlayerViewModel.resetRate(playback: PartyPlayback?) {
    if (currentPlaybackRate == null) return
    currentPlaybackRate = null
    setPlaybackRateValue(playback?.rate ?: _uiState.value.playbackSpeed)
}

private fun PlayerViewModel.resetRate() {
    resetRate(partyManager.playback.value)
}

/**
 * Both type and metaType take contentType, and the description is cut to 600 characters.
 */
fun PlayerViewModel.buildStatus(): PartyMedia {
    val thumbnail = poster
    return PartyMedia(
        type = contentType ?: "",
        metaId = contentId ?: "",
        metaType = contentType ?: "",
        season = currentSeason,
        episode = currentEpisode,
        title = contentName ?: "",
        episodeTitle = currentEpisodeTitle,
        description = _uiState.value.description?.take(600),
        poster = thumbnail,
        background = backdrop,
        logo = logo,
        source = PartySource(
            bingeGroup = bingeGroupKey,
            filename = filename,
            name = _uiState.value.streamName,
            videoSize = videoSize
        )
    )
}

/**
 * Only URLs in which RemoteHttpUrlPattern finds a match are shared; otherwise the result is null
 * and the loop publishes nothing.
 */
fun PlayerViewModel.buildPendingRequest(): PartyStream? {
    val url = streamUrl
    if (RemoteHttpUrlPattern.containsMatchIn(url)) {
        return PartyStream(
            mediaKey = mediaKey(),
            url = url,
            headers = requestHeaders,
            name = streamName,
            description = _uiState.value.streamName,
            addonName = addonName ?: "",
            addonLogo = addonLogo,
            bingeGroup = bingeGroupKey,
            videoSize = videoSize,
            filename = filename
        )
    }
    return null
}

/**
 * Does nothing when the flag is unchanged. Rejoining zeroes partyBehindMs, while detaching keeps
 * the last value.
 */
private fun PlayerViewModel.setPartyDetached(detached: Boolean) {
    if (_uiState.value.isPartyDetached != detached) {
        _uiState.update {
            it.copy(
                isPartyDetached = detached,
                partyBehindMs = if (detached) it.partyBehindMs else 0L
            )
        }
    }
}

/**
 * The earlier hide job is cancelled, so each new message gets its own full delay.
 */
fun PlayerViewModel.showMessage(text: String) {
    pendingMessageJob?.cancel()
    _uiState.update {
        it.copy(
            statusMessage = null,
            partyMessage = text
        )
    }
    pendingMessageJob = scope.launch { hidePartyMessageAfterDelay() }
}

/**
 * True only for a member without control who is on the party media.
 */
fun PlayerViewModel.isSyncActive(): Boolean {
    val party = partyManager.partyState.value.party
    return party != null && !party.canControl() && party.media.key() == mediaKey()
}

/**
 * With no host playback the target passes unchanged. A target more than 2 s behind the host is
 * allowed and detaches. Example: host 100,000 ms and target 97,000 is allowed; 99,000 rejoins if
 * detached and is blocked otherwise. Both rejoin and blocked return null, and the blocked note
 * shows only when isSyncActive.
 */
fun PlayerViewModel.coerceSeekTarget(target: Long): Long? {
    val playback = partyManager.playback.value ?: return target
    val hostPositionMs = expectedPositionMs(
        playback,
        partyManager.clock.nowMs(),
        getPlayerDurationMs().coerceAtLeast(0L)
    )
    val detached = _uiState.value.isPartyDetached
    val decision: SeekDecision = when {
        target < hostPositionMs - 2000L -> SeekDecision.Allow(target)
        detached -> SeekDecision.Rejoin
        else -> SeekDecision.Blocked
    }
    return when (decision) {
        is SeekDecision.Allow -> {
            setPartyDetached(true)
            decision.positionMs
        }
        SeekDecision.Rejoin -> {
            setPartyDetached(false)
            null
        }
        SeekDecision.Blocked -> {
            rejectIfNotHost()
            null
        }
    }
}

/**
 * Returns whether the action was refused, showing the host-only note when it was.
 */
fun PlayerViewModel.rejectIfNotHost(): Boolean {
    if (!isSyncActive()) return false
    showMessage(appContext.getString(R.string.party_host_only_note))
    return true
}

/**
 * A play/pause toggle under sync: playing detaches and pauses, a paused detached player resumes
 * while still detached, and a paused attached player gets the note. The controls hide is scheduled
 * in every case.
 */
fun PlayerViewModel.reconcileSync() {
    if (isPlaying()) {
        setPartyDetached(true)
        setPlaybackPaused(true, true)
    } else if (_uiState.value.isPartyDetached) {
        setPlaybackPaused(false, true)
    } else {
        rejectIfNotHost()
    }
    ControlsVisibility.scheduleHide(this)
}

// The party's sync loop runs while a party is on; a new party starts it again (guessed: launchSyncJobs' collector).
suspend fun PlayerViewModel.observeStateForSync() {
    // collectLatest cancels the running loop when the id changes; a null id starts nothing.
    party.partyState.map { it.party?.partyId }.distinctUntilChanged().collectLatest { partyId ->
        if (partyId != null) runSyncLoop()
    }
}

// A party message shows for a while, then goes (the 4 s are a guess).
suspend fun PlayerViewModel.hidePartyMessageAfterDelay() {
    // If showMessage cancels this job first, the clearing here never runs.
    delay(4_000L)
    _uiState.update { it.copy(partyMessage = null) }
}
