package app.settings

import addonserver.LocalAddonServer
import androidx.hilt.navigation.compose.hiltViewModel
import app.catalog.AddonViewModel
import app.fetch.CatalogSuccess
import org.json.JSONObject
import app.profile.ProfileManager
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.PreferencesStore
import kotlinx.serialization.json.Json
import stream.badge.BadgePlacement
import stream.badge.BadgeGroup
import stream.badge.StreamBadgeFilter
import stream.badge.StreamBadgeRules
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.os.Process
import androidx.activity.compose.setContent
import androidx.compose.foundation.ClickableElement
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.UiNode
import app.theme.AppSpacing
import app.theme.FixedColors
import app.theme.ThemeColorPalette
import app.theme.ThemeColorSchemes
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.domain.model.CustomThemeColors
import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore
import com.sysalin.tv.data.remote.dto.trakt.TraktDeviceCodeResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.launcher.AppIconDefault
import com.sysalin.tv.launcher.AppIconEmerald
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.SettingsUiStyle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import testutil.waitFor as waitUntil

/** The settings pages, reached from MainActivity through the sidebar's settings entry. */
@RunWith(RobolectricTestRunner::class)
class SettingsRoutesTest {
    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @Test
    fun appearancePicksAThemeFontAndAmoledModeAndStoresThem() {
        openSettingsTab()
        click("Appearance")
        // Each theme shows as its card: its name in words, and a check on the selected one.
        waitUntil { "Theme" in ComposeScreen.texts() && "Rose Gold" in ComposeScreen.texts() }
        val keys = graph.settingsKeysProvider.get() as ThemeSettingsDataStore
        click("Jade")
        waitUntil { runBlocking { keys.theme.first() } == AppTheme.JADE }
        // The app takes the new theme at once: the selected mark is in the jade accent.
        waitUntil { selectedMarkColor("Jade") == Color(ThemeColorSchemes.jadeColors.secondary.value) }
        assertEquals(listOf("Jade"), themeCardsWithCheck())
        click("DM_SANS")
        waitUntil { runBlocking { keys.font.first() } == AppFont.DM_SANS }
        waitUntil { selectedMarkColor("DM_SANS") != null }
        // AMOLED surfaces are offered only once AMOLED mode is on.
        assertNull(ComposeScreen.findClickable("Appearance amoled surfaces mode"))
        click("Appearance amoled mode")
        waitUntil { runBlocking { keys.amoledMode.first() } && ComposeScreen.findClickable("Appearance amoled surfaces mode") != null }
        waitUntil { pageBackground() == Color(FixedColors.Background.toULong()) }
        // Headers indent in the zen style once it is stored.
        click("Settings style zen")
        waitUntil { runBlocking { keys.settingsUiStyle.first() } == SettingsUiStyle.ZEN }
        waitUntil { headerIndent("Theme") == AppSpacing.lg }
        // The page's state follows the stored style too (StateChangeCollector mode 4): the zen row is marked.
        waitUntil { selectedMarkColor("Settings style zen") != null }
        // Member themes are not offered to an account without the entitlement.
        assertTrue("Crimson" !in ComposeScreen.texts())
    }

    @Test
    fun aStoredMemberThemeFallsBackWithoutMembership() {
        openSettingsTab()
        val keys = graph.settingsKeysProvider.get() as ThemeSettingsDataStore
        runBlocking { keys.dataStore.edit { it[keys.themeKey] = AppTheme.CRIMSON.name } }
        click("Appearance")
        // Neither the page nor the app takes the crimson palette: white stands in.
        waitUntil { "Theme" in ComposeScreen.texts() && "White" in ComposeScreen.texts() }
        val white = ThemeColorPalette.forTheme(AppTheme.WHITE, CustomThemeColors.Default).secondary
        waitUntil { selectedMarkColor("White") == Color(white.value) }
        assertEquals(AppTheme.CRIMSON, runBlocking { keys.theme.first() })
    }

    @Test
    fun aMembersCustomThemeCardOpensTheEditorAndOtherCardsSelect() {
        val backend = backend.LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        try {
            // The backend stand-in grants the member themes only because this test sets its answer.
            backend.rpcAnswers["get_member_access"] = """{"tier":"supporter","entitlements":["app_themes"]}"""
            val (_, _, graph) = testutil.startWithBackend(backend.baseUrl, ThemeSettingsViewModel::class)
            testutil.openSettingsTab()
            runBlocking { assertTrue((graph.authManagerProvider.get() as app.auth.AuthManager).signIn("viewer@example.org", "secret").isSuccess) }
            click("Appearance")
            waitUntil { ComposeScreen.findClickable("Custom") != null }
            click("Crimson")
            waitUntil { runBlocking { (graph.settingsKeysProvider.get() as ThemeSettingsDataStore).theme.first() } == AppTheme.CRIMSON }
            click("Custom")
            // The editor (ThemeSectionLambda kind 2 around DialogContentLambda3 kind 0) offers gradients to SUPPORTER_PLUS only: a
            // supporter edits a solid colour.
            waitUntil { "Custom theme solid title" in ComposeScreen.texts() && "Custom theme save" in ComposeScreen.texts() }
            assertNull(ComposeScreen.findClickable("Custom theme mode gradient"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun appIconAskedForThenAppliedEnablesItsLauncherActivityAndEndsTheApp() {
        openSettingsTab()
        click("Appearance")
        click("EMERALD icon", wait = true)
        val pm = RuntimeEnvironment.getApplication().packageManager
        val app = RuntimeEnvironment.getApplication()
        // Nothing changes until the choice is confirmed.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(ComponentName(app, AppIconEmerald::class.java)))
        click("Apply the EMERALD icon and restart", wait = true)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ComponentName(app, AppIconEmerald::class.java)))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ComponentName(app, AppIconDefault::class.java)))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(AppIconOption.EMERALD, AppIconManager(app).currentIcon())
    }

    @Test
    fun tmdbFeatureSwitchesFollowTheMasterSwitch() {
        openSettingsTab()
        click("TMDB")
        waitUntil { "Tmdb enable title" in ComposeScreen.texts() }
        val tmdb = graph.service29.get() as TmdbSettingsDataStore
        // TMDB starts off, and with it every feature switch.
        assertTrue(disabled("Tmdb artwork title"))
        click("Tmdb enable title")
        waitUntil { runBlocking { tmdb.settings.first().enabled } }
        waitUntil { !disabled("Tmdb artwork title") }
        click("Tmdb artwork title")
        waitUntil { !runBlocking { tmdb.settings.first().useArtwork } }
    }

    @Test
    fun tmdbLanguageRowStoresThePickedLanguage() {
        openSettingsTab()
        click("TMDB")
        // No language stored reads as English.
        click("TMDB language", wait = true)
        click("French", wait = true)
        val tmdb = graph.service29.get() as TmdbSettingsDataStore
        waitUntil { runBlocking { tmdb.settings.first().language } == "fr" && ComposeScreen.findClickable("German") == null }
        waitUntil { "French" in ComposeScreen.findClickable("TMDB language")!!.texts() }
    }

