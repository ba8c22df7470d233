package app.settings

import app.settings.LabelMapper
import com.sysalin.tv.data.local.CatalogPrefKeys
import com.sysalin.tv.data.local.LayoutPreferences
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import storage.PreferenceStores

/**
 * Suspend block that saves key into one of two preference stores, chosen by kind.
 */
class StreamTestLauncher(
    val owner: HomeViewModel,
    val key: String,
    // Unused; keeps the suspend-lambda constructor shape.
    continuation: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // kind 0 edits the stream-badge settings store. Any other value edits the layout
        // preferences store.
        when (kind) {
            0 -> {
                val settings = owner.streamBadgeSettings
                PreferenceStores.edit(
                    CatalogPrefKeys.store(settings),
                    PreferencesUpdateLambda(20, settings, key, null)
                )
            }
            else -> {
                val preferences = owner.layoutPreferences
                PreferenceStores.edit(
                    LayoutPreferences.store(preferences),
                    LabelMapper(22, key, preferences, null)
                )
            }
        }
    }
}
