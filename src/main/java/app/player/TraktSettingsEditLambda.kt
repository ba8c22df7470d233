package app.player

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.data.local.TraktSettingsDataStore
import kotlin.coroutines.Continuation

/**
 * A Trakt setting written inside a DataStore edit block of the active profile's Trakt store;
 * [kind] selects the setting. Kind 5, the only one a file builds (app.settings.ToggleTraktCommentsVisibility),
 * is whether the detail page shows Trakt comments.
 */
class TraktSettingsEditLambda(
    private val settings: TraktSettingsDataStore,
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        when (kind) {
            5 -> prefs[settings.showMetaCommentsKey] = enabled
        }
    }
}