    @Test
    fun settingsTabSwitchesTheExperienceModeAndBack() {
        openSettingsTab()
        val experience = com.sysalin.tv.data.local.ProfileSettingsFlows(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        // The button offers the mode not in use.
        click("Experience mode switch to advanced", wait = true)
        waitUntil { runBlocking { experience.modeFlow.first() } == "ADVANCED" }
        click("Experience mode switch to essential", wait = true)
        waitUntil { runBlocking { experience.modeFlow.first() } == "ESSENTIAL" }
    }

    @Test
    fun ratingsSectionSwitchesASourceAndMovesItUpOnceRatingsAreOnAndAnimeSkipOpens() {
        openSettingsTab()
        click("Privavia title")
        waitUntil { "Rotten Tomatoes" in ComposeScreen.texts() }
        val store = graph.service38.get() as PrivaViaSettingsDataStore
        // While ratings are off, sources can be neither switched nor moved.
        assertNull(ComposeScreen.findClickable("Rotten Tomatoes"))
        assertNull(ComposeScreen.findClickable("Move TMDB up"))
        click("Privavia enable title")
        waitUntil { runBlocking { store.settings.first() }.enabled }
        click("Rotten Tomatoes", wait = true)
        waitUntil { !runBlocking { store.settings.first() }.showTomatoes }
        assertTrue(runBlocking { store.settings.first() }.showLetterboxd)
        // Each move row ends in its arrow.
        assertTrue("▲" in ComposeScreen.findClickable("Move TMDB up")!!.texts())
        click("Move TMDB up", wait = true)
        waitUntil { runBlocking { store.settings.first() }.ratingOrder.take(2) == listOf("tmdb", "imdb") }
        // The first source has no move up.
        waitUntil { ComposeScreen.findClickable("Move TMDB up") == null }
        // The AnimeSkip section opens the same way, over its own view model.
        click("Anime-Skip")
        val animeSkip = com.sysalin.tv.data.local.AnimeSkipSettingsStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        val skipOn = runBlocking { animeSkip.getAnimeSkipEnabled().first() }
        click("Animeskip enable title", wait = true)
        waitUntil { runBlocking { animeSkip.getAnimeSkipEnabled().first() } != skipOn }
    }

    @Test
    fun settingsTabsIntegrationHubListsItsProvidersAndTogglesTheirSections() {
        openSettingsTab()
        // The first commit's integration hub (IntegrationSettingsItems): a row a provider, in the hub's order.
        val hub = listOf("Bellebex title", "TMDB", "Privavia title", "Anime-Skip")
        waitUntil { ComposeScreen.texts().containsAll(hub) }
        assertEquals(hub, ComposeScreen.texts().filter { it in hub })
        assertTrue("Settings animeskip subtitle" in ComposeScreen.findClickable("Anime-Skip")!!.texts())
        // A section without a route opens below the hub, and a second press closes it.
        click("Anime-Skip")
        waitUntil { "Animeskip enable title" in ComposeScreen.texts() }
        click("Anime-Skip")
        waitUntil { "Animeskip enable title" !in ComposeScreen.texts() }
    }

    @Test
    fun animeSkipClientIdDialogsClearDropsTheStoredKeyAndCloses() {
        openSettingsTab()
        val animeSkip = com.sysalin.tv.data.local.AnimeSkipSettingsStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        runBlocking { animeSkip.setAnimeSkipApiKey("client-1") }
        click("Anime-Skip")
        click("Animeskip client id title", wait = true)
        click("Action clear", wait = true)
        waitUntil { runBlocking { animeSkip.getAnimeSkipApiKey().first() } == "" }
        waitUntil { ComposeScreen.findClickable("Action clear") == null }
    }

    @Test
    fun privaViaKeyDialogsClearDropsTheStoredKeyAndCloses() {
        openSettingsTab()
        val store = graph.service38.get() as PrivaViaSettingsDataStore
        runBlocking { store.setApiKey("key-1") }
        click("Privavia title")
        click("Check and save the API key", wait = true)
        // The empty field shows the first commit's placeholder (app.player.ComposeContentLambda2 kind 8).
        waitUntil { "Privavia dialog placeholder" in ComposeScreen.texts() }
        click("Action clear", wait = true)
        waitUntil { runBlocking { store.settings.first() }.apiKey == "" }
        waitUntil { ComposeScreen.findClickable("Action clear") == null }
    }

    @Test
    fun keyDialogsSaveThroughTheFirstCommitsChecksABlankKeyDroppingTheStoredOne() {
        openSettingsTab()
        val store = graph.service38.get() as PrivaViaSettingsDataStore
        runBlocking { store.setApiKey("key-1") }
        click("Privavia title")
        click("Check and save the API key", wait = true)
        click("Action save", wait = true)
        waitUntil { runBlocking { store.settings.first() }.apiKey == "" && ComposeScreen.findClickable("Action save") == null }
        val animeSkip = com.sysalin.tv.data.local.AnimeSkipSettingsStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        runBlocking { animeSkip.setAnimeSkipApiKey("client-1") }
        click("Anime-Skip")
        click("Animeskip client id title", wait = true)
        waitUntil { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(ComposeScreen.enterText(" "))
        // A blank id shows the placeholder (ComposeContentLambda2 kind 5).
        waitUntil { "Animeskip dialog placeholder" in ComposeScreen.texts() }
        click("Action save", wait = true)
        waitUntil { runBlocking { animeSkip.getAnimeSkipApiKey().first() }.isNullOrEmpty() && ComposeScreen.findClickable("Action save") == null }
    }

    @Test
    fun playbackPagesAutoplayRegexKeepsOnlyAPatternThatCompiles() {
        openSettingsTab()
        click("Playback")
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        fun regex() = runBlocking { store.appSettingsFlow.first() }.autoplayRegex
        click("Autoplay regex", wait = true)
        waitUntil { ComposeScreen.textFields().isNotEmpty() }
        // The empty field shows the placeholder (ComposeContentLambda2 kind 11), and it goes once there is text.
        assertTrue("4K|2160p|Remux" in ComposeScreen.texts())
        assertTrue(ComposeScreen.enterText("(1080p"))
        waitUntil { "4K|2160p|Remux" !in ComposeScreen.texts() }
        click("Action save", wait = true)
        waitUntil { "Not a valid regular expression" in ComposeScreen.texts() }
        assertEquals("", regex())
        // Clear empties the field and drops the error.
        click("Action clear", wait = true)
        waitUntil { "Not a valid regular expression" !in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("1080p|2160p"))
        click("Action save", wait = true)
        waitUntil { regex() == "1080p|2160p" && ComposeScreen.findClickable("Action save") == null }
        assertTrue("1080p|2160p" in ComposeScreen.texts())
    }

    @Test
    fun advancedSectionStoresItsSwitchesAndReadsThemBackUnderTheLastPlaybacksOutcome() {
        openSettingsTab()
        val player = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        runBlocking {
            player.saveLastPlaybackDiagnostics(
                playback.LastPlaybackDiagnostics(firstFrameMs = 850, videoHdrType = "HDR10", rebufferCount = 2, rebufferTotalMs = 1200, result = "Played"),
            )
        }
        click("Settings advanced")
        waitUntil { "Advanced player stats hud" in ComposeScreen.texts() && "Advanced sysalin focus scroll" in ComposeScreen.texts() }
        // The outcome rows: the intended HDR format, the first frame's time, the rebuffers with their total.
        waitUntil { listOf("HDR10", "850 ms", "2 (1200 ms)", "Played").all { it in ComposeScreen.texts() } }
        val local = graph.service37.get() as com.sysalin.tv.data.local.LocalSettingsStore
        val layout = graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
        fun hud() = runBlocking { local.statsHudEnabled.first() }
        fun fastNavigation() = runBlocking { LayoutPreferenceDataStore.dataStoreOf(layout).data.first()[layout.fastHorizontalNavigationEnabledKey] }
        click("Advanced player stats hud")
        // The switch shows the stored value as the page reads it back.
        waitUntil { hud() && switchedOn("Advanced player stats hud") }
        click("Advanced player stats hud")
        waitUntil { !hud() }
        click("Advanced fast horizontal navigation")
        waitUntil { fastNavigation() == true }
        click("Advanced playback issue reports")
        waitUntil { runBlocking { player.dataStore.data.first()[player.toggle20Key] } == true && switchedOn("Advanced playback issue reports") }
    }

    @Test
    fun theSentryRowExplainsCrashReportsAndItsSecondButtonTurnsThemOff() {
        openSettingsTab()
        val sentry = graph.service119.get() as com.sysalin.tv.data.local.SentrySettingsDataStore
        fun stored() = runBlocking { sentry.entries.first() }
        runBlocking { sentry.dataStore.edit { it[sentry.enabledKey] = true } }
        click("Settings advanced")
        waitUntil { switchedOn("Advanced sentry reports") }
        click("Advanced sentry reports")
        waitUntil { "Sentry help title" in ComposeScreen.texts() && "Sentry not sent title" in ComposeScreen.texts() }
        click("Sentry action disable send app data")
        waitUntil { !stored() && "Sentry help title" !in ComposeScreen.texts() }
    }

    @Test
    fun ambientSectionSwitchesTheScreensaverOnAndStoresItsIdleTime() {
        openSettingsTab()
        click("Ambient mode title")
        waitUntil { "Ambient mode timeout minutes: 5" in ComposeScreen.texts() }
        val store = com.sysalin.tv.data.local.AmbientSettingsRepository(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        fun settings() = runBlocking { store.settingsFlow.first() } as com.sysalin.tv.domain.model.AmbientModeSettings
        // On until stored otherwise; the section's own switch is the last control showing its title.
        assertTrue(settings().enabled)
        click("Ambient mode title")
        waitUntil { !settings().enabled }
        click("Ambient mode timeout")
        click("Ambient mode timeout minutes: 15", wait = true)
        waitUntil { settings().timeoutMinutes == 15 && "Ambient mode timeout minutes: 5" !in ComposeScreen.texts() }
    }

    @Test
    fun playbackPageStoresItsModesAndKeepsTheBufferWithinTheDevicesMemory() {
        openSettingsTab()
        click("Playback")
        waitUntil { "Autoplay mode" in ComposeScreen.texts() && "MANUAL" in ComposeScreen.texts() }
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        fun settings() = runBlocking { store.appSettingsFlow.first() }
        click("Autoplay mode")
        waitUntil { settings().autoplayMode == com.sysalin.tv.data.local.AutoplayMode.FIRST_STREAM }
        click("Dolby Vision mode")
        waitUntil { settings().dolbyVisionMode == com.sysalin.tv.data.local.DolbyVisionMode.NATIVE_DV7 }
        click("Play the next episode")
        click("Sub use forced subtitles")
        waitUntil { !settings().autoPlayNextEpisode && !settings().subtitleStyle.useForcedSubtitles }
        click("Read pool")
        waitUntil { settings().cacheEnabled }
        click("Buffer size (MB): more", wait = true)
        waitUntil { settings().bufferSettings.targetBufferSizeMb == 60 && "60" in ComposeScreen.texts() }
        // A buffer past the device's budget (a quarter of the heap, 1 MB left to each connection) is cut down to it.
        val viewModel = PlayerSettingsViewModel(
            store, graph.service37.get() as com.sysalin.tv.data.local.LocalSettingsStore,
            graph.service36.get() as com.sysalin.tv.data.local.TrailerSettingsDataStore, graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository,
            graph.service32.get() as com.sysalin.tv.core.plugin.PluginManager, graph.service58.get() as com.sysalin.tv.core.torrent.TorrentSettings,
            graph.service59.get() as com.sysalin.tv.core.torrent.TorrentService,
        )
        runBlocking { viewModel.adjustCacheLimit(1_000_000) }
        val budget = (Runtime.getRuntime().maxMemory() / (4L * 1024 * 1024)).toInt()
        assertEquals(budget - settings().currentCacheLimitMb, settings().bufferSettings.targetBufferSizeMb)
    }

    @Test
    fun playbackPagesPlayerEngineRowStoresTheEngineThePlayerReads() {
        openSettingsTab()
        click("Playback")
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        // ExoPlayer until another is stored; the row moves on to the next engine (PreferencesUpdateLambda 5).
        waitUntil { "EXOPLAYER" in ComposeScreen.findClickable("Player engine")?.texts().orEmpty() }
        click("Player engine")
        waitUntil { runBlocking { store.appSettingsFlow.first() }.internalPlayerEngine == com.sysalin.tv.data.local.PlayerEngine.MVP_PLAYER }
        waitUntil { "MVP_PLAYER" in ComposeScreen.findClickable("Player engine")!!.texts() }
    }

    @Test
    fun playbackPageSubtitlesAndAudioCardStoresTheLanguagesAndTheDecoderPriority() {
        openSettingsTab()
        click("Playback")
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        fun settings() = runBlocking { store.appSettingsFlow.first() }
        fun row(title: String) = ComposeScreen.findClickable(title)?.texts().orEmpty()
        // Nothing stored: the audio follows the device's language.
        waitUntil { "Device language" in row("Essential audio language") }
        click("Essential audio language")
        click("French", wait = true)
        waitUntil { settings().preferredAudioLanguage == "fr" && "French" in row("Essential audio language") }
        click("Essential subtitle language")
        click("German", wait = true)
        waitUntil { settings().subtitleStyle.preferredLanguage == "de" && "German" in row("Essential subtitle language") }
        click("Audio decoder priority")
        click("App decoders first", wait = true)
        waitUntil { settings().decoderPriority == 2 && "App decoders first" in row("Audio decoder priority") }
    }

    @Test
    fun playbackPageSwitchesAndNumbersStoreThePlayerSettings() {
        openSettingsTab()
        click("Playback")
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        fun settings() = runBlocking { store.appSettingsFlow.first() }
        click("Tunneled playback", wait = true)
        waitUntil { settings().tunnelingEnabled }
        // The pause overlay and the stream chapters start on: their rows turn them off.
        click("Pause overlay")
        click("Stream chapters")
        waitUntil { !settings().pauseOverlayEnabled && !settings().exoChaptersEnabled }
        // Each press flips the value the page shows now.
        click("Tunneled playback")
        waitUntil { !settings().tunnelingEnabled }
        // The stream filters: HDR through PresetSelectAction's fallback (SyncToggleLambda 0), Dolby Vision through the
        // dispatcher's (kind 1); each row also flips the value the page shows now.
        click("Leave out HDR streams")
        click("Leave out Dolby Vision streams")
        click("Prefer HEVC streams")
        waitUntil { settings().excludeHdr && settings().excludeDolbyVision && settings().preferHevc }
        click("Leave out HDR streams")
        waitUntil { !settings().excludeHdr && settings().excludeDolbyVision }
        // The ASS override goes through the writer's fallback index (it also resets its int key).
        click("Override ASS subtitle styles")
        waitUntil { settings().assOverrideEnabled }
        // The subtitle switches store through FlagSyncSuspendLambda (OpenPlayerLambda 3: strip SDH).
        click("Strip hearing-impaired notes")
        waitUntil { settings().subtitleStyle.stripSdh }
        // Skip intro starts on; its row turns it off (PreferenceWriteLambda 17's key).
        click("Skip intro")
        waitUntil { !settings().skipIntroEnabled }
        // The numbers step from the shown value: the countdown from 3 to 2.
        click("Next episode countdown (s): less")
        waitUntil { settings().nextEpisodeCountdownSeconds == 2 && "2" in ComposeScreen.texts() }
        // The next-episode threshold steps by halves: 2 minutes before the end become 2.5.
        click("Next episode offered (min before the end): more")
        waitUntil { settings().nextEpisodeThresholdMinutes == 2.5f && "2.5" in ComposeScreen.texts() }
        click("Watched threshold (%): less")
        waitUntil { settings().watchedThresholdPercent == 95 }
    }

    @Test
    fun playbackPageStepsTheBufferDurationsAndKeepsTheMaximumAtLeastTheMinimum() {
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        runBlocking { store.dataStore.edit { it[store.minBufferMsKey] = 20_000; it[store.maxBufferMsKey] = 20_000 } }
        fun buffers() = runBlocking { store.appSettingsFlow.first() }.bufferSettings
        openSettingsTab()
        click("Playback")
        waitUntil { "20" in ComposeScreen.findClickable("Maximum buffer (s): more")?.texts().orEmpty() }
        // The maximum steps down no further than the minimum (TimedSuspendAction 0).
        click("Maximum buffer (s): less")
        click("Back buffer (s): more")
        waitUntil { buffers().backBufferDurationMs == 1_000 }
        assertEquals(20_000, buffers().maxBufferMs)
        click("Maximum buffer (s): more")
        waitUntil { buffers().maxBufferMs == 21_000 }
        click("Minimum buffer (s): more")
        click("Buffer before playback starts (s): more")
        click("Buffer after a rebuffer (s): less")
        waitUntil { buffers().minBufferMs == 21_000 && buffers().bufferForPlaybackMs == 6_000 && buffers().bufferForPlaybackAfterRebufferMs == 2_000 }
        waitUntil { "21" in ComposeScreen.findClickable("Minimum buffer (s): more")!!.texts() }
    }

    @Test
    fun playbackPageTurnsP2pStreamsOnThroughTheConsentSetsTheTorrentOptionsAndTurnsThemOff() {
        val torrent = graph.service58.get() as com.sysalin.tv.core.torrent.TorrentSettings
        runBlocking { torrent.setP2pEnabled(false) }
        fun enabled() = runBlocking { torrent.settings.first() }.p2pEnabled
        openSettingsTab()
        click("Playback")
        click("P2P streams", wait = true)
        waitUntil { "P2p consent title" in ComposeScreen.texts() }
        assertTrue(!enabled())
        click("P2p consent enable")
        waitUntil { enabled() && "P2p consent title" !in ComposeScreen.texts() }
        // On, the torrent settings show: the stats switch, the disk cache and the engine profile each store the next value.
        fun data() = runBlocking { torrent.settings.first() }
        val before = data()
        click("Hide torrent stats", wait = true)
        click("Torrent disk cache")
        click("Torrent profile")
        waitUntil { data().hideTorrentStats == !before.hideTorrentStats && data().cacheSize != before.cacheSize && data().profile != before.profile }
        // The page reads the stored switch back (its switch shows no text to wait on), then, on, turns P2P off at once.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        click("P2P streams")
        waitUntil { !enabled() }
        assertTrue("P2p consent title" !in ComposeScreen.texts())
    }

    @Test
    fun playbackPageKeepsAutoplayToTheChosenStreamAddons() {
        val server = LocalAddonServer(
            JSONObject("""{"manifest": {"id": "org.streams", "name": "Streams", "version": "1.0.0", "resources": ["stream"]}}"""),
            "localhost",
        ).apply { start() }
        try {
            val addons = hiltViewModel<AddonViewModel>(openSettingsTab()).addonRepository
            runBlocking { addons.cacheAddons(listOf((addons.fetchAddon(server.baseUrl + "/manifest.json") as CatalogSuccess).data), true) }
            click("Playback")
            val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
            fun settings() = runBlocking { store.appSettingsFlow.first() }
            // All sources offer no choice; keeping to chosen addons lists the enabled stream addons.
            click("Autoplay sources", wait = true)
            waitUntil { settings().autoplaySourceMode == com.sysalin.tv.data.local.AutoSelectSourceScope.SELECTED_ADDONS }
            click("Streams", wait = true)
            waitUntil { settings().regexAddons == setOf("Streams") }
            click("Streams")
            waitUntil { settings().regexAddons.isEmpty() }
        } finally {
            server.stop()
        }
    }

    @Test
    fun playbackPageOffersEachEnabledPluginOnceInNameOrder() {
        val activity = openSettingsTab()
        // Profile 7's plugins: two repositories' scrapers named alike, one scraper off.
        val scraper = { id: String, name: String, on: Boolean -> """{"id":"$id","name":"$name","repositoryId":"r$id","filename":"$id.js","enabled":$on}""" }
        activity.getSharedPreferences("plugins_profile_7", 0).edit()
            .putString("scrapers", "[${scraper("z1", "Zeta", true)},${scraper("a", "Alpha", true)},${scraper("z2", "Zeta", true)},${scraper("o", "Off", false)}]").commit()
        hiltViewModel<app.dialogs.PluginViewModel>(activity).pluginManager.setProfileId(7)
        click("Playback")
        // The sources setting's third choice keeps to chosen plugins.
        click("Autoplay sources", wait = true)
        waitUntil { "SELECTED_ADDONS" in ComposeScreen.texts() }
        click("Autoplay sources")
        waitUntil { ComposeScreen.findClickable("Alpha") != null }
        val texts = ComposeScreen.texts()
        assertEquals(listOf("Alpha", "Zeta"), texts.filter { it in setOf("Alpha", "Zeta", "Off") })
    }

    @Test
    fun playbackPageBufferOverrideKeepsTheBufferAndTurnedOffCutsItToTheDevicesMemory() {
        openSettingsTab()
        click("Playback")
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        fun settings() = runBlocking { store.appSettingsFlow.first() }
        val row = "Keep the buffer size past the device's memory"
        fun overrideABufferThenTurnItOff(): Int {
            click(row, wait = true)
            waitUntil { settings().bypassCache }
            runBlocking { store.setMaxBufferMb(100_000) }
            // The page shows the buffer kept past the memory, and the override on.
            waitUntil { "100000" in ComposeScreen.texts() }
            click(row)
            waitUntil { !settings().bypassCache && "100000" !in ComposeScreen.texts() }
            return settings().bufferSettings.targetBufferSizeMb
        }
        // Off again, the buffer is cut to the device's budget (a quarter of the heap) in 25 MB steps;
        // with P2P streams on, to half of it, the rest left to the torrent engine.
        val budget = (Runtime.getRuntime().maxMemory() / (4L * 1024 * 1024)).toInt()
        assertEquals((budget / 25 * 25).coerceIn(25, 4096), overrideABufferThenTurnItOff())
        runBlocking { (graph.service58.get() as com.sysalin.tv.core.torrent.TorrentSettings).setP2pEnabled(true) }
        assertEquals((budget / 2 / 25 * 25).coerceIn(25, 4096), overrideABufferThenTurnItOff())
    }

    @Test
    fun traktShowsTheSignedInAccountAndSignsItOut() {
        openSettingsTab()
        val auth = graph.service142.get() as AuthDataStore
        runBlocking {
            auth.saveToken(TraktTokenResponseDto("access", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
            auth.dataStore.edit { it[auth.usernameKey] = "sam" }
        }
        click("Trakt")
        // The tracking accounts card: Trakt's account beside Ixrivo's and PrivaVia's.
        waitUntil { "Trakt connected as: sam" in ComposeScreen.texts() && "Privavia status disconnected" in ComposeScreen.texts() }
        // Signing out asks first: cancel keeps the account, the dialog's disconnect signs it out.
        click("Trakt disconnect")
        click("Action cancel", wait = true)
        waitUntil { ComposeScreen.findClickable("Action cancel") == null }
        assertTrue(runBlocking { auth.state.first() }.hasTokens)
        click("Trakt disconnect")
        waitUntil { ComposeScreen.texts().count { it == "Trakt disconnect" } == 3 }
        click("Trakt disconnect")
        waitUntil { "Trakt status disconnected" in ComposeScreen.texts() }
        assertTrue(!runBlocking { auth.state.first() }.hasTokens)
        // The profile's Trakt settings: comments off, and "more like this" moves on from TMDB.
        val settings = graph.service22.get() as TraktSettingsDataStore
        click("Show Trakt comments")
        waitUntil { "Trakt comments now hidden" in ComposeScreen.texts() }
        assertTrue(!runBlocking { settings.showMetaComments.first() })
        click("Trakt more like this source title")
        waitUntil { runBlocking { settings.moreLikeThisSource.first() } == MoreLikeThisSource.IXRIVO }
    }

    @Test
    fun traktConnectsByDeviceCodeAndStoresTheTokensOnceApproved() {
        // The Trakt stand-in: a device code, "not yet approved" at the first poll, then the tokens.
        val polls = java.util.concurrent.atomic.AtomicInteger()
        val trakt = okhttp3.mockwebserver.MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = when {
                    request.path!!.endsWith("/oauth/device/code") -> okhttp3.mockwebserver.MockResponse().setBody(
                        """{"device_code": "device", "user_code": "AB12CD", "verification_url": "https://trakt.tv/activate", "expires_in": 600, "interval": 1}""")
                    request.path!!.endsWith("/oauth/device/token") && polls.incrementAndGet() == 1 -> okhttp3.mockwebserver.MockResponse().setResponseCode(400)
                    request.path!!.endsWith("/oauth/device/token") -> okhttp3.mockwebserver.MockResponse().setBody(
                        """{"access_token": "access", "token_type": "bearer", "expires_in": 7776000, "refresh_token": "refresh", "created_at": ${System.currentTimeMillis() / 1000}}""")
                    else -> okhttp3.mockwebserver.MockResponse().setBody("{}")
                }
            }
            start()
        }
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("trakt", android.content.Context.MODE_PRIVATE).edit()
                .putString("api_base_url", trakt.url("/").toString()).commit()
            openSettingsTab()
            click("Trakt")
            click("Connect Trakt", wait = true)
            // The code and where to enter it show while the device polls.
            waitUntil { "Enter AB12CD at https://trakt.tv/activate" in ComposeScreen.texts() }
            val auth = graph.service142.get() as AuthDataStore
            // Polled at the code's interval (1 s), until the second poll brings the tokens.
            testutil.waitForTimed { runBlocking { auth.state.first() }.hasTokens }
            assertEquals(2, polls.get())
            waitUntil { "Trakt disconnect" in ComposeScreen.texts() }
        } finally {
            trakt.shutdown()
        }
    }

    @Test
    fun traktPageShowsTheSignedInAccountsWatchStatsAsTraktCountsThem() {
        val trakt = okhttp3.mockwebserver.MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                    if (request.path!!.endsWith("/stats")) okhttp3.mockwebserver.MockResponse().setBody(
                        """{"movies": {"watched": 3, "minutes": 360}, "shows": {"watched": 2}, "episodes": {"watched": 10, "minutes": 420}}""",
                    ) else okhttp3.mockwebserver.MockResponse().setBody("{}")
            }
            start()
        }
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("trakt", android.content.Context.MODE_PRIVATE).edit()
                .putString("api_base_url", trakt.url("/").toString()).commit()
            openSettingsTab()
            runBlocking {
                (graph.service142.get() as AuthDataStore).saveToken(
                    TraktTokenResponseDto("access", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
            }
            click("Trakt")
            // The stats come from the first commit's ToggleTraktCommentsVisibility 0: 780 minutes make 13 hours.
            waitUntil { "3 movies, 2 shows, 10 episodes, 13 hours watched" in ComposeScreen.texts() }
        } finally {
            trakt.shutdown()
        }
    }

    @Test
    fun traktTrackingSourcesCardOffersTraktOnceSignedInAndStoresIt() {
        openSettingsTab()
        click("Trakt")
        // The first commit's tracking sources card: both sources this device's own, named as such.
        val own = "Trakt library source sysalin"
        waitUntil { "Tracking sources title" in ComposeScreen.texts() && ComposeScreen.texts().count { it == own } == 2 }
        val auth = graph.service142.get() as AuthDataStore
        runBlocking { auth.saveToken(TraktTokenResponseDto("access", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000)) }
        waitUntil { "Trakt disconnect" in ComposeScreen.texts() }
        val settings = graph.service22.get() as TraktSettingsDataStore
        click("Trakt library source title")
        waitUntil { runBlocking { settings.settingsState.first() }.librarySourceMode == com.sysalin.tv.domain.model.LibrarySourceMode.TRAKT }
        waitUntil { ComposeScreen.texts().count { it == own } == 1 }
        // "More like this" shows TMDB's name, and goes while Trakt is switched off and Ixrivo not connected.
        assertTrue("Trakt more like this source tmdb" in ComposeScreen.texts())
        runBlocking { settings.dataStore.edit { it[settings.enabledKey] = false } }
        waitUntil { "Trakt more like this source title" !in ComposeScreen.texts() }
    }

    @Test
    fun integrationsHandOnTheSignedInTrackersOnlyWhileThisProfilesPrivaViaAccountIsCurrent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = graph.service22.get() as TraktSettingsDataStore
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        val traktLibrary = com.sysalin.tv.domain.model.LibrarySourceMode.TRAKT
        runBlocking { settings.profileDataStore(profileId).edit { it[settings.librarySourceModeKey] = traktLibrary.name } }
        val integrations = hiltViewModel<IntegrationsViewModel>(activity)
        waitUntil { integrations.uiState.value.let { it.isReady && it.librarySourceMode == traktLibrary } }
        // Trakt is signed out, but with no PrivaVia account of this profile nothing is handed on.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(traktLibrary, runBlocking { settings.getLibrarySourceMode(profileId) })
        val privaVia = graph.service15.get() as app.privavia.PrivaViaAccountRepository
        privaVia.save(app.privavia.AccountScope(profileId, "default"),
            app.privavia.PrivaViaStoredAuth(app.privavia.PrivaViaTokens("access", "refresh", System.currentTimeMillis() + 3_600_000)))
        // Now the signed-in trackers (PrivaVia alone) are handed on: Trakt's library falls back to this device's.
        waitUntil { runBlocking { settings.getLibrarySourceMode(profileId) } == com.sysalin.tv.domain.model.LibrarySourceMode.LOCAL }
        assertEquals(setOf(app.tracking.SyncProvider.PRIVAVIA), integrations.uiState.value.connectedProviderIds)
    }

