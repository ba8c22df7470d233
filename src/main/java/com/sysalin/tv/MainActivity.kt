package com.sysalin.tv

import app.theme.ColorsLocal
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.availableAppThemes
import com.sysalin.tv.domain.model.resolveCustomThemeColors
import android.content.Intent
import android.os.Bundle
import addons.AddonManagerHolder
import app.auth.AuthManager
import app.auth.AccountSyncManager
import app.catalog.prefetch.ProfileStartupAction
import app.data.sync.AddonRepository
import app.data.tvchannel.TvChannelManager
import app.di.InjectedActivity
import app.profile.ProfileManager
import app.sync.MemberAccessRepository
import app.sync2.ProfileSyncService
import app.sync2.StartupSyncService
import app.tracking.AddonRefreshRequest
import app.tracking.ProgressRefreshCollector
import app.tracking.ProviderContainer
import com.sysalin.tv.data.local.AuthQrPreferences
import com.sysalin.tv.data.local.AuthSessionNoticeStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.di.AppRootContent
import app.di.StartupSplashConfig
import androidx.lifecycle.lifecycleScope
import app.ui2.BooleanStateHolder
import app.ui2.LocalCardDepthStyle
import app.ui2.LocalPreferBackdrops
import components.LocalLandscapePosters
import app.ui.access.LocalMemberAccess
import app.di.MainUiPrefs
import app.di.mainUiPrefsFlow
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import party.WatchPartyManager
import playback.ExternalPlaybackTracker
import playback.ExternalPlayerContract
import playback.TrailerPlayerPool

/**
 * The app's single screen host. Its services are injected by MainActivityInjector when its
 * context becomes available; the UI is the root composable AppRootContent.
 */
open class MainActivity : InjectedActivity() {
    @JvmField
    var initialized = false

    lateinit var appearanceStore: ThemeSettingsDataStore

    /** The appearance store under the name AppRootContent reads it (its exit-confirmation switch). */
    val preferences: ThemeSettingsDataStore get() = appearanceStore
    lateinit var layoutPreferenceStore: LayoutPreferenceDataStore
    lateinit var profileSettingsFlows: ProfileSettingsFlows
    lateinit var memberAccessRepository: MemberAccessRepository
    lateinit var addonRepository: AddonRepository
    lateinit var providerContainer: ProviderContainer

    /** Holds the StartupSyncService. */
    lateinit var catalogRepository: StartupSyncService
    lateinit var tvChannelSync: TvChannelManager
    lateinit var profileSyncService: ProfileSyncService
    lateinit var profileManager: ProfileManager
    lateinit var authManager: AuthManager

    /** The auth manager under the name the start's lowered code reads it (StartupSyncLambda, ActionRunner opcode 4). */
    val authViewModel: AuthManager get() = authManager
    lateinit var syncState: AccountSyncManager
    lateinit var authSessionNoticeStore: AuthSessionNoticeStore
    lateinit var authQrPreferences: AuthQrPreferences
    lateinit var avatarRepository: AvatarRepository
    lateinit var profileBackgroundRepository: ProfileBackgroundRepository
    lateinit var trailerPlayerPool: TrailerPlayerPool
    lateinit var externalPlaybackTracker: ExternalPlaybackTracker

    /** The external player tracker under the name the lowered event handling (sync.AutoSyncHelper) calls. */
    fun playbackTracker(): ExternalPlaybackTracker = externalPlaybackTracker
    lateinit var addonManagerHolder: AddonManagerHolder
    lateinit var watchPartyManager: WatchPartyManager
    lateinit var ambientSettingsRepository: com.sysalin.tv.data.local.AmbientSettingsRepository

    /** The ambient screensaver's idle clock, fed by every input the window gets (set in onCreate). */
    lateinit var ambientIdle: slideshow.SlideshowCallback

    /** A link the app was opened with, until it has been handled. */
    val pendingDeepLink = MutableStateFlow<String?>(null)

