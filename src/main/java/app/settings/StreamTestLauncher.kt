/*
 * Writes one preference from a coroutine, with kind choosing the target store. Kind 0 runs a
 * PreferencesUpdateLambda over the stream-badge settings store and passes key to it. Any other
 * kind stores key itself as the poster API pattern. Both writes go through
 * AppHelpers.runInTransaction on the store's dataStore.
 */
package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import app.async.AppHelpers
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class StreamTestLauncher(
    val owner: HomeViewModel,
    val key: String,
    // Unused; keeps the suspend-lambda constructor shape.
    continuation: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val settings = owner.streamBadgeSettingsDataStore
                @Suppress("UNCHECKED_CAST")
                AppHelpers.runInTransaction(
                    settings.dataStore,
                    PreferencesUpdateLambda(20, settings, key, null) as suspend (MutablePreferences) -> Unit
                )
            }
            else -> {
                // The custom poster URL pattern.
                val preferences = owner.layoutPreferenceDataStore
                // The string is written under posterApiPatternKey and replaces any earlier
                // pattern.
                AppHelpers.runInTransaction(preferences.dataStore) { it[preferences.posterApiPatternKey] = key }
            }
        }
    }
}