    @Test
    fun anExpiredTraktCodeIsDroppedWithoutPolling() {
        openSettingsTab()
        val auth = graph.service142.get() as AuthDataStore
        // A code asked for ten minutes ago that lived five.
        runBlocking { auth.saveDeviceCode(TraktDeviceCodeResponseDto("device", "AB12CD", "https://trakt.tv/activate", 300, 5), System.currentTimeMillis() - 600_000) }
        click("Trakt")
        waitUntil { "The Trakt code expired" in ComposeScreen.texts() && "Trakt status disconnected" in ComposeScreen.texts() }
        assertNull(runBlocking { auth.state.first() }.deviceCode)
    }

    @Test
    fun cancellingAWaitingTraktCodeDropsItWithoutAStatusMessage() {
        val activity = openSettingsTab()
        val auth = graph.service142.get() as AuthDataStore
        // A fresh code, polled only every ten minutes.
        runBlocking { auth.saveDeviceCode(TraktDeviceCodeResponseDto("device", "AB12CD", "https://trakt.tv/activate", 900, 600), System.currentTimeMillis()) }
        click("Trakt")
        val trakt = hiltViewModel<ActionHandler>(activity)
        // A device-code request still under way is stopped first (the first commit's CaseDispatchAction case 8).
        val request = trakt.viewModelScope.launch { kotlinx.coroutines.awaitCancellation() }
        trakt.authJob = request
        click("Cancel sign-in", wait = true)
        waitUntil { runBlocking { auth.state.first() }.deviceCode == null && trakt.uiState.value.let { it.mode == TraktConnectionStatus.DISCONNECTED && !it.isLoading } }
        assertTrue(request.isCancelled)
        assertNull(trakt.authJob)
        // Cancelling shows no "disconnected" status of its own, as signing out does: only the row says so.
        assertNull(trakt.uiState.value.statusMessage)
        waitUntil { ComposeScreen.findClickable("Cancel sign-in") == null && "Trakt status disconnected" in ComposeScreen.texts() }
        assertEquals(1, ComposeScreen.texts().count { it == "Trakt status disconnected" })
    }

