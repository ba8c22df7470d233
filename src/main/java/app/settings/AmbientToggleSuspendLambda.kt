/*
 * Flips a boolean held in Compose state and writes the flipped value to the profile's data store
 * on that store's dispatcher. The kind fixed at construction picks the last ToggleTransaction
 * argument: kind 0 passes 2, kind 1 passes 1, and any other kind passes 0.
 */
package app.settings

import androidx.compose.runtime.MutableState
import app.async.CoroutineHelpers
import app.profile.ProfileManager
import com.sysalin.tv.data.local.ToggleTransaction
import kotlinx.coroutines.CoroutineScope

class AmbientToggleSuspendLambda(
    private val preferences: ProfileManager,
    private val flow: MutableState<Boolean>,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The target is computed from the state before any write, so the value written is the
        // opposite of the value the state held when invoke began.
        val target = !flow.value
        val dataStore = preferences.dataStore
        // Each kind writes the flipped value through its own transaction variant.
        when (kind) {
            0 -> CoroutineHelpers.withContext(dataStore.dispatcher, ToggleTransaction(dataStore, target, null, 2))
            1 -> CoroutineHelpers.withContext(dataStore.dispatcher, ToggleTransaction(dataStore, target, null, 1))
            else -> CoroutineHelpers.withContext(dataStore.dispatcher, ToggleTransaction(dataStore, target, null, 0))
        }
    }
}
