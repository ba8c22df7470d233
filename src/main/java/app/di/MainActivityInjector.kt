/*
 * Fills MainActivity's injected fields from the generated service component once the activity's
 * context becomes available. Most fields come from the component's matching provider and are cast
 * to their concrete types. The addon manager holder and the ambient settings repository are
 * instead built here from provider results. A flag on the activity makes the work run only once
 * per activity instance.
 */
package app.di

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import addons.AddonManagerHolder
import app.auth.AuthManager
import app.auth.AccountSyncManager
import app.data.sync.AddonRepository
import app.data.tvchannel.TvChannelManager
import app.profile.ProfileManager
import app.sync.MemberAccessRepository
import app.sync2.ProfileSyncService
import app.sync2.StartupSyncService
import app.tracking.ProviderContainer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.AuthQrPreferences
import com.sysalin.tv.data.local.AuthSessionNoticeStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import party.WatchPartyManager
import playback.ExternalPlaybackTracker
import playback.TrailerPlayerPool

/** Injects MainActivity's dependencies once, when its context becomes available. */
class MainActivityInjector(
    val activity: MainActivity,
) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        val mainActivity = activity
        // The check turns a repeat call into a no-op, so fields that are already set are not
        // replaced with new provider results.
        if (!mainActivity.initialized) {
            // The flag is set before any provider is read, so if a get() or a cast throws, a later
            // call will not retry the injection.
            mainActivity.initialized = true
            // Both casts throw if the generated component does not implement ComponentHost and
            // ServiceComponentAccess.
            val component = (mainActivity.generatedComponent() as ComponentHost as ServiceComponentAccess).serviceComponent
            // Each cast below throws ClassCastException if a provider yields another type, which
            // stops injection partway with the earlier fields already assigned.
            mainActivity.appearanceStore = component.settingsKeysProvider.get() as ThemeSettingsDataStore
            mainActivity.layoutPreferenceStore = component.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
            mainActivity.profileSettingsFlows = component.profileSettingsFlowsProvider.get() as ProfileSettingsFlows
            mainActivity.memberAccessRepository = component.memberAccessRepositoryProvider.get() as MemberAccessRepository
            mainActivity.addonRepository = component.addonRepositoryProvider.get() as AddonRepository
            mainActivity.providerContainer = component.providerContainerProvider.get() as ProviderContainer
            // The catalogRepository field is filled from the startup sync service provider, so
            // callers of that field get a StartupSyncService.
            mainActivity.catalogRepository = component.startupSyncServiceProvider.get() as StartupSyncService
            mainActivity.tvChannelSync = component.tvChannelSyncProvider.get() as TvChannelManager
            mainActivity.profileSyncService = component.profileSyncServiceProvider.get() as ProfileSyncService
            mainActivity.profileManager = component.profileManagerProvider.get() as ProfileManager
            mainActivity.authManager = component.authManagerProvider.get() as AuthManager
            mainActivity.syncState = component.syncStateProvider.get() as AccountSyncManager
            mainActivity.authSessionNoticeStore = component.authSessionNoticeStoreProvider.get() as AuthSessionNoticeStore
            mainActivity.authQrPreferences = component.authQrPreferencesProvider.get() as AuthQrPreferences
            mainActivity.avatarRepository = component.avatarRepositoryProvider.get() as AvatarRepository
            mainActivity.profileBackgroundRepository = component.profileBackgroundRepositoryProvider.get() as ProfileBackgroundRepository
            mainActivity.trailerPlayerPool = component.trailerPlayerPoolProvider.get() as TrailerPlayerPool
            mainActivity.externalPlaybackTracker = component.externalPlaybackTrackerProvider.get() as ExternalPlaybackTracker
            // The holder is built here rather than taken from a provider. It gets the addon
            // repository from a second get() call, plus the host's context.
            mainActivity.addonManagerHolder = AddonManagerHolder(
                component.addonRepositoryProvider.get() as AddonRepository,
                component.host.context,
            )
            mainActivity.watchPartyManager = component.watchPartyManagerProvider.get() as WatchPartyManager
            // The ambient screensaver's settings, over the same store as the ambient settings view model (28).
            mainActivity.ambientSettingsRepository = com.sysalin.tv.data.local.AmbientSettingsRepository(
                component.service24.get() as com.sysalin.tv.data.local.PreferencesStore,
                component.profileManagerProvider.get() as ProfileManager,
            )
        }
    }
}