    /** The latest intent delivered to the running activity; the launch intent's extras are the root composable's arguments. */
    val incomingIntent = MutableStateFlow<Intent?>(null)

    /** The sidebar's key-input flag: set when a key opens the sidebar or exits it, cleared on each route change. */
    @JvmField
    val E = g1.r1_2(false)

    // The root composable's states (AppRootContent): the ones the start fills from the services are
    // kept up to date by followRootStates; the others are written by the screens and callbacks.

    /** A profile has been picked in the start's picker; the sidebar's profile entry clears it. */
    val profileChosen = mutableStateOf<Any?>(false)

    /** The stored "has seen the sign-in QR on first launch" flag: onboarding done; null until read. */
    val hasSeenAuthQr = mutableStateOf<Any?>(null)

    /** The account's sign-in state. */
    val authState = mutableStateOf<Any?>(AuthState.Loading)

    /** Onboarding finished in this run (set before the stored flag reads back). */
    val onboardingDone = mutableStateOf<Any?>(false)

    /** The onboarding's profile sync is running. */
    val onboardingSyncing = mutableStateOf<Any?>(false)

    /** The profiles, as ProfileManager lists them. */
    val profiles = mutableStateOf<Any?>(emptyList<UserProfile>())

    /** A profile was picked and the start waits on it (the picker then reports Loading). */
    val profilePicked = mutableStateOf<Any?>(false)

    /** The focused picker profile's backdrop, avatar colour, profile and theme, until one is picked. */
    val pickerBackdrop = mutableStateOf<Any?>(null)
    val pickerColor = mutableStateOf<Any?>(null)
    val pickerProfile = mutableStateOf<Any?>(null)
    val pickerTheme = mutableStateOf<Any?>(null)

    /** The merged startup settings (a MainUiPrefs). */
    val uiPrefs = mutableStateOf<Any?>(MainUiPrefs())

    /** The installed addons; null until first read. */
    val installedAddons = mutableStateOf<Any?>(null)

    /** The active profile (the first listed until ProfileManager names it). */
    val activeProfile = mutableStateOf<UserProfile?>(null)

    /** Where the active profile's avatar image loads from; empty when it has none. */
    val activeAvatarUrl = mutableStateOf("")

    /** Handed to the shell with the states above; nothing reads them yet. */
    val profileIndex = g1.o1_2(0)
    val navigationState = mutableStateOf<Any?>(null)

    /** The startup splash is up. */
    val splashVisible = mutableStateOf<Any?>(true)

    /** Startup has reached a content route (set by the root composable). */
    val startupTracker = BooleanStateHolder()

