package com.sysalin.tv

import android.content.Intent
import android.os.Bundle
import addons.AddonManagerHolder
import app.auth.AuthManager
import app.auth.SyncState
import app.data.sync.AddonRepository
import app.data.tvchannel.TvChannelSync2
import app.di.InjectedActivity
import app.profile.ProfileManager
import app.sync.MemberAccessRepository
import app.sync2.ProfileSyncService
import app.sync2.StartupSyncService
import app.tracking.ProviderContainer
import com.sysalin.tv.data.local.AuthQrPreferences
import com.sysalin.tv.data.local.AuthSessionNoticeStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.data.local.SettingsKeys
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import kotlinx.coroutines.flow.MutableStateFlow
import party.WatchPartyManager
import playback.ExternalPlaybackTracker
import playback.TrailerPlayerPool

/**
 * The app's single screen host. Its services are injected by MainActivityInjector when its
 * context becomes available; the UI is the root composable AppRootContent.
 */
open class MainActivity : InjectedActivity() {
    @JvmField
    var initialized = false

    lateinit var appearanceStore: SettingsKeys
    lateinit var layoutPreferenceStore: LayoutPreferenceDataStore
    lateinit var profileSettingsFlows: ProfileSettingsFlows
    lateinit var memberAccessRepository: MemberAccessRepository
    lateinit var addonRepository: AddonRepository
    lateinit var providerContainer: ProviderContainer

    /** Holds the StartupSyncService. */
    lateinit var catalogRepository: StartupSyncService
    lateinit var tvChannelSync: TvChannelSync2
    lateinit var profileSyncService: ProfileSyncService
    lateinit var profileManager: ProfileManager
    lateinit var authManager: AuthManager
    lateinit var syncState: SyncState
    lateinit var authSessionNoticeStore: AuthSessionNoticeStore
    lateinit var authQrPreferences: AuthQrPreferences
    lateinit var avatarRepository: AvatarRepository
    lateinit var profileBackgroundRepository: ProfileBackgroundRepository
    lateinit var trailerPlayerPool: TrailerPlayerPool
    lateinit var externalPlaybackTracker: ExternalPlaybackTracker
    lateinit var addonManagerHolder: AddonManagerHolder
    lateinit var watchPartyManager: WatchPartyManager

    /** A link the app was opened with, until it has been handled. */
    val pendingDeepLink = MutableStateFlow<String?>(null)

    /** The latest intent the activity was started or resumed with. */
    val incomingIntent = MutableStateFlow<Intent?>(null)

    /** The sidebar's key-input flag: set when a key opens the sidebar or exits it, cleared on each route change. */
    @JvmField
    val E = g1.r1_2(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        takeIntent(intent)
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
    }
}
