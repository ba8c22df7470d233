package app.update

import androidx.datastore.preferences.core.MutablePreferences
import app.sync.CollectorLambda

/**
 * An edit of the update settings. Kind 0 forgets the pending version once it is installed, so its
 * notice is shown once, through the removal of one key (CollectorLambda case 18).
 */
class UpdateSettingsEdit(
    @Suppress("UNUSED_PARAMETER") value: Any?,
    private val preferences: ConfigKeys,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(prefs: MutablePreferences) {
        when (kind) {
            0 -> (CollectorLambda(18, preferences.pendingVersionKey, null) as suspend (MutablePreferences) -> Unit).invoke(prefs)
        }
    }
}
