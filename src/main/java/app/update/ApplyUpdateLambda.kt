/*
 * Two UpdateViewModel extensions store a boolean update setting in a preferences transaction
 * through BoolSettingLambda, using kind 0 or 1; the outer one then resyncs the update job.
 */
package app.update

import app.async.AppHelpers
import androidx.datastore.preferences.core.MutablePreferences
import app.util2.AppUtils2

internal suspend fun UpdateViewModel.applyUpdateOuter(show: Boolean) {
    val preferences = this.updatePreferences
    AppHelpers.runInTransaction(preferences.dataStore, BoolSettingLambda(preferences, show, null, 0) as suspend (MutablePreferences) -> Unit)
    UpdateViewModel.syncUpdateJob(this)
    // When disabling, the function stops after the sync; the download store is consulted only when
    // enabling.
    if (!show) {
        return
    }
    if (this.downloadStore.prepareUpdate() != null) {
        AppUtils2.cancelAutoInstallJob(this.context)
    }
}

internal suspend fun UpdateViewModel.applyUpdateInner(show: Boolean) {
    val preferences = this.updatePreferences
    AppHelpers.runInTransaction(preferences.dataStore, BoolSettingLambda(preferences, show, null, 1) as suspend (MutablePreferences) -> Unit)
}