    @Test
    fun layoutPagePicksTheHomeLayoutAndStoresItsSwitchesAndNumbers() {
        openSettingsTab()
        // An imported badge source with one filter, as the phone setup stores it.
        val badges = StreamBadgeSettingsDataStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        val hdr = BadgeGroup("http://phone.local/badges", listOf(StreamBadgeFilter(id = "hdr", name = "HDR badge")), isDefault = true)
        runBlocking { badges.dataStore.edit { it[badges.rulesKey] = Json.encodeToString(StreamBadgeRules.serializer(), StreamBadgeRules(listOf(hdr))) } }
        click("Layout")
        waitUntil { "Layout grid" in ComposeScreen.texts() }
        val layout = graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
        click("Layout grid")
        waitUntil { runBlocking { layout.selectedLayout.first() } == HomeLayout.GRID }
        // Each layout is the first commit's card (HomeLayoutCard): the chosen one shows the check beside its name.
        waitUntil { layoutCardsWithCheck() == listOf("Layout grid") }
        click("Hero section")
        waitUntil { !runBlocking { layout.heroSectionEnabled.first() } }
        // A switch stores the flip of its own flag: episode thumbnails go on though the trailer button is on.
        click("Episode thumbnails", wait = true)
        waitUntil { runBlocking { badges.useEpisodeThumbnailsInCw.first() } }
        // Hiding unreleased titles (SettingsDispatchAction, stored by SettingToggleLambda 17) goes on, then off again, in the layout store (SettingsFieldMapper 1).
        click("Hide unreleased titles", wait = true)
        waitUntil { runBlocking { layout.hideUnreleasedContent.first() } }
        shadowOf(Looper.getMainLooper()).idle()
        click("Hide unreleased titles")
        waitUntil { !runBlocking { layout.hideUnreleasedContent.first() } }
        // Discover's place is picked in its dialog (SelectionCallback 5 hands it to CallbackAdapter2 20): the sidebar.
        click("Discover location")
        click("IN_SIDEBAR", wait = true)
        waitUntil { runBlocking { layout.discoverLocation.first() } == DiscoverLocation.IN_SIDEBAR }
        val depthOn = runBlocking { layout.cardDepthStyle.first() }.enabled
        click("Card depth")
        waitUntil { runBlocking { layout.cardDepthStyle.first() }.enabled != depthOn }
        if (depthOn) {
            click("Card depth")
            waitUntil { runBlocking { layout.cardDepthStyle.first() }.enabled }
        }
        // A surface's switch stores the flip of the shown one.
        val postersOn = runBlocking { layout.cardDepthStyle.first() }.isSurfaceEnabled(com.sysalin.tv.domain.model.CardDepthSurface.POSTERS)
        click("Card depth on POSTERS", wait = true)
        waitUntil { runBlocking { layout.cardDepthStyle.first() }.isSurfaceEnabled(com.sysalin.tv.domain.model.CardDepthSurface.POSTERS) != postersOn }
        // A number steps up and down by its step, and not past its bounds: no corner below 0 dp.
        click("Poster width: more")
        waitUntil { runBlocking { layout.posterCardWidthDp.first() } == 132 }
        // The height follows in its own write (PreloadCoroutine's last branch): 132 dp wide, 198 dp high.
        waitUntil { runBlocking { layout.posterCardHeightDp.first() } == 198 }
        for (radius in 10 downTo 0 step 2) {
            click("Poster corner radius: less")
            waitUntil { radius.toString() in ComposeScreen.findClickable("Poster corner radius: more")!!.texts() }
        }
        click("Poster corner radius: less")
        assertEquals(0, runBlocking { layout.posterCardCornerRadiusDp.first() })
        click("HDR badge", wait = true)
        waitUntil { !runBlocking { badges.rules.first() }.imports.single().filters.single().isEnabled }
        // The 4K trailer switch lifts the trailer players' 1080p cap.
        click("Trailers in 4K", wait = true)
        waitUntil { (graph.trailerPlayerPoolProvider.get() as playback.TrailerPlayerPool).trailerQuality }
        // The trailer switches reach the trailer store the trailer players read.
        click("Pause the trailer on scroll", wait = true)
        waitUntil { !runBlocking { (graph.service36.get() as com.sysalin.tv.data.local.TrailerSettingsDataStore).trailerFlow.first() }.pauseOnScroll }
        // The trailer autoplay delay steps in the trailer store (PreloadCoroutine variant 3): from 3 s to 4.
        click("Trailer autoplay delay (seconds): more", wait = true)
        waitUntil { runBlocking { (graph.service36.get() as com.sysalin.tv.data.local.TrailerSettingsDataStore).trailerFlow.first() }.delaySeconds == 4 }
        // The random episode switch turns episode shuffle on for the detail page.
        val shuffle = com.sysalin.tv.data.local.EpisodeShuffleRepository(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager, layout)
        click("Random episode", wait = true)
        waitUntil { runBlocking { shuffle.settingsFlow.first() }.globalEnabled }
    }

