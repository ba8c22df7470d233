// Only a frame for the last kind of app.settings.ProfileSyncLambda (ProfileSyncLambda.kt) moved aside unchanged: it
// writes the Sentry setting through app.player.SyncStateLambda (left out: its store types ProfileSettingsStore and
// others exist nowhere); the function and when lines around it are only a frame.
package app.settings

import app.async.AppHelpers
import app.player.SyncStateLambda

internal suspend fun ProfileSyncLambda.invokePending(repository: PreferencesViewModel, options: SettingsScreensKt, kind: Int) {
        when (kind) {
            else -> {
                val sentrySettingsDataStore = repository.sentrySettingsDataStore
                val BooleanPrefWrite = (options as SetSentryEnabled).enabled
                AppHelpers.runInTransaction(sentrySettingsDataStore.dataStore, SyncStateLambda(sentrySettingsDataStore, BooleanPrefWrite, 4))
            }
        }
}
