/*
 * Picks a stream to autoplay for a given video and then starts it after a short on-screen
 * countdown. run reads the player settings and decides whether manual mode is overridden. It then
 * starts a coroutine that collects addon stream lists while the caller waits, with a timeout, on a
 * shared CompletableDeferred. Selection always tries a filename match derived from the current
 * file before the general addon-based selection. The chosen stream is resolved, counted down for
 * three seconds and handed to the view model to play, and a failure or empty result marks the
 * search finished instead.
 */
package app.player

import app.streams.StreamResolver
import app.player.StreamUtils
import com.sysalin.tv.data.local.AutoplayMode
import com.sysalin.tv.data.local.DetailLocal
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.scraperIdFromPluginBingeGroup
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds the inputs for one selection attempt, and run drives the whole search, countdown and
 * playback sequence for it.
 */
class StreamSelector(
    private val viewModel: PlayerViewModel,
    private val video: Video,
    private val contentType: String,
    private val autoPlay: Boolean,
    private val defaultSettings: PlayerEpisode
) {
    /**
     * Suspends until a stream is playing or the search is given up. Any non-cancellation exception
     * resets the countdown and reports the source state as false.
     */
    suspend fun run(scope: CoroutineScope) {
        try {
            viewModel.controls.setVisible(false)
            // Direct playback reads settings from the view model, and otherwise this suspends
            // until the repository flow emits its first settings value.
            val playerSettings = if (viewModel.isDirectPlayback()) {
                viewModel.playerSettings()
            } else {
                viewModel.settingsRepository.playerSettings.first()
            }
            val configuredMode = playerSettings.autoplayMode
            val preferBingeGroupSetting = playerSettings.preferBingeGroup
            val reuseLastLink = playerSettings.reuseLastLink
            // Manual mode still selects automatically when the last link or the binge group can be reused
            val overrideManualMode = configuredMode == AutoplayMode.MANUAL && (reuseLastLink || preferBingeGroupSetting)
            // True only when the override applies, the binge-group setting is on and the last link
            // can't be reused. For example, with MANUAL, reuseLastLink on, preferBingeGroup on and
            // a reusable last link, the override is true but this is false.
            val preferBingeGroup = overrideManualMode &&
                (!reuseLastLink || !playerSettings.hasReusableLastLink) && preferBingeGroupSetting
            // Plain manual mode does no search: it marks the search finished and reports the
            // source state as true before returning.
            if (playerSettings.autoplayMode == AutoplayMode.MANUAL && !overrideManualMode) {
                viewModel.mutableUiState.update { it.copy(autoPlayCountdown = null, autoPlaySearchFinished = true) }
                viewModel.updateSourceState(video, true)
                return
            }

            val contentId = video.id
            val enabledAddons = viewModel.getEnabledAddons(contentId)
            val addonNames = enabledAddons.map { it.displayName }
            // Passed to both finders as their bingeGroups filter.
            val defaultSubLang = viewModel.streamPreferences().addonNamesFor(contentType, video.id)
            // When manual mode is overridden, the configured mode, source mode and regex filters
            // are replaced by FIRST_STREAM, ALL_SOURCES and empty filters.
            val autoPlayMode = if (overrideManualMode) AutoplayMode.FIRST_STREAM else playerSettings.autoplayMode
            val sourceMode = if (overrideManualMode) DetailLocal.ALL_SOURCES else playerSettings.autoplaySourceMode
            val regexAddons = if (overrideManualMode) emptySet() else playerSettings.regexAddons
            val regexPlugins = if (overrideManualMode) emptySet() else playerSettings.regexPlugins
            val globalRegexSource = if (overrideManualMode) "" else playerSettings.autoplayRegex

            // These locals are shared between run and the collector coroutine below. checkDeferred
            // is completed on the first selection or when the stream flow ends, and later complete
            // calls have no effect.
            var safetyFound = false
            var safetyResult: Stream? = null
            var latestStreams: List<AddonStreams>? = null
            var timeoutReached = false
            var receivedStreams: List<AddonStreams>? = null
            val checkDeferred = CompletableDeferred<Unit>()
            val timeoutSeconds = playerSettings.timeoutSeconds
            val isPluginBingeGroup = scraperIdFromPluginBingeGroup(viewModel.currentBingeGroup()) != null

            // Records the chosen stream and wakes whichever wait is pending on checkDeferred.
            fun publishSafetyResult(stream: Stream) {
                safetyFound = true
                safetyResult = stream
                checkDeferred.complete(Unit)
            }

            // Each emission replaces latestStreams, including empty lists, while receivedStreams
            // keeps only non-empty ones. A filename match is tried on every emission, but the
            // general selection runs only once timeoutReached is set.
            val safetyJob = scope.launch {
                viewModel.observeAddonStreams(contentType, video, isPluginBingeGroup).collect { streams ->
                    latestStreams = streams
                    if (streams.isNotEmpty()) receivedStreams = streams
                    if (!safetyFound) {
                        findStreamByFilename(viewModel, video, addonNames, defaultSubLang, streams)
                            ?.let { publishSafetyResult(it) }
                    }
                    if (!safetyFound && timeoutReached) {
                        findStreamInAddons(
                            viewModel, addonNames, defaultSubLang, autoPlayMode, globalRegexSource, sourceMode,
                            regexAddons, regexPlugins, playerSettings, preferBingeGroup, streams
                        )?.let { publishSafetyResult(it) }
                    }
                }
                // Reached when the stream flow completes normally, so a waiter wakes even if
                // nothing was selected.
                checkDeferred.complete(Unit)
            }
            // For example, 15 seconds gives 15000 ms for each wait below.
            val timeoutMillis = timeoutSeconds * 1000L

            // A positive, finite timeout waits up to timeoutMillis and then selects from whatever
            // snapshot has arrived. Int.MAX_VALUE is handled by the other branch like an unbounded
            // wait.
            if (timeoutSeconds > 0 && timeoutSeconds != Int.MAX_VALUE) {
                withTimeoutOrNull(timeoutMillis) {
                    checkDeferred.await()
                }
                // From here on the collector also runs the general selection on new emissions,
                // which matters during the second wait below.
                timeoutReached = true
                // Try filename match first
                if (!safetyFound) {
                    latestStreams?.let { findStreamByFilename(viewModel, video, addonNames, defaultSubLang, it) }
                        ?.let { publishSafetyResult(it) }
                }
                if (!safetyFound) {
                    // Copied to a local val because latestStreams is a captured var that the
                    // collector can reassign.
                    val streams = latestStreams
                    if (streams != null) {
                        findStreamInAddons(
                            viewModel, addonNames, defaultSubLang, autoPlayMode, globalRegexSource, sourceMode,
                            regexAddons, regexPlugins, playerSettings, preferBingeGroup, streams
                        )?.let { publishSafetyResult(it) }
                    } else {
                        // Nothing arrived yet: wait one more timeout period
                        withTimeoutOrNull(timeoutMillis) {
                            checkDeferred.await()
                        }
                        if (!safetyFound) {
                            latestStreams?.let { findStreamByFilename(viewModel, video, addonNames, defaultSubLang, it) }
                                ?.let { publishSafetyResult(it) }
                        }
                        if (!safetyFound) {
                            latestStreams?.let {
                                findStreamInAddons(
                                    viewModel, addonNames, defaultSubLang, autoPlayMode, globalRegexSource, sourceMode,
                                    regexAddons, regexPlugins, playerSettings, preferBingeGroup, it
                                )
                            }?.let { publishSafetyResult(it) }
                        }
                    }
                }
                // Stops the collector so it no longer updates the shared state after the decision.
                safetyJob.cancel()
            } else {
                // A zero timeout picks the first eligible stream; otherwise wait for all addons, at most two minutes
                if (timeoutSeconds == 0) {
                    // Setting this before waiting lets the collector select from the first
                    // emission that has an eligible stream. Other values in this branch only allow
                    // filename matches until the flow ends or the wait expires.
                    timeoutReached = true
                }
                withTimeoutOrNull(120000L) {
                    checkDeferred.await()
                }
                if (!safetyFound) {
                    latestStreams?.let { findStreamByFilename(viewModel, video, addonNames, defaultSubLang, it) }
                        ?.let { publishSafetyResult(it) }
                }
                if (!safetyFound) {
                    latestStreams?.let {
                        findStreamInAddons(
                            viewModel, addonNames, defaultSubLang, autoPlayMode, globalRegexSource, sourceMode,
                            regexAddons, regexPlugins, playerSettings, preferBingeGroup, it
                        )
                    }?.let { publishSafetyResult(it) }
                }
                safetyJob.cancel()
            }

            // The selection is resolved for this video's season and episode, and a null resolution
            // is handled like finding nothing.
            val selected = safetyResult
            val stream = if (selected != null) {
                viewModel.resolveStream(selected, video.season, video.episode)
            } else {
                null
            }
            if (stream == null) {
                viewModel.mutableUiState.update { it.copy(autoPlayCountdown = null, autoPlaySearchFinished = true) }
                // The flag is true if any non-empty list arrived or a stream was chosen but failed
                // to resolve.
                viewModel.updateSourceState(video, receivedStreams != null || safetyResult != null)
                return
            }

            // Uses the stream's name when it is not blank and otherwise its addon name, trimmed in
            // both cases.
            val sourceName = (stream.name?.takeIf { it.isNotBlank() } ?: stream.addonName).trim()
            // Count down before starting the selected stream
            var secondsLeft = 3
            while (secondsLeft > 0) {
                viewModel.mutableUiState.update { state ->
                    state.copy(
                        autoPlayCountdown = AutoPlayConfig(
                            state.autoPlaySettings ?: defaultSettings,
                            false,
                            sourceName,
                            secondsLeft
                        )
                    )
                }
                delay(1000L)
                secondsLeft--
            }
            // The countdown and the next-episode prompt are cleared before playback starts.
            viewModel.mutableUiState.update {
                it.copy(showNextEpisodePrompt = false, autoPlayCountdown = null, autoPlaySearchFinished = true)
            }
            viewModel.playStream(stream, video, !autoPlay)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel.mutableUiState.update { it.copy(autoPlayCountdown = null, autoPlaySearchFinished = true) }
            viewModel.updateSourceState(video, false)
        }
    }

    companion object {
        /**
         * Returns the first stream after filtering whose filename hint matches the expected
         * filename, or null when none matches or no expected name exists.
         */
        fun findStreamByFilename(
            viewModel: PlayerViewModel,
            video: Video,
            addonNames: List<String>,
            bingeGroups: Set<String>,
            addonStreams: List<AddonStreams>
        ): Stream? {
            // A missing current episode or target episode is passed as 0. If no name can be built,
            // the current file name is used, and a blank one means no match.
            val currentFilename = viewModel.filename
            // The current season and episode are read from the current UI state value at call
            // time.
            val uiState = viewModel.uiState
            // Derive this episode's expected filename from the one currently playing
            val filename = StreamUtils.buildFilename(
                currentFilename ?: "",
                uiState.value.currentSeason,
                uiState.value.currentEpisode ?: 0,
                video.season,
                video.episode ?: 0
            ) ?: viewModel.filename?.takeIf { it.isNotBlank() } ?: return null

            // Search all streams for matching behaviorHints.filename
            val allStreams = StreamResolver.filterStreams(
                prepareAddonStreams(viewModel.currentBingeGroup(), addonStreams),
                addonNames,
                bingeGroups
            ).flatMap { it.streams }
            // External streams are skipped. Order follows the filtered addon lists flattened in
            // sequence, so an earlier addon wins a tie.
            return allStreams.firstOrNull { stream ->
                !stream.isExternal &&
                    StreamUtils.matchesFilename(stream.behaviorHints?.filename, filename)
            }
        }

        /**
         * Applies the same preparation and addon filtering as the filename search, then delegates
         * the choice to StreamResolver.selectStream with the given mode, regex and source
         * settings.
         */
        fun findStreamInAddons(
            viewModel: PlayerViewModel,
            addonNames: List<String>,
            bingeGroups: Set<String>,
            autoPlayMode: AutoplayMode,
            regexPattern: String,
            settings: DetailLocal,
            defaultRegexAddons: Set<String>,
            defaultRegexPlugins: Set<String>,
            playerSettings: PlayerSettings,
            preferBingeGroup: Boolean,
            addonStreams: List<AddonStreams>
        ): Stream? {
            val allStreams = StreamResolver.filterStreams(
                prepareAddonStreams(viewModel.currentBingeGroup(), addonStreams),
                addonNames,
                bingeGroups
            ).flatMap { it.streams }

            // The current binge group is passed only when the stored preferBingeGroup setting is
            // on. The separate preferBingeGroup argument carries run's override-derived flag, so
            // the two can differ.
            return StreamResolver.selectStream(
                streams = allStreams,
                autoPlayMode = autoPlayMode,
                regexPattern = regexPattern,
                settings = settings,
                addonNames = addonNames.toSet(),
                defaultRegexAddons = defaultRegexAddons,
                defaultRegexPlugins = defaultRegexPlugins,
                bingeGroup = if (playerSettings.preferBingeGroup) viewModel.currentBingeGroup() else null,
                playerSettingsPreferBingeGroup = playerSettings.preferBingeGroup,
                preferBingeGroup = preferBingeGroup
            )
        }
    }
}
