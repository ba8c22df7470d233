/*
 * Turns each stored preferences snapshot into a value and forwards it to a downstream flow
 * collector. With mode 0 that value is only a picture-in-picture flag; with any other mode it is a
 * fully built PlayerSettings. The suspend emit passes its continuation to the two-argument emit,
 * which either resumes an existing frame or wraps the caller's continuation in a frame that keeps
 * the snapshot, and then runs map. map chooses by mode, and emitPlayerSettings reads every key
 * through the settings store, fills in defaults, clamps numbers and derives values from older or
 * related keys. A ClassCastException while reading replaces the whole result with a default
 * PlayerSettings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import android.os.Build
import android.util.Log
import graphics.ColorConversions
import io.sentry.hints.j_2
import kotlinx.coroutines.flow.FlowCollector
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import v4.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Maps each preferences snapshot either to the picture-in-picture flag (mode 0)
 * or to the full [PlayerSettings] (any other mode).
 */
class PlayerSettingsCollector(val downstream: FlowCollector<Any>, val settings: PlayerSettingsDataStore, val mode: Int) : FlowCollector<Preferences> {

    /**
     * Suspends through suspendCoroutineUninterceptedOrReturn and hands the current continuation to
     * the two-argument emit. That call's return value either finishes emit at once or marks it as
     * suspended.
     */
    override suspend fun emit(prefs: Preferences) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(prefs, it) }
    }

    /** [emit] in its lowered form (frame: PlayerSettingsCollectorEmitContinuation, which keeps the snapshot). */
    @JvmName("emitLowered")
    fun emit(prefs: Any?, continuation: Continuation<Any?>): Any? {
        // A frame of this collector's own type with a negative label is taken as a resumption. The
        // stored result is returned instead of running map again.
        if (continuation is PlayerSettingsCollectorEmitContinuation && continuation.label < 0) {
            // Subtracting Int.MIN_VALUE clears the sign bit, so a label of Int.MIN_VALUE + 1
            // becomes 1.
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        // The cast to Preferences happens when body runs, before emitPlayerSettings' try begins. A
        // value of another type therefore fails here and does not fall back to default settings.
        val body: suspend () -> Any? = { map(prefs as Preferences) }
        // Only a ContinuationImpl caller gets a new frame. Any other continuation runs body
        // directly with no snapshot saved.
        val frame = (continuation as? ContinuationImpl)?.let { PlayerSettingsCollectorEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        // The frame keeps the snapshot so it is still reachable if execution resumes through that
        // frame.
        frame.savedValue = prefs
        return runInFrame(frame, body)
    }

    private suspend fun map(prefs: Preferences) {
        when (mode) {
            0 -> {
                // A missing key counts as false, and a stored true still yields false below API
                // 26. For example, true on API 25 emits false.
                val pictureInPicture = (prefs[settings.pictureInPictureKey] ?: false) && Build.VERSION.SDK_INT >= 26
                downstream.emit(pictureInPicture)
            }
            else -> emitPlayerSettings(prefs)
        }
    }

    private suspend fun emitPlayerSettings(prefs: Preferences) {
        // These keys are read into locals because each is looked up more than once below.
        val preferredSubtitleLanguageKey = settings.preferredSubtitleLanguageKey
        val dolbyVisionModeKey = settings.dolbyVisionModeKey
        val audioDownmixKey = settings.audioDownmixKey
        val audioPassthroughKey = settings.audioPassthroughKey
        val audioOutputModeKey = settings.audioOutputModeKey
        val secondarySubtitleLanguageKey = settings.secondarySubtitleLanguageKey
        // The try covers every read down to the PlayerSettings constructor. One value of the wrong
        // type discards all the others too, not only the corrupt one.
        val playerSettings = try {
        // runCatching makes an unknown enum name behave like a missing key, so both give INTERNAL.
        // The same pattern gives the defaults for the other valueOf lookups below.
        val playerPref = prefs[settings.playerPreferenceKey]?.let { runCatching { PlayerPreference.valueOf(it) }.getOrNull() } ?: PlayerPreference.INTERNAL
        val internalEngine = prefs[settings.internalPlayerEngineKey]?.let { runCatching { PlayerEngine.valueOf(it) }.getOrNull() } ?: PlayerEngine.EXOPLAYER
        val lorranoEnabled = prefs[settings.useLorranoKey] ?: false
        val autoSwitch = prefs[settings.autoSwitchInternalPlayerKey] ?: true
        // Any exception from valueOf, such as one for an unrecognised name, gives OVERLAY_OPEN_GL,
        // which is also the value when nothing is stored.
        val lorranoRenderType = prefs[settings.lorranoRenderTypeKey]?.let {
            try { LorranoRenderType.valueOf(it) } catch (e: Exception) { LorranoRenderType.OVERLAY_OPEN_GL }
        } ?: LorranoRenderType.OVERLAY_OPEN_GL
        val decoderMode = DecoderMode.fromName(prefs[settings.decoderModeKey])
        val lorranoMode = prefs[settings.lorranoRenderModeKey]?.let {
            try { LorranoRenderMode.valueOf(it) } catch (e: Exception) { LorranoRenderMode.FULL }
        } ?: LorranoRenderMode.FULL

        val decoderPriority = prefs[settings.decoderPriorityKey] ?: 1
        // An explicit value wins. Otherwise it is true as soon as any of the output-mode,
        // passthrough or downmix keys is stored. With only downmix stored as false it is still
        // true, because the check is for presence and not for the value.
        val customAudioOutput = prefs[settings.customAudioOutputKey]
            ?: (prefs[audioOutputModeKey] != null || prefs[audioPassthroughKey] != null || prefs[audioDownmixKey] != null)
        val audioOutputMode = AudioOutputMode.fromName(prefs[audioOutputModeKey])
        // Without a stored passthrough value, the inverted downmix flag decides.
        val audioPassthrough = prefs[audioPassthroughKey] ?: prefs[audioDownmixKey]?.not() ?: true
        val audioChannelMode = AudioChannelMode.fromName(prefs[settings.audioChannelModeKey])
        val skipSilence = prefs[settings.skipSilenceKey] ?: false
        val volumeBoostEnabled = prefs[settings.volumeBoostEnabledKey] ?: false
        val nightMode = prefs[settings.nightModeKey] ?: false
        val resizeMode = ResizeMode.fromName(prefs[settings.resizeModeKey])
        // Clamped to 0..10, so a stored 15 becomes 10.
        val volumeBoostLevel = (prefs[settings.volumeBoostLevelKey] ?: 0).coerceIn(0, 10)
        // Clamped to -10..30, so a stored -20 becomes -10.
        val audioDelay = (prefs[settings.audioDelayKey] ?: 0).coerceIn(-10, 30)
        val tunnelingEnabled = prefs[settings.tunnelingEnabledKey] ?: false
        val showBufferingIndicator = prefs[settings.showBufferingIndicatorKey] ?: true
        // When no preferred audio language is stored, the text "device" is normalized in its
        // place.
        val preferredAudioLanguage = settings.normalizeLanguageCode(prefs[settings.preferredAudioLanguageKey] ?: "device")
        // Stays null when nothing is stored; it is resolved only when a value is present.
        val secondaryAudioLanguage = prefs[settings.secondaryAudioLanguageKey]?.let { settings.resolveLanguageCode(it) }
        val skipIntroEnabled = prefs[settings.skipIntroEnabledKey] ?: true
        val autoPlayNextEpisode = prefs[settings.autoPlayNextEpisodeKey] ?: true
        val autoPlayFirstStream = prefs[settings.autoPlayFirstStreamKey] ?: false
        val rememberAudioTrack = prefs[settings.rememberAudioTrackKey] ?: true
        val rememberSubtitleTrack = prefs[settings.rememberSubtitleTrackKey] ?: true
        val showStreamInfo = prefs[settings.showStreamInfoKey] ?: true
        val resumePlayback = prefs[settings.resumePlaybackKey] ?: true
        // Names that StreamQuality.fromName maps to null are dropped, and duplicate qualities
        // collapse in the set.
        val hiddenStreamQualities = prefs[settings.hiddenStreamQualitiesKey]
            ?.mapNotNull { StreamQuality.fromName(it) }?.toSet() ?: emptySet()

        val preferHevc = prefs[settings.preferHevcKey] ?: false
        val preferAv1 = prefs[settings.preferAv1Key] ?: false
        // A stored mode wins. Otherwise the HDR10 fallback flag being exactly true picks
        // HDR10_BASE_LAYER, and false or missing gives AUTO. The same flag is also passed on
        // unchanged as dolbyVisionFallbackEnabled.
        val dolbyVisionMode = if (prefs[dolbyVisionModeKey] != null) {
            DolbyVisionMode.fromName(prefs[dolbyVisionModeKey])
        } else if (prefs[settings.dolbyVisionHdr10FallbackKey] == true) {
            DolbyVisionMode.HDR10_BASE_LAYER
        } else {
            DolbyVisionMode.AUTO
        }
        // The default is -1, and stored values are kept within -1..4, so 7 becomes 4.
        val maxResolution = (prefs[settings.maxResolutionKey] ?: -1).coerceIn(-1, 4)
        val excludeCamReleases = prefs[settings.excludeCamReleasesKey] ?: false
        val excludeHdr = prefs[settings.excludeHdrKey] ?: false
        val excludeDolbyVision = prefs[settings.excludeDolbyVisionKey] ?: false
        val seekMode = settings.parseSeekMode(prefs[settings.seekModeKey])
        // A missing or unrecognised mode name falls back to the boolean enabled key. True gives
        // START_STOP, and false or missing gives OFF.
        val frameRateMatching = prefs[settings.frameRateMatchingModeKey]?.let { runCatching { FrameRateMatchingMode.valueOf(it) }.getOrNull() }
            ?: if (prefs[settings.frameRateMatchingEnabledKey] == true) FrameRateMatchingMode.START_STOP else FrameRateMatchingMode.OFF
        val autoSelectEnabled = prefs[settings.autoSelectEnabledKey] ?: false
        val streamSelectionMode = prefs[settings.streamSelectionModeKey]?.let { runCatching { StreamSelectionMode.valueOf(it) }.getOrNull() } ?: StreamSelectionMode.MANUAL
        val autoSelectSourceScope = prefs[settings.autoSelectSourceScopeKey]?.let { runCatching { AutoSelectSourceScope.valueOf(it) }.getOrNull() } ?: AutoSelectSourceScope.ALL_SOURCES
        val autoSelectAddons = prefs[settings.autoSelectAddonsKey] ?: emptySet()
        val autoSelectPlugins = prefs[settings.autoSelectPluginsKey] ?: emptySet()
        val autoSelectRegex = prefs[settings.autoSelectRegexKey] ?: ""
        val autoMarkWatched = prefs[settings.autoMarkWatchedKey] ?: true
        // The default is 96, and stored values are clamped to 80..100, so 50 becomes 80.
        val watchedThresholdPercent = (prefs[settings.watchedThresholdPercentKey] ?: 96).coerceIn(80, 100)
        val autoSelectRequireCached = prefs[settings.autoSelectRequireCachedKey] ?: false
        val autoSelectPreferQuality = prefs[settings.autoSelectPreferQualityKey] ?: true
        val autoSelectPreferLanguage = prefs[settings.autoSelectPreferLanguageKey] ?: true
        val autoSelectRegexEnabled = prefs[settings.autoSelectRegexEnabledKey] ?: false
        val autoSelectTimeout = AutoSelectTimeouts.normalize(prefs[settings.autoSelectTimeoutKey])
        val nextEpisodePreload = prefs[settings.nextEpisodePreloadKey] ?: false
        val nextEpisodeCountdownEnabled = prefs[settings.nextEpisodeCountdownEnabledKey] ?: false
        // A stored value is clamped to 2..6, so 9 becomes 6. A missing value gives 3 without
        // clamping.
        val nextEpisodeCountdownSeconds = prefs[settings.nextEpisodeCountdownSecondsKey]?.coerceIn(2, 6) ?: 3
        val nextEpisodeThresholdMode = prefs[settings.nextEpisodeThresholdModeKey]?.let { runCatching { NextEpisodeThresholdMode.valueOf(it) }.getOrNull() } ?: NextEpisodeThresholdMode.PERCENTAGE
        // Float values win; older integer values are used only when no float is stored.
        val nextEpisodeThresholdPercent = settings.clampFloat(
            prefs[settings.nextEpisodeThresholdPercentKey] ?: prefs[settings.nextEpisodeThresholdPercentIntKey]?.toFloat() ?: 99f,
            97f,
            100f
        )
        // The float key again wins over the integer key. With only an integer 5 stored, clampFloat
        // receives 5f with the bounds 0f and 3.5f. The percentage above is given 97f and 100f the
        // same way.
        val nextEpisodeThresholdMinutes = settings.clampFloat(
            prefs[settings.nextEpisodeThresholdMinutesKey] ?: prefs[settings.nextEpisodeThresholdMinutesIntKey]?.toFloat() ?: 2f,
            0f,
            3.5f
        )
        val streamCacheEnabled = prefs[settings.streamCacheEnabledKey] ?: false
        // The default is 24, and stored values are clamped to 1..168, so 0 becomes 1.
        val streamCacheHours = (prefs[settings.streamCacheHoursKey] ?: 24).coerceIn(1, 168)
        val showDebugInfo = prefs[settings.showDebugInfoKey] ?: false
        val verboseLogging = prefs[settings.verboseLoggingKey] ?: false
        val networkProfile = settings.parseNetworkProfile(prefs[settings.networkProfileKey])
        val customDnsEnabled = prefs[settings.customDnsEnabledKey] ?: false
        val dnsProvider = prefs[settings.dnsProviderKey]?.let { runCatching { DnsProvider.valueOf(it) }.getOrNull() } ?: PlayerSettings.DEFAULT_DNS_PROVIDER

        // The default is 500, and stored values are clamped to 100..65536.
        val maxConnections = (prefs[settings.maxConnectionsKey] ?: 500).coerceIn(100, 65536)
        val ipv6Enabled = prefs[settings.ipv6EnabledKey] ?: false
        val useHttp2 = prefs[settings.useHttp2Key] ?: false
        val useQuic = prefs[settings.useQuicKey] ?: false
        val keepAlive = prefs[settings.keepAliveKey] ?: false
        val compression = prefs[settings.compressionKey] ?: false
        val extendedConnections = settings.supportsExtendedConnections(prefs)
        // The per-host upper bound depends on supportsExtendedConnections: 16 when it reports true
        // and 4 otherwise.
        val maxConnectionsPerHost = if (extendedConnections) 16 else 4
        // The default is 2, with a lower bound of 2. A stored 10 stays 10 with extended
        // connections but becomes 4 without them.
        val connectionsPerHost = (prefs[settings.connectionsPerHostKey] ?: 2).coerceIn(2, maxConnectionsPerHost)
        // Without a byte value, the older setting is scaled by 1024.
        val readBufferSize = prefs[settings.readBufferSizeKey]?.coerceIn(256, 131072)
            ?: (prefs[settings.readBufferSizeKbKey] ?: 16).coerceIn(8, 128) * 1024
        val prefetchEnabled = prefs[settings.prefetchEnabledKey] ?: false
        // The default is 0, and stored values are clamped to 0..4.
        val retryCount = (prefs[settings.retryCountKey] ?: 0).coerceIn(0, 4)
        val lowLatencyMode = prefs[settings.lowLatencyModeKey] ?: false
        // Uses the same API 26 gate as the mode 0 flag.
        val autoPictureInPicture = (prefs[settings.autoPictureInPictureKey] ?: false) && Build.VERSION.SDK_INT >= 26

        // Arguments are positional, so their order must match BufferSettings' constructor. Only
        // the target size is bounded, where a negative stored value becomes 0. The millisecond
        // values pass through unclamped.
        val bufferSettings = BufferSettings(
            prefs[settings.minBufferMsKey] ?: 15_000,
            prefs[settings.maxBufferMsKey] ?: 45_000,
            prefs[settings.retainBackBufferFromKeyframeKey] ?: false,
            prefs[settings.bufferForPlaybackMsKey] ?: 5_000,
            prefs[settings.bufferForPlaybackAfterRebufferMsKey] ?: 3_000,
            prefs[settings.targetBufferSizeMbKey]?.coerceAtLeast(0) ?: 50,
            prefs[settings.backBufferDurationMsKey] ?: 0
        )

        // Gets both raw stored subtitle languages and returns the chosen language together with
        // whether it is the system default.
        val (preferredLanguage, isPreferredLanguageSystemDefault) =
            settings.resolvePreferredSubtitleLanguage(prefs[preferredSubtitleLanguageKey], prefs[secondarySubtitleLanguageKey])
        // A secondary language that normalizes to "forced" becomes null, so it is never passed on
        // as a secondary language.
        val secondaryPreferredLanguage = prefs[secondarySubtitleLanguageKey]
            ?.let { settings.normalizeLanguageCode(it) }
            ?.takeIf { it != "forced" }
        // When forced subtitles are switched off, they stay on if either preferred language is "forced".
        val useForcedSubtitles = if (prefs[settings.useForcedSubtitlesKey] == false) {
            prefs[preferredSubtitleLanguageKey]?.let { settings.normalizeLanguageCode(it) } == "forced" ||
                prefs[secondarySubtitleLanguageKey]?.let { settings.normalizeLanguageCode(it) } == "forced"
        } else {
            // A missing key counts the same as true.
            true
        }

        // Defaults apply per field when no value is stored. These include size 100, vertical
        // offset 5, outline width 2 and HDR brightness 40. Colour defaults are converted to ARGB
        // integers through ColorConversions.toArgb.
        val subtitleStyle = SubtitleStyle(
            preferredLanguage,
            isPreferredLanguageSystemDefault,
            secondaryPreferredLanguage,
            useForcedSubtitles,
            prefs[settings.showOnlyPreferredSubtitleLanguagesKey] ?: false,
            prefs[settings.stripSubtitleSdhKey] ?: false,
            prefs[settings.subtitleSizeKey] ?: 100,
            prefs[settings.subtitleVerticalOffsetKey] ?: 5,
            prefs[settings.subtitleBoldKey] ?: false,
            prefs[settings.subtitleTextColorKey] ?: ColorConversions.toArgb(j_2.o()),
            prefs[settings.subtitleBackgroundColorKey] ?: ColorConversions.toArgb(j_2.n()),
            prefs[settings.subtitleOutlineEnabledKey] ?: true,
            prefs[settings.subtitleOutlineColorKey] ?: ColorConversions.toArgb(j_2.l()),
            prefs[settings.subtitleOutlineWidthKey] ?: 2,
            prefs[settings.subtitleHdrStyleEnabledKey] ?: false,
            prefs[settings.subtitleHdrTextColorKey] ?: ColorConversions.toArgb(j_2.o()),
            prefs[settings.subtitleHdrBrightnessKey] ?: 40,
            prefs[settings.subtitleHdrDimControlsKey] ?: false
        )

            // The leading arguments are positional and must follow the constructor's parameter
            // order. Because many are Booleans, swapping two of them still compiles. The trailing
            // ones are passed by name.
            PlayerSettings(
                playerPref,
                internalEngine,
                lorranoEnabled,
                autoSwitch,
                lorranoRenderType,
                lorranoMode,
                decoderMode,
                subtitleStyle,
                bufferSettings,
                decoderPriority,
                customAudioOutput,
                audioOutputMode,
                audioPassthrough,
                audioChannelMode,
                skipSilence,
                volumeBoostEnabled,
                nightMode,
                resizeMode,
                volumeBoostLevel,
                audioDelay,
                tunnelingEnabled,
                showBufferingIndicator,
                preferredAudioLanguage,
                secondaryAudioLanguage,
                skipIntroEnabled,
                autoPlayNextEpisode,
                autoPlayFirstStream,
                rememberAudioTrack,
                rememberSubtitleTrack,
                showStreamInfo,
                resumePlayback,
                hiddenStreamQualities,
                preferHevc,
                preferAv1,
                dolbyVisionMode,
                maxResolution,
                excludeCamReleases,
                excludeHdr,
                excludeDolbyVision,
                seekMode,
                frameRateMatching,
                autoSelectEnabled,
                streamSelectionMode,
                autoSelectSourceScope,
                autoSelectAddons,
                autoSelectPlugins,
                autoSelectRegex,
                autoMarkWatched,
                watchedThresholdPercent,
                autoSelectRequireCached,
                autoSelectPreferQuality,
                autoSelectPreferLanguage,
                autoSelectRegexEnabled,
                autoSelectTimeout,
                nextEpisodePreload,
                nextEpisodeCountdownEnabled,
                nextEpisodeCountdownSeconds,
                nextEpisodeThresholdMode,
                nextEpisodeThresholdPercent,
                nextEpisodeThresholdMinutes,
                streamCacheEnabled,
                streamCacheHours,
                showDebugInfo,
                verboseLogging,
                networkProfile,
                useHttp2,
                useQuic,
                compression,
                keepAlive,
                customDnsEnabled,
                dnsProvider,
                maxConnections,
                ipv6Enabled,
                connectionsPerHost,
                readBufferSize,
                lowLatencyMode,
                prefetchEnabled,
                retryCount,
                autoPictureInPicture,
                preferBingeGroup = prefs[settings.preferBingeGroupKey] ?: true,
                reuseLastLink = prefs[settings.reuseLastLinkKey] ?: false,
                exoChaptersEnabled = prefs[settings.exoChaptersEnabledKey] ?: true,
                maintainOriginalAudioOnDownmix = prefs[settings.maintainOriginalAudioOnDownmixKey] ?: false,
                forceOpticalPassthrough = prefs[settings.forceOpticalPassthroughKey] ?: false,
                rememberAudioDelayPerDevice = prefs[settings.rememberAudioDelayPerDeviceKey] ?: false,
                cacheEnabled = prefs[settings.cacheEnabledKey] ?: false,
                bypassCache = prefs[settings.bufferLimitOverrideKey] ?: false,
                isPlaybackActive = prefs[settings.bufferPresetKey] ?: false,
                pauseOverlayEnabled = prefs[settings.pauseOverlayEnabledKey] ?: true,
                isDownmixAvailable = prefs[audioDownmixKey] ?: false,
                loadingOverlayEnabled = prefs[settings.showLoadingOverlayKey] ?: false,
                subtitleShadowEnabled = prefs[settings.booleanSettingKey0] ?: false,
                subtitleBackgroundEnabled = prefs[settings.booleanSettingKey1] ?: false,
                assOverrideEnabled = prefs[settings.resettingToggleKey] ?: false,
                dolbyVisionFallbackEnabled = prefs[settings.dolbyVisionHdr10FallbackKey] ?: false,
                decoderFallbackEnabled = prefs[settings.toggle2Key] ?: false,
                hdrToneMappingEnabled = prefs[settings.toggle10Key] ?: false,
                clockOverlayEnabled = prefs[settings.toggle16Key] ?: false,
                seekPreviewEnabled = prefs[settings.toggle19Key] ?: false,
                nextEpisodeCardEnabled = prefs[settings.toggle25Key] ?: false,
                parallelStreamLoadingEnabled = prefs[settings.toggle26Key] ?: false,
            )
        } catch (e: ClassCastException) {
            // Logs the exception under the PlayerSettingsDataStore tag before falling back.
            Log.w("PlayerSettingsDataStore", "Corrupt preference value, using defaults", e)
            // The no-argument constructor supplies every default at once, in place of any values
            // that were read successfully.
            PlayerSettings()
        }
        // Emits once per snapshot, with either the parsed or the default settings. This call sits
        // outside the try, so exceptions thrown downstream, including a ClassCastException,
        // propagate to the caller.
        downstream.emit(playerSettings)
    }
}
