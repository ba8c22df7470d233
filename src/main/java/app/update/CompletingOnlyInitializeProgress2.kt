package app.update

import androidx.datastore.preferences.core.MutablePreferences

/**
 * An edit of the update settings. Kind 0 forgets the pending version once it is installed, so its
 * notice is shown once.
 */
class CompletingOnlyInitializeProgress2(
    @Suppress("UNUSED_PARAMETER") value: Any?,
    private val preferences: ConfigKeys,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        when (kind) {
            0 -> prefs.remove(preferences.pendingVersionKey)
        }
    }
}
