// Only a frame for kinds of app.settings.ProfileSyncLambda (ProfileSyncLambda.kt) moved aside unchanged: kind 2 writes
// through com.sysalin.tv.data.local.PreferenceWriteLambda (left out: its 29 numbered player-settings keys) and the last
// kind through app.player.SyncStateLambda (left out: its store types ProfileSettingsStore and others exist nowhere);
// the function and when lines around them are only a frame.
package app.settings

import app.async.AppHelpers
import app.player.SyncStateLambda
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferenceWriteLambda

internal suspend fun ProfileSyncLambda.invokePending(repository: PreferencesViewModel, options: SettingsScreensKt, kind: Int) {
        when (kind) {
            2 -> {
                val playerSettingsDataStore = repository.playerSettingsDataStore
                val BooleanPrefWrite = (options as SetPlaybackIssueReportsEnabled).enabled
                AppHelpers.runInTransaction(PlayerSettingsDataStore.database(playerSettingsDataStore), PreferenceWriteLambda(playerSettingsDataStore, BooleanPrefWrite, 20))
            }
            else -> {
                val sentrySettingsDataStore = repository.sentrySettingsDataStore
                val BooleanPrefWrite = (options as SetSentryEnabled).enabled
                AppHelpers.runInTransaction(sentrySettingsDataStore.dataStore, SyncStateLambda(sentrySettingsDataStore, BooleanPrefWrite, 4))
            }
        }
}
