// Only a frame for variant 3 of app.settings.PreloadCoroutine (PreloadCoroutine.kt) moved aside unchanged: it
// writes through app.dispatch.ClearCredentialsBlock (case 26) on the view model's trailerSettings, which no
// file holds; the function and when lines around it are only a frame.
package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import app.dispatch.ClearCredentialsBlock

internal suspend fun PreloadCoroutinePending(owner: HomeViewModel, amount: Int, variant: Int) {
        when (variant) {
            3 -> {
                val trailerSettings = owner.trailerSettings
                AppHelpers.runInTransaction(TrailerSettingsDataStore.dataStoreOf(trailerSettings), ClearCredentialsBlock(trailerSettings, amount, 26))
            }
        }
}
