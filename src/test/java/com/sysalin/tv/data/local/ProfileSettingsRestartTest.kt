package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.HomeLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The settings stores of the active profile: writes go to that profile, and a new process reads them back. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsRestartTest {
    private val context = RuntimeEnvironment.getApplication()
    private val profiles = ProfileDataStore(context)
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }

    private class Stores(val stores: PreferencesStore, val manager: ProfileManager, val layout: LayoutPreferenceDataStore, val player: PlayerSettingsDataStore)

    /** What a start of the app builds: a fresh store provider and profile manager over the same files. */
    private fun start(): Stores {
        val stores = PreferencesStore(context)
        val manager = ProfileManager(profiles, stores, CredentialStores.create(noop, noop, noop), context)
        return Stores(stores, manager, LayoutPreferenceDataStore(stores, manager), PlayerSettingsDataStore(context, stores, manager))
    }

    private suspend fun switchTo(stores: Stores, profileId: Int) {
        profiles.dataStore.edit { it[profiles.activeProfileIdKey] = profileId }
        val end = System.currentTimeMillis() + 10_000
        while (stores.manager.activeProfileId.value != profileId) {
            check(System.currentTimeMillis() < end) { "profile $profileId never became active" }
            Thread.sleep(10)
        }
    }

    @Test
    fun settingsFollowTheActiveProfileAndSurviveARestart() = runBlocking {
        val first = start()
        switchTo(first, 1)
        first.layout.setLayout(HomeLayout.GRID)
        first.player.setSubtitleScale(140)
        first.player.dataStore.edit { it[first.player.preferredSubtitleLanguageKey] = "PT-br" }

        switchTo(first, 2)
        assertEquals(HomeLayout.MODERN, first.layout.selectedLayout.first())
        assertEquals(false, first.layout.hasChosenLayout.first())
        first.layout.setLayout(HomeLayout.CLASSIC)

        val second = start()
        switchTo(second, 2)
        assertEquals(HomeLayout.CLASSIC, second.layout.selectedLayout.first())
        assertNull(second.player.subtitlePreferredLanguage.first())
        switchTo(second, 1)
        assertEquals(HomeLayout.GRID, second.layout.selectedLayout.first())
        assertEquals(true, second.layout.hasChosenLayout.first())
        assertEquals(140, second.player.dataStore.data.first()[second.player.subtitleSizeKey])
        // Language codes are read back normalized.
        assertEquals("pt", second.player.subtitlePreferredLanguage.first())

        // Choosing a Discover location drops the legacy on/off flag; OFF is never the one to come back to.
        second.layout.dataStore.edit { it[DiscoverKeys.searchDiscoverEnabled] = true }
        second.layout.setDiscoverLocation(DiscoverLocation.OFF)
        val prefs = second.layout.dataStore.data.first()
        assertNull(prefs[DiscoverKeys.searchDiscoverEnabled])
        assertEquals(DiscoverLocation.OFF, second.layout.discoverLocation.first())
        assertNull(prefs[DiscoverKeys.lastNonOffDiscoverLocation])
    }

    /** The player settings are read back through their rules: clamps, legacy fallbacks and unknown names. */
    @Test
    fun playerSettingsReadBackWithTheirRules() = runBlocking {
        val first = start()
        switchTo(first, 3)
        val player = first.player
        player.setSubtitleScale(130)
        player.setAutoplayMode(AutoplayMode.FIRST_STREAM)
        player.dataStore.edit {
            it[player.watchedThresholdPercentKey] = 50
            it[player.dolbyVisionHdr10FallbackKey] = true
            it[player.decoderModeKey] = "NO_SUCH_MODE"
            it[player.nextEpisodeThresholdMinutesIntKey] = 5
            it[player.readBufferSizeKbKey] = 64
            it[player.audioDownmixKey] = true
            it[player.autoSelectTimeoutKey] = 11
        }
        val settings = start().also { switchTo(it, 3) }.player.playerSettings.first()
        assertEquals(130, settings.subtitleStyle.size)
        assertEquals(80, settings.watchedThresholdPercent)
        assertEquals(DolbyVisionMode.HDR10_BASE_LAYER, settings.dolbyVisionMode)
        assertEquals(PlayerSettings.defaultDecoderMode, settings.decoderMode)
        assertEquals(3.5f, settings.nextEpisodeThresholdMinutes)
        assertEquals(64 * 1024, settings.readBufferSize)
        assertEquals(AutoplayMode.FIRST_STREAM, settings.streamAutoPlayMode)
        // 11 is the "wait for every source" choice.
        assertEquals(Int.MAX_VALUE, settings.timeoutSeconds)
        // A stored downmix without a passthrough value turns passthrough off and marks the output as chosen.
        assertEquals(false, settings.audioPassthrough)
        assertEquals(true, settings.customAudioOutput)
        // The playback page's switches read back under the names it turns over: the stored downmix,
        // and SetBooleanSettingLambda's 0 (subtitle shadow) and 13 (the Lorrano player).
        ob.a_2.m(player.dataStore, SetBooleanSettingLambda(player, true, null, 0))
        ob.a_2.m(player.dataStore, SetBooleanSettingLambda(player, true, null, 13))
        val toggled = player.playerSettings.first()
        assertEquals(listOf(true, true, true), listOf(toggled.isDownmixAvailable, toggled.subtitleShadowEnabled, toggled.useLorrano))

        // A value stored under a key with another type gives the defaults as a whole.
        player.dataStore.edit { it[booleanPreferencesKey("max_resolution")] = true }
        assertEquals(PlayerSettings(), player.playerSettings.first())

        // The last playback's diagnostics come back as written; a null string stays null.
        val diagnostics = playback.LastPlaybackDiagnostics(timestampMs = 7L, host = "h", videoBitrate = 800, firstFrameMs = 120L, result = "Played")
        player.saveLastPlaybackDiagnostics(diagnostics)
        assertEquals(diagnostics, player.lastPlaybackDiagnostics.first())

        // The playback page's buffer writers: one edit for several fields, caps lower the buffer, cache OFF turns the pool off.
        player.dataStore.edit { it.remove(booleanPreferencesKey("max_resolution")) }
        player.updateBufferSettings(maxBufferMb = 200, maxCacheMb = 4096, currentCacheLimitMb = 3, enabled = true)
        player.setCacheLimitMb(150)
        player.setDv81BufferCapMb(-1)
        player.applyCacheLimit()
        player.setCacheMode(CacheMode.OFF)
        val buffer = player.appSettingsFlow.first()
        assertEquals(150, buffer.bufferSettings.maxCacheMb)
        assertEquals(4096, buffer.bufferBytes)
        assertEquals(3, buffer.currentCacheLimitMb)
        assertEquals(false, buffer.cacheEnabled)

        // The numbered int writer: a minimum above the stored maximum raises the maximum; connections keep the profile's limit.
        player.dataStore.edit { PrefsWriteLambda(player, 50_000, 5)(it); PrefsWriteLambda(player, 9, 11)(it) }
        val written = player.appSettingsFlow.first()
        assertEquals(50_000, written.bufferSettings.maxBufferMs)
        assertEquals(4, written.connectionsPerHost)
    }

    /** Badge rules stored in the older one-source form come back as one import, and toggling a badge keeps it. */
    @Test
    fun legacyBadgeRulesComeBackAsOneImport() = runBlocking {
        val first = start()
        switchTo(first, 4)
        val badges = StreamBadgeSettingsDataStore(PreferencesStore(context), first.manager)
        badges.dataStore.edit {
            it[badges.rulesKey] = """{"sourceUrl":" ","filters":[{"id":"hdr","pattern":"HDR"}],"groups":[{"id":"g","name":"Video"}]}"""
        }
        val rules = badges.rules.first()
        assertEquals(listOf("Local badge rules"), rules.imports.map { it.sourceUrl })
        assertEquals(listOf("hdr"), rules.imports.single().filters.map { it.id })
        assertEquals(listOf("Video"), rules.imports.single().groups.map { it.name })

        badges.setBadgeEnabled("hdr", false)
        assertEquals(false, badges.rules.first().imports.single().filters.single().isEnabled)
    }

    /** An unreadable profile store comes back from its shadow copy; without one it starts empty and is marked reset. */
    @Test
    fun anUnreadableProfileStoreIsRecoveredFromItsShadowCopy() = runBlocking {
        val first = start()
        switchTo(first, 1)
        first.layout.setLayout(HomeLayout.GRID)
        val dir = java.io.File(context.filesDir, "datastore")
        val key = PreferencesStore.profileKey(1, LayoutPreferenceDataStore.STORE_NAME)
        val file = java.io.File(dir, "$key.preferences_pb")
        val shadow = java.io.File(dir, "$key.preferences_pb.bak")
        val end = System.currentTimeMillis() + 10_000
        while (!shadow.exists()) {
            check(System.currentTimeMillis() < end) { "no shadow copy of $key" }
            Thread.sleep(10)
        }
        file.writeText("not a store")

        val second = start()
        switchTo(second, 1)
        assertEquals(HomeLayout.GRID, second.layout.selectedLayout.first())

        // Profile 3's store was never written, so it has no shadow copy.
        val otherKey = PreferencesStore.profileKey(3, LayoutPreferenceDataStore.STORE_NAME)
        java.io.File(dir, "$otherKey.preferences_pb").writeText("not a store")
        assertEquals(emptyMap<Any, Any>(), second.stores.dataStoreFor(3, LayoutPreferenceDataStore.STORE_NAME).data.first().asMap())
        assertEquals(setOf(otherKey), second.stores.resetProfiles)
    }

    /** A stored profile store read for the first time in a process writes its shadow copy, though nothing edits it. */
    @Test
    fun aStoreReadAfterARestartWritesItsShadowCopy() = runBlocking {
        val first = start()
        switchTo(first, 1)
        first.layout.setLayout(HomeLayout.GRID)
        // The edit's own shadow write must end first: two writes of one store's shadow copy race on its scratch file.
        val written = first.stores.dataStoreFor(1, LayoutPreferenceDataStore.STORE_NAME) as FileBackedDataStore
        val wait = System.currentTimeMillis() + 10_000
        while (!written.initialized) {
            check(System.currentTimeMillis() < wait) { "the edit wrote no shadow copy" }
            Thread.sleep(10)
        }

        val store = start().stores.dataStoreFor(1, LayoutPreferenceDataStore.STORE_NAME) as FileBackedDataStore
        assertEquals(HomeLayout.GRID.name, store.data.first()[first.layout.layoutKey])
        val end = System.currentTimeMillis() + 10_000
        while (!store.initialized) {
            check(System.currentTimeMillis() < end) { "the first read wrote no shadow copy" }
            Thread.sleep(10)
        }
    }

    /** The badge display settings, written as one value (PreferencesUpdateLambda 21) or one flag (22), read back as one. */
    @Test
    fun badgeSettingsComeBackAsTheyWereWritten() = runBlocking {
        val first = start()
        switchTo(first, 5)
        val badges = StreamBadgeSettingsDataStore(PreferencesStore(context), first.manager)
        val settings = stream.badge.StreamBadgeSettings(
            showFileSizeBadges = false, badgePlacement = stream.badge.BadgePlacement.TOP, showInPlayer = true, playerBadgeSource = "addon",
        )
        badges.dataStore.edit(PreferencesUpdateLambda(21, settings, badges, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
        assertEquals(settings, badges.badgeUpdates.first())
        badges.dataStore.edit(PreferencesUpdateLambda(22, badges, stream.badge.BadgePlacement.BOTTOM, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
        assertEquals(settings.copy(badgePlacement = stream.badge.BadgePlacement.BOTTOM), badges.badgeUpdates.first())
    }
}