    @Test
    fun layoutPagesStreamBadgeSettingsStoreTheDisplaySwitchesPlacementAndPlayerSource() {
        openSettingsTab()
        val badges = StreamBadgeSettingsDataStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        val source = BadgeGroup("http://phone.local/badges", listOf(StreamBadgeFilter(id = "hdr", name = "HDR badge")), isDefault = true)
        runBlocking { badges.dataStore.edit { it[badges.rulesKey] = Json.encodeToString(StreamBadgeRules.serializer(), StreamBadgeRules(listOf(source))) } }
        fun settings() = runBlocking { badges.badgeUpdates.first() }
        click("Layout")
        // A display switch stores the flip of its own flag (FunctionRefAdapter 11, CacheClearLambda 26): the addon logo stays on.
        click("File size badges", wait = true)
        waitUntil { !settings().showFileSizeBadges }
        assertTrue(settings().showAddonLogo)
        // The badges' place steps from the bottom to the top (MultiCaseSuspendLambda 18).
        click("Badge placement")
        waitUntil { settings().badgePlacement == BadgePlacement.TOP }
        // Shown in the player, the badges come from the imported source picked below the switch.
        click("Stream badges in the player")
        waitUntil { settings().showInPlayer }
        click("http://phone.local/badges", wait = true)
        waitUntil { settings().playerBadgeSource == "http://phone.local/badges" }
    }

    @Test
    fun layoutPagesSectionCardsCloseAndOpenTheirRows() {
        openSettingsTab()
        click("Layout")
        waitUntil { "Hero section" in ComposeScreen.texts() && "Trailers in 4K" in ComposeScreen.texts() }
        // A section's card (SettingsListItemContent kind 0) closes its rows on a press; the other sections stay open.
        click("Hero")
        waitUntil { "Hero section" !in ComposeScreen.texts() }
        assertTrue("Full-screen hero backdrop" !in ComposeScreen.texts() && "Trailers in 4K" in ComposeScreen.texts())
        click("Hero")
        waitUntil { "Hero section" in ComposeScreen.texts() }
    }

    @Test
    fun layoutPagesClearRowEmptiesTheContinueWatchingCache() {
        val cache = graph.cwEnrichCacheMethod()
        cache.inProgressFile.parentFile!!.mkdirs()
        cache.inProgressFile.writeText("[]")
        cache.nextUpFile.writeText("[]")
        openSettingsTab()
        click("Layout")
        click("Clear the Continue Watching cache", wait = true)
        // Marked cleared once both files are gone (clearCwEnrichCacheTask).
        waitUntil { "Cleared" in ComposeScreen.findClickable("Clear the Continue Watching cache")?.texts().orEmpty() }
        assertTrue(!cache.inProgressFile.exists() && !cache.nextUpFile.exists())
    }

    @Test
    fun layoutPagesContinueWatchingOrderIsPickedInItsDialog() {
        openSettingsTab()
        click("Layout")
        val layout = graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
        click("Continue watching order", wait = true)
        click("STREAMING_STYLE", wait = true)
        waitUntil { runBlocking { layout.continueWatchingSortMode.first() } == com.sysalin.tv.domain.model.ContinueWatchingSortMode.STREAMING_STYLE }
        // The pick closes the dialog.
        waitUntil { ComposeScreen.findClickable("SPLIT_UPCOMING") == null }
    }

    @Test
    fun layoutPagesContinueWatchingAndTrailerAutoplaySwitchesStoreTheFlipOfTheirOwnFlag() {
        openSettingsTab()
        click("Layout")
        val layout = graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
        val badges = StreamBadgeSettingsDataStore(graph.service24.get() as PreferencesStore, graph.profileManagerProvider.get() as ProfileManager)
        // SettingsEventDispatcher 2 and 12: continue watching goes off, trailer autoplay on.
        click("Show continue watching", wait = true)
        waitUntil { !runBlocking { layout.continueWatchingEnabled.first() } }
        click("Play the trailer automatically")
        waitUntil { runBlocking { badges.detailPageTrailerAutoplayEnabled.first() } }
    }