    /** Fills the root composable's states from the injected services, for the activity's lifetime. */
    private fun followRootStates() {
        fun <T> follow(flow: Flow<T>, write: (T) -> Unit) {
            lifecycleScope.launch { flow.collect { write(it) } }
        }
        follow(authQrPreferences.hasSeenAuthQrFlow) { hasSeenAuthQr.value = it }
        follow(authManager.authState) { authState.value = it }
        follow(profileManager.profiles) { profiles.value = it }
        follow(mainUiPrefsFlow(appearanceStore, layoutPreferenceStore, profileSettingsFlows, memberAccessRepository)) { uiPrefs.value = it }
        follow(addonRepository.installedAddons) { installedAddons.value = it }
        follow(combine(profileManager.activeProfileId, profileManager.profiles) { id, list -> list.firstOrNull { it.id == id } ?: list.firstOrNull() }) {
            activeProfile.value = it
            activeAvatarUrl.value = it?.let(avatarRepository::shareableImageUrl).orEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // External players hand their stop position back through this launcher.
        externalPlaybackTracker.activityLauncher = registerForActivityResult(ExternalPlayerContract(), externalPlaybackTracker::onPlayerResult)
        followRootStates()
        // The party's events (a member joined or left, the media changed, the party ended) show as toasts.
        lifecycleScope.launch { watchPartyManager.partyEvents.collect(app.dispatch.ToastCollector(this@MainActivity, 0)) }
        // What SwitchLambda kind 25 does for the screensaver: the window's input restarts the idle clock.
        ambientIdle = slideshow.SlideshowCallback(lifecycleScope, ambientSettingsRepository.settingsFlow)
        window.callback?.let { window.callback = slideshow.SlideshowWindowCallback(it, ambientIdle) }
        intent?.dataString?.let { pendingDeepLink.value = it }
        setContent {
            // The startup effect (ProfileStartupAction kind 1), keyed on what it captures: once the account's
            // state is known, a full account starts the startup sync and the active profile's background is preloaded.
            val startupProfile = activeProfile.value
            val accountKnown = authState.value !is AuthState.Loading
            LaunchedEffect(accountKnown, startupProfile) { ProfileStartupAction(1, accountKnown, this@MainActivity, startupProfile).run() }
            val profile = activeProfile.value ?: return@setContent
            val prefs = uiPrefs.value as MainUiPrefs
            // A theme or gradient past the account's membership falls back, as the theme settings show it.
            val theme = prefs.theme.takeIf { it in prefs.memberAccess.entitlements.availableAppThemes() } ?: AppTheme.WHITE
            ColorsLocal.ThemedContent(
                theme, prefs.font, prefs.amoledMode, prefs.amoledSurfacesMode, prefs.settingsUiStyle,
                resolveCustomThemeColors(prefs.customThemeColors, prefs.memberAccess.tier),
            ) {
                // The account's access, the layout's card depth and poster orientation and the backdrop-with-logo switch, as the screens read them.
                CompositionLocalProvider(
                    LocalMemberAccess provides prefs.memberAccess, LocalCardDepthStyle provides prefs.cardDepthStyle,
                    LocalLandscapePosters provides prefs.landscapePosterMode, LocalPreferBackdrops provides prefs.alwaysBackdropWithLogo,
                ) {
                    Box(Modifier.fillMaxSize()) { rootContent(profile)(this, currentComposer, 0) }
                }
            }
        }
    }

    /** The root composable, with the launch intent's extras as its stream arguments. */
    private fun rootContent(profile: UserProfile): AppRootContent {
        val launch = intent
        fun text(name: String) = launch?.getStringExtra(name)
        fun number(name: String) = launch?.takeIf { it.hasExtra(name) }?.getIntExtra(name, 0)
        return AppRootContent(
            this, false, profileChosen, this,
            text("contentId"), text("contentType"), text("launchMode"), text("streamUrl"),
            text("videoId"), text("name"), text("poster"), text("backdrop"),
            number("season"), number("episode"), text("episodeTitle"),
            (uiPrefs.value as MainUiPrefs).discoverLocation, startupTracker, StartupSplashConfig.default(this),
            hasSeenAuthQr, authState, onboardingDone, onboardingSyncing, profiles, profilePicked,
            pickerBackdrop, pickerColor, pickerProfile, pickerTheme, uiPrefs, installedAddons,
            profileIndex, navigationState, profile, activeAvatarUrl.value, splashVisible,
        )
    }

    /**
     * Each return to the app refreshes the watch progress of every enabled tracking provider
     * (ProgressRefreshCollector over the injected providerContainer, an automatic request); a provider's failure is only logged.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            for (failure in ProgressRefreshCollector(providerContainer, AddonRefreshRequest.AUTOMATIC).collect(this)) {
                android.util.Log.w("MainActivity", "Progress refresh of ${failure.providerId} failed", failure.cause)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        takeIntent(intent)
    }

    private fun takeIntent(intent: Intent?) {
        incomingIntent.value = intent
        intent?.dataString?.let { pendingDeepLink.value = it }
    }

    companion object {
        /** Read into unused locals by lowered composable code (the class's stability marker). */
        const val initMarker = 0
        const val G = initMarker
    }
}
