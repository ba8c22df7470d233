/*
 * Persists one boolean preference, chosen by kind, by running a writer inside
 * AppHelpers.runInTransaction on the matching store. The action is cast to the concrete subtype
 * that kind expects, so the caller must pair each kind with the right PreferencesAction subtype or
 * the cast throws ClassCastException. Kinds 0 and 1 write to the layout store, 2 to the player
 * settings store, 3 to the device-local player preferences, and any other value to the sentry
 * settings store.
 */
package app.settings

import app.async.AppHelpers
import app.player.SyncStateLambda
import com.sysalin.tv.data.local.LocalSettingsBooleanWriter
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LayoutPreferenceWriter
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.SettingToggleLambda
import kotlinx.coroutines.CoroutineScope

// Persists the flag carried by the given action; kind selects the target store.
internal class ProfileSyncLambda(
    private val repository: PreferencesViewModel,
    private val options: PreferencesAction,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /** The form PreferencesViewModel builds: the lowered continuation (null) before the kind. */
    constructor(repository: PreferencesViewModel, options: PreferencesAction, @Suppress("UNUSED_PARAMETER") completion: Any?, kind: Int) : this(repository, options, kind)

    /**
     * The scope argument is not used; the work happens in the branch chosen by kind.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind values outside 0 to 3 fall through to the sentry branch instead of failing, so a
        // wrong kind writes the wrong store.
        when (kind) {
            0 -> {
                val layoutPreferenceDataStore = repository.layoutPreferenceDataStore
                // Throws ClassCastException if options is not SetFastHorizontalNavigationEnabled;
                // the other branches cast the same way to their own subtypes.
                val SettingToggle = (options as SetFastHorizontalNavigationEnabled).enabled
                // The layout and player settings branches get their transaction target from a
                // static database lookup on the store.
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.database(layoutPreferenceDataStore), SettingToggleLambda(layoutPreferenceDataStore, SettingToggle, 10))
            }
            1 -> {
                val layoutPreferenceDataStore = repository.layoutPreferenceDataStore
                val LayoutPreferenceWrite = (options as SetSmoothBringIntoViewEnabled).enabled
                AppHelpers.runInTransaction(LayoutPreferenceDataStore.database(layoutPreferenceDataStore), LayoutPreferenceWriter(layoutPreferenceDataStore, LayoutPreferenceWrite, 1))
            }
            2 -> {
                val playerSettingsDataStore = repository.playerSettingsDataStore
                val BooleanPrefWrite = (options as SetPlaybackIssueReportsEnabled).enabled
                AppHelpers.runInTransaction(PlayerSettingsDataStore.database(playerSettingsDataStore), PreferenceWriteLambda(playerSettingsDataStore, BooleanPrefWrite, 20))
            }
            3 -> {
                // This branch and the sentry branch pass the store's own dataStore as the
                // transaction target instead.
                val deviceLocalPlayerPreferences = repository.deviceLocalPlayerPreferences
                val BooleanPrefWriter = (options as SetPlayerStatsHudEnabled).enabled
                AppHelpers.runInTransaction(deviceLocalPlayerPreferences.dataStore, LocalSettingsBooleanWriter(deviceLocalPlayerPreferences, BooleanPrefWriter, 1))
            }
            else -> {
                val sentrySettingsDataStore = repository.sentrySettingsDataStore
                val BooleanPrefWrite = (options as SetSentryEnabled).enabled
                AppHelpers.runInTransaction(sentrySettingsDataStore.dataStore, SyncStateLambda(sentrySettingsDataStore, BooleanPrefWrite, 4))
            }
        }
    }
}

/** This job, as PreferencesViewModel names it. */
internal typealias PreferenceUpdateJob = ProfileSyncLambda