    @Test
    fun layoutPagesLandscapePostersAddonNameAndHomeImdbSwitchesStoreTheFlipOfTheShownValue() {
        openSettingsTab()
        click("Layout")
        val layout = graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
        // SettingsEventDispatcher 22, its default branch and 19 (its two-argument form); the last two
        // read back from the layout store through SettingsFieldMapper 13 and 17.
        click("Landscape posters", wait = true)
        waitUntil { runBlocking { layout.modernLandscapePostersEnabled.first() } }
        click("Addon name on catalog rows")
        waitUntil { runBlocking { layout.catalogAddonNameEnabled.first() } }
        click("IMDb ratings on home")
        waitUntil { runBlocking { layout.homeImdbRatingsVisibility.first() } == com.sysalin.tv.domain.model.HomeImdbRatingsVisibility.HIDE_ALL }
        // Poster labels, on until switched off, read back through SettingsFieldMapper 12.
        click("Poster labels")
        waitUntil { !runBlocking { layout.posterLabelsEnabled.first() } }
    }

    @Test
    fun layoutPagesDetailImdbRatingsPickIsKeptInTheLayoutStore() {
        openSettingsTab()
        click("Layout")
        val layout = graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
        // Picked in its dialog (SelectionCallback 4), read back from the layout store through SettingsFieldMapper 18,
        // where the Continue Watching cache and the detail page read it too.
        click("IMDb ratings on the detail page", wait = true)
        click("HIDE_EPISODES", wait = true)
        waitUntil { runBlocking { layout.detailImdbRatingsVisibility.first() } == com.sysalin.tv.domain.model.DetailImdbRatingsVisibility.HIDE_EPISODES }
        waitUntil { "HIDE_EPISODES" in ComposeScreen.texts() && ComposeScreen.findClickable("HIDE_ALL") == null }
    }

    @Test
    fun layoutPagesCollapsedSidebarSwitchReachesTheShellsSettings() {
        val activity = openSettingsTab()
        click("Layout")
        // SettingsEventDispatcher 23 sends the flip of the shown value; the layout view model stores it and
        // MainActivity's root settings read it back, so the second press turns it off again.
        click("Collapsed sidebar", wait = true)
        val layout = hiltViewModel<HomeViewModel>(activity)
        waitUntil { (activity.uiPrefs.value as app.di.MainUiPrefs).sidebarCollapsed && layout.uiState.value.sidebarCollapsed }
        shadowOf(Looper.getMainLooper()).idle()
        click("Collapsed sidebar")
        waitUntil { !(activity.uiPrefs.value as app.di.MainUiPrefs).sidebarCollapsed }
    }

    @Test
    fun layoutPagesCustomPosterSetupServesThePatternAPhoneSends() {
        val activity = openSettingsTab()
        click("Layout")
        click("Custom poster setup", wait = true)
        // The row shows the setup page's address on this machine once its server runs.
        val layout = hiltViewModel<HomeViewModel>(activity)
        waitUntil { layout.customPosterQrState.value.serverUrl?.let { it in ComposeScreen.texts() } == true }
        val url = layout.customPosterQrState.value.serverUrl!!
        // Its QR code shows over the page beside what to do with it.
        assertTrue(ComposeScreen.nodes().single { it.text == "Scan with a phone to set the custom poster address" }.parent!!.children.any { it.kind == "Image" })
        try {
            val pattern = "https://posters.test/{type}/{imdb}.jpg"
            assertEquals(200, testutil.post("$url/api/pattern", pattern).first)
            val store = graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
            waitUntil { runBlocking { store.posterApiPattern.first() } == pattern }
            // The page serves the stored pattern back.
            waitUntil { java.net.URL("$url/api/pattern").readText() == pattern }
        } finally {
            layout.customPosterServer?.stop()
        }
    }

    @Test
    fun layoutPagePicksTheHeroRowsAmongTheShownCatalogs() {
        val server = LocalAddonServer(
            JSONObject("""{"manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "resources": ["catalog"],
                "catalogs": [{"type": "movie", "id": "top", "name": "Top"}]}}"""),
            "localhost",
        ).apply { start() }
        try {
            val addons = hiltViewModel<AddonViewModel>(openSettingsTab()).addonRepository
            runBlocking { addons.cacheAddons(listOf((addons.fetchAddon(server.baseUrl + "/manifest.json") as CatalogSuccess).data), true) }
            click("Layout")
            val layout = graph.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
            click("Hero from Top (Local)", wait = true)
            waitUntil { runBlocking { layout.heroCatalogKeys.first() }.size == 1 }
            // Pressed again, the row leaves the hero.
            click("Hero from Top (Local)")
            waitUntil { runBlocking { layout.heroCatalogKeys.first() }.isEmpty() }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aboutLeadsToSupportersAndBackThenToLicencesWhichOpenTheirPages() {
        val activity = openSettingsTab()
        click("About")
        click("Supporters and contributors", wait = true)
        click("Supporters contributors back button", wait = true)
        click("Licenses and attributions", wait = true)
        waitUntil { "Licenses attributions tmdb title" in ComposeScreen.texts() }
        // The app's own credit, the services', the playback libraries' and Haze's blocks.
        for (text in listOf("Licenses attributions sysalin title", "Licenses attributions libmpv body", "Licenses attributions haze title"))
            assertTrue(text, text in ComposeScreen.texts())
        click("Licenses attributions trakt title")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        assertEquals("https://trakt.tv", opened.dataString)
    }

    @Test
    fun customThemeEditorSetsTheSelectedStopAndSavesSolidFromTheSecondStop() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val saved = mutableListOf<CustomThemeColors>()
        activity.setContent { CustomThemeDialog(CustomThemeColors.Default, true, { saved += it }, {}) }
        waitUntil { "Custom theme color number: 3" in ComposeScreen.texts() }
        click("Custom theme color number: 2")
        // The editor's blue swatch, found by its description, sets the selected (second) stop.
        val blue = ComposeScreen.nodes().first { n ->
            n.modifiers.any { it is androidx.compose.ui.semantics.SemanticsElement && it.properties["contentDescription"] == "Cd color swatch: #3185F5" }
        }
        clickable(blue).onClick()
        click("Custom theme save")
        val default = CustomThemeColors.Default.colors
        waitUntil { saved.size == 1 }
        assertEquals(CustomThemeColors(listOf(default[0], 0x3185F5, default[2])), saved[0])
        // Solid mode hides the stops and saves the second stop alone.
        click("Custom theme mode solid")
        waitUntil { "Custom theme color number: 1" !in ComposeScreen.texts() }
        click("Custom theme save")
        waitUntil { saved.size == 2 }
        assertEquals(CustomThemeColors.solid(0x3185F5), saved[1])
    }

    @Test
    fun colourPickerTakesAHexColourTypedOnTheRemote() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var picked: Int? = null
        activity.setContent { ColorPickerDialog(0xFF0000, { picked = it }, {}) }
        waitUntil { "#FF0000" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.focus("Custom theme use color"))
        for (key in listOf(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_5)) {
            ComposeScreen.pressKey(key)
        }
        waitUntil { "#3185F5" in ComposeScreen.texts() }
        // Delete takes the last digit back; five digits make no colour yet.
        ComposeScreen.pressKey(KeyEvent.KEYCODE_DEL)
        waitUntil { "#3185F" in ComposeScreen.texts() }
        ComposeScreen.pressKey(KeyEvent.KEYCODE_2)
        click("Custom theme use color", wait = true)
        assertEquals(0x3185F2, picked)
        // The dialog's own keys type the letters a remote lacks.
        ComposeScreen.pressKey(KeyEvent.KEYCODE_DEL)
        click("C", wait = true)
        waitUntil { "#3185FC" in ComposeScreen.texts() }
    }

