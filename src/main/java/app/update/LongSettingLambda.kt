package app.update

import androidx.datastore.preferences.core.MutablePreferences

/** A Long written into the update settings; kind 0 is the time of the last check. */
class LongSettingLambda(
    private val kind: Int,
    private val value: Long,
    private val preferences: ConfigKeys,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        when (kind) {
            0 -> prefs[preferences.lastCheckKey] = value
        }
    }
}
