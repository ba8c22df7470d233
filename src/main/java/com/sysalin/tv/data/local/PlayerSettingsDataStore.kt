package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.profile.ProfileManager
import com.sysalin.tv.core.torrent.TorrentSettings
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.first
import java.util.Locale
import playback.LastPlaybackDiagnostics

/**
 * Player settings of the active profile (store "player_settings"): the subtitle style and
 * languages, the picture-in-picture switch, and whether a trailer plays behind the stream loading screen.
 */
class PlayerSettingsDataStore(
    val context: Context,
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    val showLoadingOverlayKey = booleanPreferencesKey("show_loading_overlay")
    val pictureInPictureKey = booleanPreferencesKey("picture_in_picture")
    val preferredSubtitleLanguageKey = stringPreferencesKey("preferred_subtitle_language")
    val secondarySubtitleLanguageKey = stringPreferencesKey("secondary_subtitle_language")
    val subtitleSizeKey = intPreferencesKey("subtitle_size")
    val subtitleVerticalOffsetKey = intPreferencesKey("subtitle_vertical_offset")
    val subtitleBoldKey = booleanPreferencesKey("subtitle_bold")
    val subtitleOutlineEnabledKey = booleanPreferencesKey("subtitle_outline_enabled")
    val subtitleOutlineColorKey = intPreferencesKey("subtitle_outline_color")
    val subtitleHdrBrightnessKey = intPreferencesKey("subtitle_hdr_brightness")

    val audioChannelModeKey = stringPreferencesKey("audio_channel_mode")
    val audioDelayKey = intPreferencesKey("audio_delay")
    val audioDownmixKey = booleanPreferencesKey("audio_downmix")
    val audioOutputModeKey = stringPreferencesKey("audio_output_mode")
    val audioPassthroughKey = booleanPreferencesKey("audio_passthrough")
    val autoMarkWatchedKey = booleanPreferencesKey("auto_mark_watched")
    val autoPictureInPictureKey = booleanPreferencesKey("auto_picture_in_picture")
    val autoPlayFirstStreamKey = booleanPreferencesKey("auto_play_first_stream")
    val autoPlayNextEpisodeKey = booleanPreferencesKey("auto_play_next_episode")
    val autoSelectAddonsKey = stringSetPreferencesKey("auto_select_addons")
    val autoSelectEnabledKey = booleanPreferencesKey("auto_select_enabled")
    val autoSelectPluginsKey = stringSetPreferencesKey("auto_select_plugins")
    val autoSelectPreferLanguageKey = booleanPreferencesKey("auto_select_prefer_language")
    val autoSelectPreferQualityKey = booleanPreferencesKey("auto_select_prefer_quality")
    val autoSelectRegexEnabledKey = booleanPreferencesKey("auto_select_regex_enabled")
    val autoSelectRegexKey = stringPreferencesKey("auto_select_regex")
    val autoSelectRequireCachedKey = booleanPreferencesKey("auto_select_require_cached")
    val autoSelectSourceScopeKey = stringPreferencesKey("auto_select_source_scope")
    val autoSelectTimeoutKey = intPreferencesKey("auto_select_timeout")
    val autoSwitchInternalPlayerKey = booleanPreferencesKey("auto_switch_internal_player")
    val backBufferDurationMsKey = intPreferencesKey("back_buffer_duration_ms")
    val bufferForPlaybackAfterRebufferMsKey = intPreferencesKey("buffer_for_playback_after_rebuffer_ms")
    val bufferForPlaybackMsKey = intPreferencesKey("buffer_for_playback_ms")
    val compressionKey = booleanPreferencesKey("compression")
    val connectionsPerHostKey = intPreferencesKey("connections_per_host")
    val customAudioOutputKey = booleanPreferencesKey("custom_audio_output")
    val customDnsEnabledKey = booleanPreferencesKey("custom_dns_enabled")
    val decoderModeKey = stringPreferencesKey("decoder_mode")
    val decoderPriorityKey = intPreferencesKey("decoder_priority")
    val dnsProviderKey = stringPreferencesKey("dns_provider")
    val dolbyVisionHdr10FallbackKey = booleanPreferencesKey("dolby_vision_hdr10_fallback")
    val dolbyVisionModeKey = stringPreferencesKey("dolby_vision_mode")
    val excludeCamReleasesKey = booleanPreferencesKey("exclude_cam_releases")
    val excludeDolbyVisionKey = booleanPreferencesKey("exclude_dolby_vision")
    val excludeHdrKey = booleanPreferencesKey("exclude_hdr")
    val frameRateMatchingEnabledKey = booleanPreferencesKey("frame_rate_matching_enabled")
    val frameRateMatchingModeKey = stringPreferencesKey("frame_rate_matching_mode")
    val hiddenStreamQualitiesKey = stringSetPreferencesKey("hidden_stream_qualities")
    val internalPlayerEngineKey = stringPreferencesKey("internal_player_engine")
    val ipv6EnabledKey = booleanPreferencesKey("ipv6_enabled")
    val keepAliveKey = booleanPreferencesKey("keep_alive")
    val lorranoRenderModeKey = stringPreferencesKey("lorrano_render_mode")
    val lorranoRenderTypeKey = stringPreferencesKey("lorrano_render_type")
    val lowLatencyModeKey = booleanPreferencesKey("low_latency_mode")
    val maxBufferMsKey = intPreferencesKey("max_buffer_ms")
    val maxConnectionsKey = intPreferencesKey("max_connections")
    val maxResolutionKey = intPreferencesKey("max_resolution")
    val minBufferMsKey = intPreferencesKey("min_buffer_ms")
    val networkProfileKey = stringPreferencesKey("network_profile")
    val nextEpisodeCountdownEnabledKey = booleanPreferencesKey("next_episode_countdown_enabled")
    val nextEpisodeCountdownSecondsKey = intPreferencesKey("next_episode_countdown_seconds")
    val nextEpisodePreloadKey = booleanPreferencesKey("next_episode_preload")
    val nextEpisodeThresholdMinutesIntKey = intPreferencesKey("next_episode_threshold_minutes")
    val nextEpisodeThresholdMinutesKey = floatPreferencesKey("next_episode_threshold_minutes_value")
    val nextEpisodeThresholdModeKey = stringPreferencesKey("next_episode_threshold_mode")
    val nextEpisodeThresholdPercentIntKey = intPreferencesKey("next_episode_threshold_percent")
    val nextEpisodeThresholdPercentKey = floatPreferencesKey("next_episode_threshold_percent_value")
    val nightModeKey = booleanPreferencesKey("night_mode")
    val playerPreferenceKey = stringPreferencesKey("player_preference")
    val preferAv1Key = booleanPreferencesKey("prefer_av1")
    val preferHevcKey = booleanPreferencesKey("prefer_hevc")
    val preferredAudioLanguageKey = stringPreferencesKey("preferred_audio_language")
    val prefetchEnabledKey = booleanPreferencesKey("prefetch_enabled")
    val readBufferSizeKbKey = intPreferencesKey("read_buffer_size_kb")
    val readBufferSizeKey = intPreferencesKey("read_buffer_size")
    val rememberAudioTrackKey = booleanPreferencesKey("remember_audio_track")
    val rememberSubtitleTrackKey = booleanPreferencesKey("remember_subtitle_track")
    val resizeModeKey = stringPreferencesKey("resize_mode")
    val resumePlaybackKey = booleanPreferencesKey("resume_playback")
    val retainBackBufferFromKeyframeKey = booleanPreferencesKey("retain_back_buffer_from_keyframe")
    val retryCountKey = intPreferencesKey("retry_count")
    val secondaryAudioLanguageKey = stringPreferencesKey("secondary_audio_language")
    val seekModeKey = stringPreferencesKey("seek_mode")
    val showBufferingIndicatorKey = booleanPreferencesKey("show_buffering_indicator")
    val showDebugInfoKey = booleanPreferencesKey("show_debug_info")
    val showOnlyPreferredSubtitleLanguagesKey = booleanPreferencesKey("show_only_preferred_subtitle_languages")
    val showStreamInfoKey = booleanPreferencesKey("show_stream_info")
    val skipIntroEnabledKey = booleanPreferencesKey("skip_intro_enabled")
    val skipSilenceKey = booleanPreferencesKey("skip_silence")
    val streamCacheEnabledKey = booleanPreferencesKey("stream_cache_enabled")
    val streamCacheHoursKey = intPreferencesKey("stream_cache_hours")
    val streamSelectionModeKey = stringPreferencesKey("stream_selection_mode")
    val stripSubtitleSdhKey = booleanPreferencesKey("strip_subtitle_sdh")
    val subtitleBackgroundColorKey = intPreferencesKey("subtitle_background_color")
    val subtitleHdrDimControlsKey = booleanPreferencesKey("subtitle_hdr_dim_controls")
    val subtitleHdrStyleEnabledKey = booleanPreferencesKey("subtitle_hdr_style_enabled")
    val subtitleHdrTextColorKey = intPreferencesKey("subtitle_hdr_text_color")
    val subtitleOutlineWidthKey = intPreferencesKey("subtitle_outline_width")
    val subtitleTextColorKey = intPreferencesKey("subtitle_text_color")
    val targetBufferSizeMbKey = intPreferencesKey("target_buffer_size_mb")
    val tunnelingEnabledKey = booleanPreferencesKey("tunneling_enabled")
    val useForcedSubtitlesKey = booleanPreferencesKey("use_forced_subtitles")
    val useHttp2Key = booleanPreferencesKey("use_http2")
    val useLorranoKey = booleanPreferencesKey("use_lorrano")
    val useQuicKey = booleanPreferencesKey("use_quic")
    val verboseLoggingKey = booleanPreferencesKey("verbose_logging")
    val volumeBoostEnabledKey = booleanPreferencesKey("volume_boost_enabled")
    val volumeBoostLevelKey = intPreferencesKey("volume_boost_level")
    val watchedThresholdPercentKey = intPreferencesKey("watched_threshold_percent")
    val preferBingeGroupKey = booleanPreferencesKey("prefer_binge_group")
    val reuseLastLinkKey = booleanPreferencesKey("reuse_last_link")
    val exoChaptersEnabledKey = booleanPreferencesKey("exo_chapters_enabled")
    val maintainOriginalAudioOnDownmixKey = booleanPreferencesKey("maintain_original_audio_on_downmix")
    val forceOpticalPassthroughKey = booleanPreferencesKey("force_optical_passthrough")
    val rememberAudioDelayPerDeviceKey = booleanPreferencesKey("remember_audio_delay_per_device")
    val pauseOverlayEnabledKey = booleanPreferencesKey("pause_overlay_enabled")

    /**
     * The switches SetBooleanSettingLambda writes by index, as its callers name them (settings
     * toggles and the subtitle style panel; 13 is the Lorrano switch that PrefUpdateCoroutine's
     * last branch turns over). Indices 5, 8, 12 and 14 and the int that turning on the ASS
     * override resets are named by no caller, and nothing reads them.
     */
    val booleanSettingKey0 = booleanPreferencesKey("subtitle_shadow_enabled")
    val booleanSettingKey1 = booleanPreferencesKey("subtitle_background_enabled")
    val booleanSettingKey2 get() = subtitleBoldKey
    val booleanSettingKey3 get() = subtitleOutlineEnabledKey
    val booleanSettingKey4 get() = exoChaptersEnabledKey
    val booleanSettingKey5 = booleanPreferencesKey("boolean_setting_5")
    val booleanSettingKey6 get() = subtitleHdrDimControlsKey
    val booleanSettingKey7 get() = subtitleHdrStyleEnabledKey
    val booleanSettingKey8 = booleanPreferencesKey("boolean_setting_8")
    val booleanSettingKey9 get() = showOnlyPreferredSubtitleLanguagesKey
    val booleanSettingKey10 get() = stripSubtitleSdhKey
    val booleanSettingKey11 get() = tunnelingEnabledKey
    val booleanSettingKey12 = booleanPreferencesKey("boolean_setting_12")
    val booleanSettingKey13 get() = useLorranoKey
    val booleanSettingKey14 = booleanPreferencesKey("boolean_setting_14")
    val resettingToggleKey = booleanPreferencesKey("ass_override_enabled")
    val resetIntKey = intPreferencesKey("ass_override_reset")

    /**
     * The switches PreferenceWriteLambda writes by index, as its callers name them: the player
     * settings toggles (PrefUpdateCoroutine), the debug page's buffer logs (ToggleBufferLogs) and
     * the advanced page's playback issue reports (SetPlaybackIssueReportsEnabled).
     */
    val toggle1Key get() = autoSwitchInternalPlayerKey
    val toggle4Key get() = audioDownmixKey
    val toggle7Key = booleanPreferencesKey("buffer_logs_enabled")
    val toggle9Key get() = dolbyVisionHdr10FallbackKey
    val toggle11Key get() = forceOpticalPassthroughKey
    val toggle12Key get() = autoPlayNextEpisodeKey
    val toggle13Key get() = maintainOriginalAudioOnDownmixKey
    val toggle18Key get() = showStreamInfoKey
    val toggle20Key = booleanPreferencesKey("playback_issue_reports_enabled")
    val toggle22Key get() = showLoadingOverlayKey
    val toggle23Key get() = rememberAudioDelayPerDeviceKey
    val toggle27Key get() = skipSilenceKey
    val toggle28Key get() = pauseOverlayEnabledKey

    /** The playback page's further switches, under the names PrefUpdateCoroutine reads them (key names guessed). */
    val toggle2Key = booleanPreferencesKey("decoder_fallback_enabled")
    val toggle10Key = booleanPreferencesKey("hdr_tone_mapping_enabled")
    val toggle16Key = booleanPreferencesKey("clock_overlay_enabled")
    val toggle19Key = booleanPreferencesKey("seek_preview_enabled")
    val toggle25Key = booleanPreferencesKey("next_episode_card_enabled")
    val toggle26Key = booleanPreferencesKey("parallel_stream_loading_enabled")

    /**
     * The stream filters app.settings.SyncToggleLambda 0-4 turn over (PreferenceWriteLambda 8, 14, 24, 6, 5), and
     * the indices no file makes (3, 21 and the last; key names guessed, nothing reads them).
     */
    val toggle5Key get() = preferHevcKey
    val toggle6Key get() = preferAv1Key
    val toggle8Key get() = excludeHdrKey
    val toggle14Key get() = excludeDolbyVisionKey
    val toggle24Key get() = autoSelectEnabledKey
    val toggle3Key = booleanPreferencesKey("preference_toggle_3")
    val toggle21Key = booleanPreferencesKey("preference_toggle_21")
    val toggle29Key = booleanPreferencesKey("preference_toggle_29")

    /** The buffer and read-pool settings that the playback settings page tunes (PlayerSettingsViewModel). */
    val cacheModeKey get() = frameRateMatchingModeKey // CacheMode is the frame rate matching mode (START_STOP releases the display mode)
    val cacheEnabledKey = booleanPreferencesKey("cache_enabled")
    val bufferLimitOverrideKey = booleanPreferencesKey("buffer_limit_override")
    val bufferPresetKey = booleanPreferencesKey("buffer_preset")
    val cacheLimitMbKey = intPreferencesKey("cache_limit_mb")
    val dv81BufferCapMbKey = intPreferencesKey("dv81_buffer_cap_mb")

    /**
     * The buffer writers' names (PreferenceWriteLambda 0, 15, 17): the target buffer, the start
     * buffers in the order and with the values the collector's defaults give, and the read pool (KB,
     * then the older MB key) that the collector reads. The strict pool is the key 17 writes, which
     * the skip-intro switch (PrefUpdateCoroutine 19) turns over and the collector reads as
     * skipIntroEnabled; its extended form and the least peers are theirs alone: with both switches
     * on, the read pool is reserved for each peer.
     */
    val bufferSizeMbKey get() = targetBufferSizeMbKey
    val backBufferMsKey get() = backBufferDurationMsKey
    val rebufferMsKey get() = bufferForPlaybackMsKey
    val playbackStartMsKey get() = bufferForPlaybackAfterRebufferMsKey
    val maxPoolKbKey get() = readBufferSizeKey
    val maxPoolMbKey get() = readBufferSizeKbKey
    val strictPoolKey get() = skipIntroEnabledKey
    val allowExtendedKey = booleanPreferencesKey("allow_extended_pool")
    val minPeersKey = intPreferencesKey("min_peers")

    /** Keys under the names the settings writers (PreferencesUpdateLambda) use. */
    val conversionModeKey get() = dolbyVisionModeKey
    val playerEngineKey get() = internalPlayerEngineKey
    val addonSyncKey get() = playerPreferenceKey
    val autoplayModeKey get() = streamSelectionModeKey
    val detailLocalKey get() = autoSelectSourceScopeKey
    val audioModeKey get() = audioOutputModeKey
    val audioChannelModeEnabledKey = booleanPreferencesKey("audio_channel_mode_enabled")
    val cacheKeysKey = stringPreferencesKey("cache_keys")
    val localWatchStateKey = stringPreferencesKey("local_watch_state")
    val homeLocalKey = stringPreferencesKey("home_local")
    val audioNightModeKey = stringPreferencesKey("audio_night_mode")
    val playbackAudioConfigKey = stringPreferencesKey("playback_audio_config")

    /**
     * The int settings under the names the numbered writer (PrefsWriteLambda) uses; each is the key
     * whose reader (PlayerSettingsCollector) keeps the same range.
     */
    val PREF_RETRY_COUNT get() = retryCountKey
    val PREF_BACK_BUFFER_MS get() = backBufferDurationMsKey
    val PREF_REBUFFER_PLAYBACK_MS get() = bufferForPlaybackAfterRebufferMsKey
    val PREF_START_PLAYBACK_MS get() = bufferForPlaybackMsKey
    val PREF_MIN_BUFFER_MS get() = minBufferMsKey
    val PREF_MAX_BUFFER_MS get() = maxBufferMsKey
    val PREF_TARGET_BUFFER_BYTES get() = targetBufferSizeMbKey
    val PREF_SUBTITLE_DELAY get() = audioDelayKey
    val PREF_DECODER_MODE get() = decoderPriorityKey
    val PREF_OUTPUT_MODE get() = maxResolutionKey
    val PREF_CACHE_SIZE_KB get() = readBufferSizeKey
    val PREF_LEGACY_CACHE_SIZE get() = readBufferSizeKbKey
    val PREF_PARALLEL_CONNECTIONS get() = connectionsPerHostKey
    val PREF_OPACITY_PERCENT get() = watchedThresholdPercentKey
    val PREF_PRELOAD_COUNT get() = nextEpisodeCountdownSecondsKey
    val PREF_SEEK_INTERVAL get() = autoSelectTimeoutKey
    val PREF_CACHE_HOURS get() = streamCacheHoursKey
    val PREF_SUBTITLE_TEXT_COLOR get() = subtitleTextColorKey
    val PREF_SUBTITLE_BACKGROUND_OPACITY get() = subtitleHdrBrightnessKey
    val PREF_SUBTITLE_BACKGROUND_COLOR get() = subtitleBackgroundColorKey
    val PREF_SUBTITLE_OUTLINE_COLOR get() = subtitleOutlineColorKey
    val PREF_SUBTITLE_OUTLINE_WIDTH get() = subtitleOutlineWidthKey
    val PREF_SUBTITLE_SIZE get() = subtitleSizeKey
    val PREF_SUBTITLE_STYLE get() = subtitleHdrTextColorKey
    val PREF_SUBTITLE_VERTICAL_OFFSET get() = subtitleVerticalOffsetKey
    val PREF_READ_BUFFER_KB get() = maxConnectionsKey

    /** Longer buffers and more connections a host: the network profile's extended limits (PrefsWriteLambda). */
    fun hasExtendedLimits(prefs: Preferences): Boolean = supportsExtendedConnections(prefs)

    /** The last playback's diagnostics, one JSON object (see LastPlaybackDiagnostics). */
    val lastPlaybackDiagnosticsKey = stringPreferencesKey("last_playback_diagnostics")

    /** A trailer plays behind the loading screen while a stream starts; off until turned on. */
    val showLoadingOverlay: Flow<Boolean> = store.read { it[showLoadingOverlayKey] ?: false }

    /** The preferred subtitle language code, normalized; null when none is chosen. */
    val subtitlePreferredLanguage: Flow<String?> = store.read { prefs -> prefs[preferredSubtitleLanguageKey]?.let(::normalizeLanguageCode) }

    /** Lower-case, trimmed, the region dropped: "EN-us" gives "en"; "forced" and "none" stay. */
    fun normalizeLanguageCode(code: String): String =
        code.trim().lowercase(Locale.ROOT).replace('_', '-').substringBefore('-')

    /** Every player setting of the active profile, re-read on each change (PlayerSettingsCollector). */
    @Suppress("UNCHECKED_CAST")
    val playerSettings: Flow<PlayerSettings> = PlayerSettingsMappedFlow(store.data, this, 1) as Flow<PlayerSettings>

    /** The same flow under the names the player and settings view models read. */
    val settings: Flow<PlayerSettings> get() = playerSettings
    val settingsFlow: Flow<PlayerSettings> get() = playerSettings
    val playerSettingsFlow: Flow<PlayerSettings> get() = playerSettings

    /** The settings flow as the playback settings view model reads it. */
    val appSettingsFlow: Flow<PlayerSettings> get() = playerSettings

    /**
     * Keeps [d] under lastPlaybackDiagnosticsKey as one JSON object, keyed as sync.AutoSyncHelper reads it back
     * (the write, app.sync.TaskContinuation task 4).
     */
    suspend fun saveLastPlaybackDiagnostics(d: LastPlaybackDiagnostics) {
        store.edit { prefs -> app.sync.TaskContinuation(4, null, this, d).run(prefs) }
    }

    /** The per-profile stores, under the name the PlayerSettingsFlowLambda reads them by. */
    val stores: PreferencesStore get() = storeProvider

    /**
     * The last playback's diagnostics of the active profile, EMPTY when none are kept or they don't parse:
     * PlayerSettingsFlowLambda kind 3 over each active profile's store (CombinedSettingsFlow case 2,
     * sync.AutoSyncHelper case 5).
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    val lastPlaybackDiagnostics: Flow<LastPlaybackDiagnostics> =
        profileManager.activeProfileId.transformLatest<Int, Any?> { PlayerSettingsFlowLambda(3, this@PlayerSettingsDataStore).invoke(this, it) } as Flow<LastPlaybackDiagnostics>

    /** The last playback's diagnostics, as the playback settings page shows the player's status. */
    val playerStatusFlow: Flow<LastPlaybackDiagnostics> get() = lastPlaybackDiagnostics

    /** The playback's diagnostics as it goes on, kept as saveLastPlaybackDiagnostics keeps them. */
    suspend fun updatePlaybackProgress(d: LastPlaybackDiagnostics) = saveLastPlaybackDiagnostics(d)

    /** A language code as normalizeLanguageCode gives it, "device" becoming the device's language. */
    fun resolveLanguageCode(code: String): String =
        normalizeLanguageCode(code).let { if (it == "device") deviceLanguage() else it }

    /**
     * The preferred subtitle language and whether it follows the device: unset or "device" gives the
     * device's language; "forced" with a real secondary language gives that language.
     */
    fun resolvePreferredSubtitleLanguage(preferred: String?, secondary: String?): Pair<String, Boolean> {
        val primary = preferred?.let(::normalizeLanguageCode)
        if (primary == null || primary == "device") return deviceLanguage() to true
        val second = secondary?.let(::normalizeLanguageCode)
        if (primary == "forced" && second != null && second != "forced" && second != "none") {
            return resolveLanguageCode(second) to (second == "device")
        }
        return primary to false
    }

    fun parseSeekMode(name: String?): SeekMode = SeekMode.entries.firstOrNull { it.name == name } ?: SeekMode.FAST

    fun parseNetworkProfile(name: String?): NetworkProfile =
        NetworkProfile.entries.firstOrNull { it.name == name } ?: NetworkProfile.BALANCED

    /** More than four connections a host only with the high-throughput or custom network profile. */
    fun supportsExtendedConnections(prefs: Preferences): Boolean =
        parseNetworkProfile(prefs[networkProfileKey]).let { it == NetworkProfile.HIGH_THROUGHPUT || it == NetworkProfile.CUSTOM }

    /** [value] within [min]..[max]; NaN gives [min]. */
    fun clampFloat(value: Float, min: Float, max: Float): Float = if (value.isNaN()) min else value.coerceIn(min, max)

    private fun deviceLanguage(): String = Locale.getDefault().language.ifEmpty { "en" }

    suspend fun setConversionMode(mode: ConversionMode) {
        // The writer for the mode (PreferencesUpdateLambda 3).
        app.async.AppHelpers.runInTransaction(dataStore, PreferencesUpdateLambda(3, this, mode, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
    }

    suspend fun setAutoplayMode(mode: AutoplayMode) {
        // The writer for the mode (PreferencesUpdateLambda 12).
        app.async.AppHelpers.runInTransaction(dataStore, PreferencesUpdateLambda(12, this, mode, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
    }

    /** The subtitle size (%), kept within 50..200 by the numbered writer (PrefsWriteLambda 21). */
    suspend fun setSubtitleScale(scale: Int) {
        store.edit(PrefsWriteLambda(this, scale, 21))
    }

    /** The subtitle brightness over HDR (%), kept within 0..100 (PrefsWriteLambda 17). */
    suspend fun setSubtitleHdrBrightness(brightness: Int) {
        store.edit(PrefsWriteLambda(this, brightness, 17))
    }

    /** The store's data store as SyncCoroutineAction names it. */
    fun dataStoreOf(): DataStore<Preferences> = dataStore

    /** setSubtitleBold and setSubtitleOutlineEnabled as FlagSyncSuspendLambda names them. */
    suspend fun setBold(bold: Boolean) = setSubtitleBold(bold)
    suspend fun setOutlineEnabled(enabled: Boolean) = setSubtitleOutlineEnabled(enabled)

    suspend fun setSubtitleBold(bold: Boolean) {
        ob.a_2.m(dataStore, SetBooleanSettingLambda(this, bold, null, 2))
    }

    suspend fun setSubtitleOutlineEnabled(enabled: Boolean) {
        ob.a_2.m(dataStore, SetBooleanSettingLambda(this, enabled, null, 3))
    }

    /** The subtitle text colour (ARGB), as the style panel's swatches and the settings screen set it. */
    suspend fun setTextColor(color: Int) {
        store.edit(PrefsWriteLambda(this, color, 16))
    }

    /** The subtitle background colour (ARGB). */
    suspend fun setBackgroundColor(color: Int) {
        store.edit(PrefsWriteLambda(this, color, 18))
    }

    /** setSubtitleOutlineColor, as app.settings.DurationSuspendLambda names it. */
    suspend fun setOutlineColor(color: Int) = setSubtitleOutlineColor(color)

    suspend fun setSubtitleOutlineColor(color: Int) {
        store.edit(PrefsWriteLambda(this, color, 19))
    }

    /** The subtitle offset from the bottom, kept within -20..50 (PrefsWriteLambda 23). */
    suspend fun setSubtitleVerticalOffset(offset: Int) {
        store.edit(PrefsWriteLambda(this, offset, 23))
    }

    /**
     * Writes the given buffer fields in one edit: [maxBufferMb] the target buffer (MB), [maxCacheMb]
     * the read pool (KB), [currentCacheLimitMb] the connections a host, [enabled] the pool switch.
     */
    suspend fun updateBufferSettings(
        maxBufferMb: Int? = null,
        maxCacheMb: Int? = null,
        currentCacheLimitMb: Int? = null,
        enabled: Boolean? = null,
    ) {
        store.edit { prefs ->
            maxBufferMb?.let { prefs[targetBufferSizeMbKey] = it }
            maxCacheMb?.let { prefs[readBufferSizeKey] = it }
            currentCacheLimitMb?.let { prefs[connectionsPerHostKey] = it }
            enabled?.let { prefs[cacheEnabledKey] = it }
        }
    }

    suspend fun setMaxBufferMb(mb: Int) = updateBufferSettings(maxBufferMb = mb)

    suspend fun setMaxCacheMb(kb: Int) = updateBufferSettings(maxCacheMb = kb)

    suspend fun setCurrentCacheLimitMb(connections: Int) = updateBufferSettings(currentCacheLimitMb = connections)

    suspend fun setBufferEnabled(enabled: Boolean) = updateBufferSettings(enabled = enabled)

    suspend fun setCacheEnabled(enabled: Boolean) = updateBufferSettings(enabled = enabled)

    /** The cache mode, and the pool switch with it: OFF turns it off, any other mode on. */
    suspend fun setCacheMode(mode: CacheMode) {
        // The writer for the mode (PreferencesUpdateLambda 4).
        app.async.AppHelpers.runInTransaction(dataStore, PreferencesUpdateLambda(4, this, mode, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
    }

    /** Keeps the buffer size as set, past what the device's memory allows. */
    suspend fun setBooleanSetting(enabled: Boolean) {
        // The writer of the override (PreferenceWriteLambda 0): turned off, it also cuts the buffer.
        store.edit(PreferenceWriteLambda(this, enabled, 0))
    }

    /** An upper bound on the target buffer (MB); 0 or less sets none. */
    suspend fun setCacheLimitMb(mb: Int) {
        store.edit { it[cacheLimitMbKey] = mb }
    }

    /** The target buffer cap (MB) while Dolby Vision 8.1 conversion runs; -1 sets none. */
    suspend fun setDv81BufferCapMb(mb: Int) {
        store.edit { it[dv81BufferCapMbKey] = mb }
    }

    /** Lowers the stored target buffer to the smaller of the set limits that are above 0. */
    suspend fun applyCacheLimit() {
        store.edit { prefs ->
            val cap = listOfNotNull(prefs[cacheLimitMbKey], prefs[dv81BufferCapMbKey]).filter { it > 0 }.minOrNull()
            val buffer = prefs[targetBufferSizeMbKey] ?: 50
            if (cap != null && buffer > cap) prefs[targetBufferSizeMbKey] = cap
        }
    }

    /** Forced subtitles (the settings' forced-subtitles switch goes through the view model's setBoolOption). */
    suspend fun setBoolOption(enabled: Boolean) {
        store.edit { it[useForcedSubtitlesKey] = enabled }
    }

    /** Plays the next episode when one ends. */
    suspend fun setAutoplayFlag(enabled: Boolean) {
        store.edit(PreferenceWriteLambda(this, enabled, 12))
    }

    /**
     * The subtitle language writers of the playback settings view model (no caller names their
     * setting; taken as the language pair and its filter beside the forced-subtitles switch).
     */
    suspend fun setStringOption(code: String?) {
        store.edit { if (code == null) it.remove(secondarySubtitleLanguageKey) else it[secondarySubtitleLanguageKey] = code }
    }

    suspend fun setStringSetting(code: String) {
        store.edit { it[preferredSubtitleLanguageKey] = code }
    }

    suspend fun setToggleSetting(enabled: Boolean) {
        ob.a_2.m(dataStore, SetBooleanSettingLambda(this, enabled, null, 9))
    }

    companion object {
        const val STORE_NAME = "player_settings"

        @JvmStatic
        fun dataStoreOf(settings: PlayerSettingsDataStore): DataStore<Preferences> = settings.dataStore

        /** dataStoreOf, under the names the settings writers call it. */
        @JvmStatic
        fun dataStore(settings: PlayerSettingsDataStore): DataStore<Preferences> = settings.dataStore
        @JvmStatic
        fun database(settings: PlayerSettingsDataStore): DataStore<Preferences> = settings.dataStore
        @JvmStatic
        fun getDispatcher(settings: PlayerSettingsDataStore): DataStore<Preferences> = settings.dataStore
        @JvmStatic
        fun getDataStore(settings: PlayerSettingsDataStore): DataStore<Preferences> = settings.dataStore
        /** dataStoreOf as app.player.PlayerSettingWriter names it. */
        @JvmStatic
        fun writeContext(settings: PlayerSettingsDataStore): DataStore<Preferences> = settings.dataStore

        /**
         * With P2P streams on (the torrent settings), the buffer keeps to the device's P2P
         * recommendation (DebugFlags.recommendedBufferCap) rather than the memory budget.
         */
        @JvmStatic
        suspend fun isP2pClampingNeeded(settings: PlayerSettingsDataStore, @Suppress("UNUSED_PARAMETER") prefs: Preferences): Boolean =
            TorrentSettings(settings.context).settings.first().p2pEnabled
    }
}