    @Test
    fun networkTestsTimeTheLatencyPageAndDownloadFromTheSpeedTestServers() {
        // The speed-test service and the latency page, served here; the app's speed_test settings point at them.
        var page = "<html><script src=\"/app-1.js\"></script></html>"
        var apiQuery = ""
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        val base = "http://localhost:${server.address.port}"
        server.createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/" -> page.toByteArray()
                "/app-1.js" -> "var a={token:\"T1\"};".toByteArray()
                "/netflix/speedtest/v2" -> if ("token=T1" in exchange.requestURI.query.also { apiQuery = it }) """{"targets":[{"url":"$base/file"}]}""".toByteArray() else null
                "/file" -> ByteArray(64 * 1024)
                else -> "ok".toByteArray()
            }
            exchange.sendResponseHeaders(if (body == null) 403 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            context.getSharedPreferences("speed_test", 0).edit().putString("fast_url", base).putString("fast_api_url", base)
                .putString("latency_url", "$base/cdn-cgi/trace").commit()
            openSettingsTab()
            click("Advanced section network tests")
            click("Network speed test run", wait = true)
            // The first commit's results card (NetworkTestLambda): each metric's label over its value.
            waitUntil { ComposeScreen.texts().any { Regex("[0-9.]+ Mbps").matches(it) } }
            assertTrue("Network results title" in ComposeScreen.texts() && "Network download label" in ComposeScreen.texts())
            assertTrue(ComposeScreen.texts().any { Regex("\\d+ ms").matches(it) })
            // The first commit's speed-test job asks the service for up to 15 targets.
            assertTrue("urlCount=15" in apiQuery)
            // A page that names no script gives the service's message, and no speed.
            page = "<html></html>"
            click("Network speed test run")
            waitUntil { "Network error prefix: Network fast error script path missing" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.texts().none { it.endsWith(" Mbps") })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun debridSectionStoresTheCloudLibrarySwitchAKeyAndAFilter() {
        openSettingsTab()
        click("Bellebex title")
        waitUntil { "Cloud library" in ComposeScreen.texts() }
        val repository = graph.service70.get() as com.sysalin.tv.data.local.BellebexRepository
        fun settings() = runBlocking { repository.settings.first() }
        click("Cloud library")
        waitUntil { settings().welveLixEnabled }
        // Without a key no service resolves links, so the filters wait.
        assertNull(ComposeScreen.findClickable("Bellebex stream max results title"))
        click("Real-Debrid", wait = true)
        waitUntil { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(ComposeScreen.enterText("abcd1234"))
        click("Action save", wait = true)
        waitUntil { settings().realBellebexApiKey == "abcd1234" && "••••1234" in ComposeScreen.texts() }
        // The dialog opens on the masked key: saved unchanged, the stored key stays.
        click("••••1234")
        click("Action save", wait = true)
        waitUntil { ComposeScreen.findClickable("Action save") == null }
        assertEquals("abcd1234", settings().realBellebexApiKey)
        click("Bellebex stream max results title", wait = true)
        click("Bellebex stream max results count: 20", wait = true)
        waitUntil { settings().streamPreferences.maxResults == 20 }
        // A rule's row opens its choices.
        click("Bellebex stream resolutions preferred", wait = true)
        waitUntil { ComposeScreen.findClickable("1080p") != null }
        // Instant playback turns on with one stream prepared.
        click("Bellebex prepare instant playback")
        waitUntil { settings().instantPlaybackPreparationLimit == 1 }
        // Disconnect stores an empty key and closes the dialog.
        click("••••1234")
        click("Bellebex disconnect", wait = true)
        waitUntil { settings().realBellebexApiKey == "" && ComposeScreen.findClickable("Action save") == null }
    }

    @Test
    fun debridKeyDialogMasksTheKeyAsItIsTyped() {
        openSettingsTab()
        click("Bellebex title")
        click("Real-Debrid", wait = true)
        waitUntil { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(ComposeScreen.enterText("abcd1234"))
        waitUntil { "••••••••" in ComposeScreen.texts() }
        assertTrue("abcd1234" !in ComposeScreen.texts())
    }

    @Test
    fun debridReleaseGroupsTakeOneNamePerLineOrCommaOnce() {
        openSettingsTab()
        click("Bellebex title")
        val repository = graph.service70.get() as com.sysalin.tv.data.local.BellebexRepository
        click("Real-Debrid", wait = true)
        waitUntil { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(ComposeScreen.enterText("abcd1234"))
        click("Action save", wait = true)
        // The release groups dialog's save is the first commit's CaseDispatchAction case 3.
        click("Bellebex stream release groups excluded", wait = true)
        waitUntil { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(ComposeScreen.enterText(" YIFY, RARBG\n\nyify,YIFY "))
        click("Action save", wait = true)
        waitUntil { runBlocking { repository.settings.first() }.streamPreferences.excludedReleaseGroups.isNotEmpty() }
        assertEquals(listOf("YIFY", "RARBG", "yify"), runBlocking { repository.settings.first() }.streamPreferences.excludedReleaseGroups)
    }

    @Test
    fun debridFormatterSetupServesItsPageAndStoresTheTemplatesAPhoneSends() {
        val activity = openSettingsTab()
        click("Bellebex title")
        click("Bellebex formatter title", wait = true)
        val viewModel = hiltViewModel<BellebexSettingsViewModel>(activity)
        // The QR overlay shows the setup page's address once its server runs.
        waitUntil { viewModel.uiState.value.qrUrl?.let { it in ComposeScreen.texts() } == true }
        val url = viewModel.uiState.value.qrUrl!!
        try {
            assertTrue(java.net.URL("$url/api/settings").readText().contains("\"defaults\""))
            assertEquals(200, testutil.post("$url/api/settings", """{"nameTemplate": "{title} {quality}", "descriptionTemplate": "{size}"}""").first)
            val repository = graph.service70.get() as com.sysalin.tv.data.local.BellebexRepository
            waitUntil { runBlocking { repository.settings.first() }.let { it.streamNameTemplate == "{title} {quality}" && it.streamDescriptionTemplate == "{size}" } }
            assertTrue(java.net.URL("$url/api/settings").readText().contains("{title} {quality}"))
            // The reset row, open once the page is on, takes both templates back to their empty defaults.
            viewModel.hideQr()
            assertTrue(disabled("Bellebex formatter reset title"))
            click("Use debrid services")
            waitUntil { !disabled("Bellebex formatter reset title") }
            click("Bellebex formatter reset title")
            waitUntil { runBlocking { repository.settings.first() }.let { it.streamNameTemplate == "" && it.streamDescriptionTemplate == "" } }
        } finally {
            viewModel.configServer?.stop()
        }
    }

    @Test
    fun streamTestDownloadsTheLastPlayedStreamWithItsHeaders() {
        // The last played stream, served here; it answers only with the header the player sent.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        val ranges = java.util.concurrent.ConcurrentLinkedQueue<String>()
        server.createContext("/video") { exchange ->
            exchange.requestHeaders.getFirst("Range")?.let(ranges::add)
            val body = if (exchange.requestHeaders.getFirst("X-Token") == "t1") ByteArray(256 * 1024) else null
            exchange.sendResponseHeaders(if (body == null) 403 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        try {
            openSettingsTab()
            val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
            val url = "http://localhost:${server.address.port}/video"
            runBlocking { store.saveLastPlaybackDiagnostics(playback.LastPlaybackDiagnostics(streamUrl = url, headersJson = """{"X-Token":"t1"}""")) }
            click("Advanced section network tests")
            click("Stream test card title", wait = true)
            waitUntil { ComposeScreen.texts().any { it.startsWith("16 connections: ") } }
            assertTrue(ComposeScreen.texts().any { Regex("Baseline: [1-9][0-9.]* Mbps").matches(it) })
            // The parallel passes read through the range reader: 16 MiB chunks, the next ones asked for ahead.
            assertTrue("bytes=16777216-33554431" in ranges)
            // They go through the shared playback client, whose event listener traces each call.
            assertTrue(app.player.CallTracingListenerFactory.getRecordedEvents().any { "callStart GET $url" in it })
            // Without the header the stream refuses: the baseline reads nothing and the test stops there.
            val loopback = "http://${server.address.address.hostAddress}:${server.address.port}/video"
            runBlocking { store.saveLastPlaybackDiagnostics(playback.LastPlaybackDiagnostics(streamUrl = loopback)) }
            waitUntil { "Stream test server label: ${server.address.address.hostAddress}" in ComposeScreen.texts() }
            click("Stream test card title")
            waitUntil { "Network error prefix: Stream test error connection" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.texts().none { it.startsWith("16 connections: ") })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun serversSectionSwitchesAServersCatalogMetadataAndLibrariesAndTurnsTheServerOff() {
        openSettingsTab()
        val servers = graph.service17.get() as app.sync5.CatalogRepository
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        // The account's sync stores the profile's servers.
        val films = app.sync5.ServerLibrary("l1", "Films", app.sync5.ServerMediaKind.MOVIE)
        servers.replaceServers(profileId, listOf(app.sync5.SyncedServer("s1", "jellyfin", "Den", "http://localhost", "r1", "u1", "me", "token", listOf(films))))
        click("Servers section connected")
        waitUntil { "Den" in ComposeScreen.texts() }
        click("Servers catalog metadata")
        waitUntil { servers.connectionFor("s1")!!.useCatalogMetadata && switchedOn("Servers catalog metadata") }
        // A library switched off is no longer browsed.
        click("Films")
        waitUntil { servers.findServer("s1")!!.enabledLibraries.isEmpty() && !switchedOn("Films") }
        // A server turned off keeps its other switches off too.
        click("Servers enabled")
        waitUntil { !servers.connectionFor("s1")!!.enabled && disabled("Servers import watch state") && disabled("Films") }
    }

    @Test
    fun serversSectionRemovesAServerOnlyOnceConfirmedAndEndsItsSessionThere() {
        val logouts = java.util.concurrent.CopyOnWriteArrayList<String>()
        val http = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/Sessions/Logout") { exchange ->
            logouts.add(exchange.requestMethod + " " + exchange.requestHeaders.getFirst("Authorization"))
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        http.start()
        try {
            openSettingsTab()
            val servers = graph.service17.get() as app.sync5.CatalogRepository
            val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
            val address = "http://localhost:${http.address.port}"
            servers.replaceServers(profileId, listOf(app.sync5.SyncedServer("s1", "jellyfin", "Den", address, "r1", "u1", "me", "token", emptyList())))
            click("Servers section connected")
            waitUntil { "Den" in ComposeScreen.texts() }
            // A refresh of its libraries the server refuses (no /UserViews here) is shown and leaves the row usable again.
            click("Servers refresh libraries")
            waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Servers failure not found" && !disabled("Servers refresh libraries") }
            // Cancel keeps the server.
            click("Servers remove")
            click("Action cancel", wait = true)
            waitUntil { ComposeScreen.texts().count { it == "Servers remove" } == 1 }
            assertTrue(servers.connectionFor("s1") != null)
            // Remove forgets it with its token and signs its session out at the server.
            click("Servers remove")
            waitUntil { ComposeScreen.texts().count { it == "Servers remove" } == 2 }
            click("Servers remove")
            waitUntil { servers.connectionFor("s1") == null && "Den" !in ComposeScreen.texts() && logouts.isNotEmpty() }
            assertEquals(listOf("POST MediaBrowser Token=\"token\""), logouts.toList())
            assertTrue(servers.syncedServers(profileId).isEmpty())
        } finally {
            http.stop(0)
        }
    }

    @Test
    fun serversSectionSignsAServerInAgainAndStoresItsToken() {
        val logins = java.util.concurrent.CopyOnWriteArrayList<String>()
        val http = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/Users/AuthenticateByName") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            logins.add(exchange.requestHeaders.getFirst("X-Emby-Authorization") + " " + body)
            val ok = "\"Pw\":\"secret\"" in body
            val answer = if (ok) """{"AccessToken":"fresh","User":{"Id":"u1"}}""".toByteArray() else ByteArray(0)
            answerOrRefuse(exchange, ok, answer)
        }
        // An Emby server's views, asked for through EmbyApi.getViews with the stored token in X-Emby-Token.
        http.createContext("/Users/u1/Views") { exchange ->
            val ok = exchange.requestHeaders.getFirst("X-Emby-Token") == "fresh"
            val answer = """{"Items":[{"Id":"v1","Name":"Films","CollectionType":"movies"},{"Id":"v2","Name":"All"}]}""".toByteArray()
            answerOrRefuse(exchange, ok, answer)
        }
        http.start()
        try {
            openSettingsTab()
            val servers = graph.service17.get() as app.sync5.CatalogRepository
            val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
            val address = "http://localhost:${http.address.port}"
            servers.replaceServers(profileId, listOf(app.sync5.SyncedServer("s1", "emby", "Den", address, "r1", "u1", "me", "old", emptyList())))
            click("Servers section connected")
            click("Servers sign in again", wait = true)
            waitUntil { address in ComposeScreen.texts() && "me" in ComposeScreen.texts() }
            // A refused password shows the server's answer and keeps the old token.
            ComposeScreen.enterText("wrong")
            click("Servers connect")
            waitUntil { "Servers failure auth" in ComposeScreen.texts() }
            assertEquals("old", servers.sessionFor("s1")!!.token)
            // The password field's done key signs in as the connect button does.
            ComposeScreen.enterText("secret")
            assertTrue(ComposeScreen.submitText())
            waitUntil { servers.sessionFor("s1")!!.token == "fresh" && "Servers connect" !in ComposeScreen.texts() }
            // An Emby server is signed in through EmbyApi, the app named in X-Emby-Authorization.
            assertTrue(logins.last().startsWith("MediaBrowser Client=") && logins.last().contains("\"Username\":\"me\""))
            assertEquals("fresh", servers.syncedServers(profileId).single().token)
            click("Servers refresh libraries")
            waitUntil { servers.syncedServers(profileId).single().libraries.isNotEmpty() && "All" in ComposeScreen.texts() }
            assertEquals(listOf(app.sync5.ServerLibrary("v1", "Films", app.sync5.ServerMediaKind.MOVIE), app.sync5.ServerLibrary("v2", "All", app.sync5.ServerMediaKind.MIXED)),
                servers.syncedServers(profileId).single().libraries)
        } finally {
            http.stop(0)
        }
    }

    @Test
    fun serversSectionAddsAServerSignedInAtTheEnteredAddressAndFetchesItsLibraries() {
        val http = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/Users/AuthenticateByName") { exchange ->
            val ok = "\"Pw\":\"secret\"" in exchange.requestBody.readBytes().decodeToString()
            val answer = """{"AccessToken":"new","ServerId":"r7","User":{"Id":"u7","Name":"me"}}""".toByteArray()
            answerOrRefuse(exchange, ok, answer)
        }
        // The user's views, asked for with the stored token: a music view is no library here.
        http.createContext("/UserViews") { exchange ->
            val ok = exchange.requestURI.query == "userId=u7" && exchange.requestHeaders.getFirst("Authorization") == "MediaBrowser Token=\"new\""
            val answer = ("{\"Items\":[{\"Id\":\"v1\",\"Name\":\"Films\",\"CollectionType\":\"movies\"}," +
                "{\"Id\":\"v2\",\"Name\":\"Shows\",\"CollectionType\":\"tvshows\"},{\"Id\":\"v3\",\"Name\":\"Songs\",\"CollectionType\":\"music\"}]}").toByteArray()
            answerOrRefuse(exchange, ok, answer)
        }
        http.start()
        try {
            openSettingsTab()
            val servers = graph.service17.get() as app.sync5.CatalogRepository
            val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
            val address = "http://localhost:${http.address.port}"
            click("Servers section connected")
            // One add row a server kind, with its logo; Jellyfin's opens its sign-in form.
            waitUntil { ComposeScreen.nodes().any { n -> n.kind == "ListItem" && "Jellyfin" in n.texts() && n.flatten().any { it.kind == "Image" } } }
            click("Jellyfin")
            waitUntil { ComposeScreen.textFields().size == 3 }
            // An address with no server at it is worded by ServerErrors as a missing server, and nothing is stored.
            ComposeScreen.enterText("$address/nowhere", 0)
            ComposeScreen.enterText("me", 1)
            ComposeScreen.enterText("secret", 2)
            click("Servers connect")
            waitUntil { "Servers failure not found" in ComposeScreen.texts() }
            assertTrue(servers.syncedServers(profileId).isEmpty())
            ComposeScreen.enterText(address, 0)
            click("Servers connect")
            waitUntil { address in ComposeScreen.texts() && "Servers connect" !in ComposeScreen.texts() }
            val added = servers.syncedServers(profileId).single()
            assertEquals(listOf("jellyfin", address, "r7", "u7", "me", "new"),
                listOf(added.providerId, added.address, added.remoteServerId, added.remoteUserId, added.userName, added.token))
            // Its libraries come from the server through its "Refresh libraries" row.
            click("Servers refresh libraries")
            waitUntil { servers.syncedServers(profileId).single().libraries.isNotEmpty() && "Shows" in ComposeScreen.texts() }
            assertEquals(listOf(app.sync5.ServerLibrary("v1", "Films", app.sync5.ServerMediaKind.MOVIE), app.sync5.ServerLibrary("v2", "Shows", app.sync5.ServerMediaKind.SERIES)),
                servers.syncedServers(profileId).single().libraries)
        } finally {
            http.stop(0)
        }
    }

    private fun switchedOn(row: String) = ComposeScreen.findClickable(row)!!.modifiers
        .any { it is androidx.compose.ui.semantics.SemanticsElement && it.properties["toggleableState"] == androidx.compose.ui.state.ToggleableState.On }

    private fun disabled(row: String) = ComposeScreen.findClickable(row)!!.modifiers
        .any { it is androidx.compose.ui.semantics.SemanticsElement && it.properties["disabled"] == true }

    private fun backgroundOf(node: UiNode) =
        node.modifiers.filterIsInstance<NamedModifier>().firstOrNull { it.name == "background" }?.args?.first()

    private fun selectedMarkColor(row: String): Any? {
        val item = ComposeScreen.nodes().last { it.kind == "ListItem" && row in it.texts() }
        return item.flatten().firstNotNullOfOrNull { if (it.texts() == listOf("Selected")) backgroundOf(it) else null }
    }

    private fun themeCardsWithCheck() = ComposeScreen.nodes()
        .filter { node -> node.kind == "ListItem" && node.flatten().any { it.kind == "Icon" && it.description == "Cd selected" } }
        .flatMap { it.texts() }.filter { it != "Selected" }

    private fun layoutCardsWithCheck() = ComposeScreen.nodes()
        .filter { node -> node.kind == "Card" && node.flatten().any { it.kind == "Icon" } }.flatMap { it.texts() }

    private fun headerIndent(header: String) = ComposeScreen.nodes().first { it.text == header }
        .modifiers.filterIsInstance<NamedModifier>().first { it.name == "padding" }.args.first()

    private fun pageBackground() = ComposeScreen.nodes().firstNotNullOfOrNull { backgroundOf(it) }

    @Test
    fun debugPageStoresItsSwitchesAndGeneratesLibraryItemsButNoMemberTier() {
        openSettingsTab()
        click("Debug")
        val store = graph.service25.get() as com.sysalin.tv.data.local.DebugSettingsDataStore
        click("Debug account tab title", wait = true)
        waitUntil { runBlocking { store.dataStore.data.first()[store.firstKey] } == true && switchedOn("Debug account tab title") }
        click("Generate 10 library items")
        waitUntil { "Debug generate library result added: 10" in ComposeScreen.texts() }
        val library = graph.service151.get() as com.sysalin.tv.data.local.LibraryMutationStore
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        assertEquals(10, runBlocking { library.items(profileId).first() }.count { it.id.startsWith("debug_") })
        // A member tier chosen on the debug page overrides no membership.
        click("Supporter membership tier supporter plus")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(runBlocking { store.memberAccessOverride.first() })
    }

    private fun openSettingsTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        testutil.openSettingsTab()
        return activity
    }

    private fun sidebarEntries() = ComposeScreen.nodes().filter { it.kind == "Surface" && it.modifiers.any { m -> m is ClickableElement } }

    private fun clickable(node: androidx.compose.ui.platform.UiNode) = node.modifiers.filterIsInstance<ClickableElement>().first()

    private fun click(text: String, wait: Boolean = false) {
        if (wait) waitUntil { ComposeScreen.findClickable(text) != null }
        assertTrue(text, ComposeScreen.click(text))
    }

    /** A server stand-in's reply: [answer] when [ok], else 401 with no body. */
    private fun answerOrRefuse(exchange: com.sun.net.httpserver.HttpExchange, ok: Boolean, answer: ByteArray) {
        exchange.sendResponseHeaders(if (ok) 200 else 401, if (ok) answer.size.toLong() else -1)
        if (ok) exchange.responseBody.write(answer)
        exchange.close()
    }
}
