package com.sysalin.tv.data.local

/**
 * The player settings of the active profile, as PlayerSettingsCollector reads them from the store
 * "player_settings". The constructor order is the collector's; every default is the value the
 * collector gives when nothing is stored.
 */
data class PlayerSettings(
    val playerPreference: PlayerPreference = PlayerPreference.INTERNAL,
    val internalPlayerEngine: PlayerEngine = PlayerEngine.EXOPLAYER,
    val useLorrano: Boolean = false,
    val autoSwitchInternalPlayer: Boolean = true,
    val lorranoRenderType: LorranoRenderType = LorranoRenderType.OVERLAY_OPEN_GL,
    val lorranoRenderMode: LorranoRenderMode = LorranoRenderMode.FULL,
    val decoderMode: DecoderMode = defaultDecoderMode,
    val subtitleStyle: SubtitleStyleSettings = SubtitleStyleSettings(),
    val bufferSettings: BufferSettings = BufferSettings(15_000, 45_000, false, 5_000, 3_000, 50, 0),
    val decoderPriority: Int = 1,
    val customAudioOutput: Boolean = false,
    val audioOutputMode: AudioOutputMode = AudioOutputMode.AUTO,
    val audioPassthrough: Boolean = true,
    val audioChannelMode: AudioChannelMode = AudioChannelMode.ORIGINAL,
    val skipSilence: Boolean = false,
    val volumeBoostEnabled: Boolean = false,
    val nightMode: Boolean = false,
    val resizeMode: ResizeMode = ResizeMode.FIT,
    val volumeBoostLevel: Int = 0,
    val audioDelay: Int = 0,
    val tunnelingEnabled: Boolean = false,
    val showBufferingIndicator: Boolean = true,
    val preferredAudioLanguage: String = "device",
    val secondaryAudioLanguage: String? = null,
    val skipIntroEnabled: Boolean = true,
    val autoPlayNextEpisode: Boolean = true,
    val autoPlayFirstStream: Boolean = false,
    val rememberAudioTrack: Boolean = true,
    val rememberSubtitleTrack: Boolean = true,
    val showStreamInfo: Boolean = true,
    val resumePlayback: Boolean = true,
    val hiddenStreamQualities: Set<StreamQuality> = emptySet(),
    val preferHevc: Boolean = false,
    val preferAv1: Boolean = false,
    val dolbyVisionMode: DolbyVisionMode = DolbyVisionMode.AUTO,
    val maxResolution: Int = -1,
    val excludeCamReleases: Boolean = false,
    val excludeHdr: Boolean = false,
    val excludeDolbyVision: Boolean = false,
    val seekMode: SeekMode = SeekMode.FAST,
    val frameRateMatchingMode: FrameRateMatchingMode = FrameRateMatchingMode.OFF,
    val autoSelectEnabled: Boolean = false,
    val autoplayMode: AutoplayMode = AutoplayMode.MANUAL,
    val autoplaySourceMode: AutoSelectSourceScope = AutoSelectSourceScope.ALL_SOURCES,
    val regexAddons: Set<String> = emptySet(),
    val regexPlugins: Set<String> = emptySet(),
    val autoplayRegex: String = "",
    val autoMarkWatched: Boolean = true,
    val watchedThresholdPercent: Int = 96,
    val autoSelectRequireCached: Boolean = false,
    val autoSelectPreferQuality: Boolean = true,
    val autoSelectPreferLanguage: Boolean = true,
    val autoSelectRegexEnabled: Boolean = false,
    val timeoutSeconds: Int = 3,
    val nextEpisodePreload: Boolean = false,
    val nextEpisodeCountdownEnabled: Boolean = false,
    val nextEpisodeCountdownSeconds: Int = 3,
    val nextEpisodeThresholdMode: NextEpisodeThresholdMode = defaultThresholdMode,
    val nextEpisodeThresholdPercent: Float = 99f,
    val nextEpisodeThresholdMinutes: Float = 2f,
    val streamCacheEnabled: Boolean = false,
    val streamCacheHours: Int = 24,
    val showDebugInfo: Boolean = false,
    val verboseLogging: Boolean = false,
    val networkProfile: NetworkProfile = NetworkProfile.BALANCED,
    val useHttp2: Boolean = false,
    val useQuic: Boolean = false,
    val compression: Boolean = false,
    val keepAlive: Boolean = false,
    val customDnsEnabled: Boolean = false,
    val dnsProvider: DnsProvider = DEFAULT_DNS_PROVIDER,
    val maxConnections: Int = 500,
    val ipv6Enabled: Boolean = false,
    val connectionsPerHost: Int = 2,
    val readBufferSize: Int = 16 * 1024,
    val lowLatencyEnabled: Boolean = false,
    val prefetchEnabled: Boolean = false,
    val retryCount: Int = 0,
    val autoPictureInPicture: Boolean = false,
    /** Autoplay keeps to the stream's binge group in manual mode too (StreamSelector). */
    val preferBingeGroup: Boolean = true,
    /** Autoplay in manual mode replays the last link kept for the item (StreamLinkCacheDataStore). */
    val reuseLastLink: Boolean = false,
    /**
     * Not stored: whether a kept last link exists for the item being opened; the player sets it
     * (copy) from its stream link cache, and it is false in the settings read from the store.
     */
    val hasReusableLastLink: Boolean = false,
    val exoChaptersEnabled: Boolean = true,
    val maintainOriginalAudioOnDownmix: Boolean = false,
    val forceOpticalPassthrough: Boolean = false,
    val rememberAudioDelayPerDevice: Boolean = false,
    /** The read pool may be held per connection, so the buffer limits count it (PlayerSettingsViewModel). */
    val cacheEnabled: Boolean = false,
    /** The buffer size is kept as set, past what the device's memory allows. */
    val bypassCache: Boolean = false,
    /** A fixed buffer preset is on: the buffer limits are not recomputed. */
    val isPlaybackActive: Boolean = false,
    /** While paused, the controls give way to the pause overlay after a delay (the player's pause overlay). */
    val pauseOverlayEnabled: Boolean = true,
    /** The stored downmix switch (audio_downmix; PreferenceWriteLambda 4), as the playback page toggles it. */
    val isDownmixAvailable: Boolean = false,
    /** The stream loading overlay (show_loading_overlay; PreferenceWriteLambda 22). */
    val loadingOverlayEnabled: Boolean = false,
    /** Subtitle shadow and background switches (SetBooleanSettingLambda 0 and 1). */
    val subtitleShadowEnabled: Boolean = false,
    val subtitleBackgroundEnabled: Boolean = false,
    /** The ASS style override (SetBooleanSettingLambda's last index). */
    val assOverrideEnabled: Boolean = false,
    /** The stored Dolby Vision HDR10 fallback switch (PreferenceWriteLambda 9), which dolbyVisionMode also follows. */
    val dolbyVisionFallbackEnabled: Boolean = false,
    /** Further playback page switches (PreferenceWriteLambda 2, 10, 16, 19, 25, 26). */
    val decoderFallbackEnabled: Boolean = false,
    val hdrToneMappingEnabled: Boolean = false,
    val clockOverlayEnabled: Boolean = false,
    val seekPreviewEnabled: Boolean = false,
    val nextEpisodeCardEnabled: Boolean = false,
    val parallelStreamLoadingEnabled: Boolean = false,
) {
    /** The next-episode autoplay switch under the name the external player's auto-next (playback.NextEpisodePrefetch) reads. */
    val autoNextEnabled: Boolean get() = autoPlayNextEpisode

    /** The binge group switch under the name the stream collector reads. */
    val bingeGroupEnabled: Boolean get() = preferBingeGroup

    /** The subtitle style under the name the settings screens read. */
    val subtitles: SubtitleStyleSettings get() = subtitleStyle

    /** The autoplay fields under the names the stream loader reads. */
    val streamAutoPlayMode: AutoplayMode get() = autoplayMode
    val streamAutoPlayFilter: AutoSelectSourceScope get() = autoplaySourceMode
    val streamAutoPlayRegex: String get() = autoplayRegex
    val streamAutoPlaySelectedAddons: Set<String> get() = regexAddons
    val streamAutoPlaySelectedPlugins: Set<String> get() = regexPlugins

    /** The read pool (KB) and the connections a host under the names the playback settings view model reads. */
    val bufferBytes: Int get() = readBufferSize
    val currentCacheLimitMb: Int get() = connectionsPerHost

    /**
     * The buffer override and the buffer preset under the names their switches (PrefUpdateCoroutine
     * 15 and 18) read them: each switch stores the flip of the value it reads.
     */
    val hardwareDecodingEnabled: Boolean get() = bypassCache
    val displayModeSwitchEnabled: Boolean get() = isPlaybackActive

    /** Tunneled playback as the audio settings read it. */
    val isTunnelingActive: Boolean get() = tunnelingEnabled

    companion object {
        @JvmField
        val defaultDecoderMode: DecoderMode = DecoderMode.AUTO_SAFE

        @JvmField
        val DEFAULT_DNS_PROVIDER: DnsProvider = DnsProvider.CLOUDFLARE

        @JvmField
        val defaultThresholdMode: NextEpisodeThresholdMode = NextEpisodeThresholdMode.PERCENTAGE
    }
}
