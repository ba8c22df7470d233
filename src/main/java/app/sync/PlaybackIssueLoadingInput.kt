/*
 * Holds an immutable snapshot of playback and loading diagnostics, with value semantics written
 * out by hand. The constructor stores each parameter in a matching val. equals compares all of
 * them field by field, hashCode folds the same fields into one Int with multiplier 31 through
 * HashCombiner helpers, and toString prints them in declaration order. Both hashCode and toString
 * add a startup retry count that has no field and is always 0, so a change to what equals compares
 * needs the same change in hashCode to keep equal objects hashing alike.
 */
package app.sync

import androidx.recyclerview.widget.c_2
import app.sync2.ComposeHelpers
import util2.HashCombiner
import app.graphics.StringHelpers

/**
 * Snapshot of the player and loading state that is attached to a playback issue report.
 */
class PlaybackIssueLoadingInput(
    phase: String,
    message: String?,
    progress: Float?,
    elapsedMs: Long,
    phaseElapsedMs: Long,
    reportReason: String,
    loadingOverlayVisible: Boolean,
    loadingStatusVisible: Boolean,
    hasRenderedFirstFrame: Boolean,
    exoPlayerCreated: Boolean,
    exoPlaybackState: Int?,
    exoPlaybackStateName: String?,
    exoIsLoading: Boolean?,
    exoPlayWhenReady: Boolean?,
    mpvAttached: Boolean,
    errorRetryCount: Int,
    timeoutRecoveryAttempts: Int,
    isLoadingAddonSubtitles: Boolean,
    addonSubtitlesCount: Int,
    isLoadingSourceStreams: Boolean,
    isLoadingEpisodeStreams: Boolean,
    torrentDownloadSpeed: Long,
    torrentPeers: Int,
    torrentSeeds: Int,
    rawEventLines: List<*>,
    events: ArrayList<*>,
) {
    /**
     * Every field is a val assigned once in init from the parameter of the same name, and the two
     * lists are stored as the same references the caller passed.
     */
    val phase: String
    val message: String?
    val progress: Float?
    val elapsedMs: Long
    val phaseElapsedMs: Long
    val reportReason: String
    val loadingOverlayVisible: Boolean
    val loadingStatusVisible: Boolean
    val hasRenderedFirstFrame: Boolean
    val exoPlayerCreated: Boolean
    val exoPlaybackState: Int?
    val exoPlaybackStateName: String?
    val exoIsLoading: Boolean?
    val exoPlayWhenReady: Boolean?
    val mpvAttached: Boolean
    val errorRetryCount: Int
    val timeoutRecoveryAttempts: Int
    val isLoadingAddonSubtitles: Boolean
    val addonSubtitlesCount: Int
    val isLoadingSourceStreams: Boolean
    val isLoadingEpisodeStreams: Boolean
    val torrentDownloadSpeed: Long
    val torrentPeers: Int
    val torrentSeeds: Int
    /**
     * rawEventLines and events take part in equals and hashCode through their own equals and
     * hashCode, so a caller that later changes either list also changes this snapshot's equality
     * and hash.
     */
    val rawEventLines: List<*>
    val events: ArrayList<*>

    init {
        this.phase = phase
        this.message = message
        this.progress = progress
        this.elapsedMs = elapsedMs
        this.phaseElapsedMs = phaseElapsedMs
        this.reportReason = reportReason
        this.loadingOverlayVisible = loadingOverlayVisible
        this.loadingStatusVisible = loadingStatusVisible
        this.hasRenderedFirstFrame = hasRenderedFirstFrame
        this.exoPlayerCreated = exoPlayerCreated
        this.exoPlaybackState = exoPlaybackState
        this.exoPlaybackStateName = exoPlaybackStateName
        this.exoIsLoading = exoIsLoading
        this.exoPlayWhenReady = exoPlayWhenReady
        this.mpvAttached = mpvAttached
        this.errorRetryCount = errorRetryCount
        this.timeoutRecoveryAttempts = timeoutRecoveryAttempts
        this.isLoadingAddonSubtitles = isLoadingAddonSubtitles
        this.addonSubtitlesCount = addonSubtitlesCount
        this.isLoadingSourceStreams = isLoadingSourceStreams
        this.isLoadingEpisodeStreams = isLoadingEpisodeStreams
        this.torrentDownloadSpeed = torrentDownloadSpeed
        this.torrentPeers = torrentPeers
        this.torrentSeeds = torrentSeeds
        this.rawEventLines = rawEventLines
        this.events = events
    }

    /**
     * Identity returns true first; otherwise the other object must be a PlaybackIssueLoadingInput
     * whose every field matches, and the first mismatch makes the whole condition false.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is PlaybackIssueLoadingInput) {
                // progress is compared as Any? so Float.equals applies instead of IEEE comparison:
                // two NaN values count as equal and 0.0f and -0.0f do not, which matches how
                // Float.hashCode treats them.
                if (phase == other.phase && message == other.message
                    && (progress as Any?) == (other.progress as Any?) && elapsedMs == other.elapsedMs
                    && phaseElapsedMs == other.phaseElapsedMs && reportReason == other.reportReason
                    && loadingOverlayVisible == other.loadingOverlayVisible
                    && loadingStatusVisible == other.loadingStatusVisible
                    && hasRenderedFirstFrame == other.hasRenderedFirstFrame
                    && exoPlayerCreated == other.exoPlayerCreated && exoPlaybackState == other.exoPlaybackState
                    && exoPlaybackStateName == other.exoPlaybackStateName && exoIsLoading == other.exoIsLoading
                    && exoPlayWhenReady == other.exoPlayWhenReady && mpvAttached == other.mpvAttached
                    && errorRetryCount == other.errorRetryCount
                    && timeoutRecoveryAttempts == other.timeoutRecoveryAttempts
                    && isLoadingAddonSubtitles == other.isLoadingAddonSubtitles
                    && addonSubtitlesCount == other.addonSubtitlesCount
                    && isLoadingSourceStreams == other.isLoadingSourceStreams
                    && isLoadingEpisodeStreams == other.isLoadingEpisodeStreams
                    && torrentDownloadSpeed == other.torrentDownloadSpeed && torrentPeers == other.torrentPeers
                    && torrentSeeds == other.torrentSeeds && rawEventLines == other.rawEventLines
                    && events == other.events
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Starts from phase and, for each later field, adds its hash to the running value and
     * multiplies by 31; a null nullable field contributes 0, and events is added last without a
     * final multiply.
     */
    override fun hashCode(): Int {
        val afterPhase = phase.hashCode() * 31
        val message = this.message
        // For example, with phase hashing to h and message null, afterPhase is 31h and
        // afterMessage is (31h + 0) * 31 = 961h.
        val afterMessage = (afterPhase + (message?.hashCode() ?: 0)) * 31
        val progress = this.progress
        // The nesting is read from the innermost call outward: elapsedMs, phaseElapsedMs,
        // reportReason, then the four Booleans up to exoPlayerCreated; reordering the calls
        // changes every hash value even though equality is unaffected.
        val afterFlags = HashCombiner.mixBoolean(HashCombiner.mixBoolean(HashCombiner.mixBoolean(HashCombiner.mixBoolean(
            HashCombiner.mixObject(HashCombiner.mixLong(HashCombiner.mixLong((afterMessage + (progress?.hashCode() ?: 0))
                * 31, 31, elapsedMs), 31, phaseElapsedMs), 31, reportReason), 31, loadingOverlayVisible), 31,
            loadingStatusVisible), 31, hasRenderedFirstFrame), 31, exoPlayerCreated)
        val exoPlaybackState = this.exoPlaybackState
        val afterState = (afterFlags + (exoPlaybackState?.hashCode() ?: 0)) * 31
        val exoPlaybackStateName = this.exoPlaybackStateName
        val afterStateName = (afterState + (exoPlaybackStateName?.hashCode() ?: 0)) * 31
        val exoIsLoading = this.exoIsLoading
        val afterIsLoading = (afterStateName + (exoIsLoading?.hashCode() ?: 0)) * 31
        val exoPlayWhenReady = this.exoPlayWhenReady
        // The startup retry count is always 0 and is mixed in as a constant.
        val afterStartupRetries = HashCombiner.mixInt(0,
            HashCombiner.mixBoolean((afterIsLoading + (exoPlayWhenReady?.hashCode() ?: 0)) * 31, 31, mpvAttached), 31)
        // mixInt takes the field value first and the running hash second, while mixLong, mixObject
        // and mixBoolean take the running hash first, so arguments must not be swapped when a
        // field is added.
        val afterErrorRetries = HashCombiner.mixInt(errorRetryCount, afterStartupRetries, 31)
        val afterAddonSubtitles = HashCombiner.mixBoolean(
            HashCombiner.mixInt(timeoutRecoveryAttempts, afterErrorRetries, 31), 31, isLoadingAddonSubtitles)
        val afterTorrentSpeed = HashCombiner.mixLong(HashCombiner.mixBoolean(HashCombiner.mixBoolean(
            HashCombiner.mixInt(addonSubtitlesCount, afterAddonSubtitles, 31), 31, isLoadingSourceStreams), 31,
            isLoadingEpisodeStreams), 31, torrentDownloadSpeed)
        val afterPeers = HashCombiner.mixInt(torrentPeers, afterTorrentSpeed, 31)
        val afterRawLines = HashCombiner.mixObject(HashCombiner.mixInt(torrentSeeds, afterPeers, 31), 31, rawEventLines)
        return events.hashCode() + afterRawLines
    }

    /**
     * Builds the text in field order, partly through helper calls that receive field labels as
     * separator strings.
     */
    override fun toString(): String {
        // message.toString() gives the text null for a null message, the same text builder.append
        // writes for the other nullable fields.
        val builder = StringHelpers.concatFiveBuilder("PlaybackIssueLoadingInput(phase=", phase, ", message=", message.toString(),
            ", progress=")
        builder.append(progress)
        builder.append(", elapsedMs=")
        builder.append(elapsedMs)
        StringHelpers.appendLongBetween(phaseElapsedMs, ", phaseElapsedMs=", ", reportReason=", builder)
        ComposeHelpers.appendFields(reportReason, ", loadingOverlayVisible=", ", loadingStatusVisible=",
            builder, loadingOverlayVisible)
        ComposeHelpers.appendFlags(", hasRenderedFirstFrame=", ", exoPlayerCreated=", builder,
            loadingStatusVisible, hasRenderedFirstFrame)
        // exoPlayerCreated is appended without its label, so the helper calls above must leave the
        // builder ending in the last label passed to them.
        builder.append(exoPlayerCreated)
        builder.append(", exoPlaybackState=")
        builder.append(exoPlaybackState)
        builder.append(", exoPlaybackStateName=")
        builder.append(exoPlaybackStateName)
        builder.append(", exoIsLoading=")
        builder.append(exoIsLoading)
        builder.append(", exoPlayWhenReady=")
        builder.append(exoPlayWhenReady)
        builder.append(", mpvAttached=")
        builder.append(mpvAttached)
        // The startup retry count is written as the literal 0, matching the constant mixed into
        // hashCode.
        builder.append(", startupRetryCount=0, errorRetryCount=")
        StringHelpers.appendIntPair(builder, errorRetryCount, ", timeoutRecoveryAttempts=", timeoutRecoveryAttempts,
            ", isLoadingAddonSubtitles=")
        c_2.v(addonSubtitlesCount, ", addonSubtitlesCount=", ", isLoadingSourceStreams=", builder,
            isLoadingAddonSubtitles)
        ComposeHelpers.appendFlags(", isLoadingEpisodeStreams=", ", torrentDownloadSpeed=", builder,
            isLoadingSourceStreams, isLoadingEpisodeStreams)
        // Appends the remaining fields, prints the two lists through their own toString, and
        // closes the parenthesis.
        return builder.append(torrentDownloadSpeed).append(", torrentPeers=").append(torrentPeers)
            .append(", torrentSeeds=").append(torrentSeeds).append(", rawEventLines=").append(rawEventLines)
            .append(", events=").append(events).append(")").toString()
    }
}
