package app.sync

import android.content.Context
import android.widget.Toast
import app.update.UpdateUiState
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.UserProfile
import v4.PreferencesEditor

/**
 * Suspend block that runs one of several tasks; [caseId] selects which one. Tasks 3, 5 and 14 are built
 * (3 is CollectionsStore.saveCollections's write, 5 ProfileManager.syncCredentials's, 14 the shell's update feedback toast, shell.AppUpdateHost); the others, and the home pass of the
 * last branch, stand in left-out TaskContinuationPending.kt.
 */
class TaskContinuation(
    internal val caseId: Int,
    /** Value captured at creation; tasks 9, 10, 11, 13, 14 and 15 read it instead of the receiver. */
    internal val scope: Any?,
    internal val first: Any?,
    internal val second: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? = when (caseId) {
        3 -> {
            val store = second as CollectionsStore
            val key = store.collectionsKey
            val prefs = input as PreferencesEditor
            val entries = first as List<Collection>
            // An empty list removes the key rather than storing an empty array.
            if (entries.isEmpty()) {
                prefs.remove(key)
            } else {
                // The store keeps the collections themselves as its JSON array (no separate stored form).
                prefs.set(key, store.toJson(entries))
            }
            Unit
        }
        5 -> {
            val prefs = input as PreferencesEditor
            val list = first as List<UserProfile>
            val store = second as ProfileDataStore
            // Both the write and the active-id check use the normalized list, not the raw input.
            val profiles = store.normalizeProfiles(list)
            prefs.set(store.profilesKey, ProfileDataStore.serializeProfiles(store, profiles))
            // A missing active id is read as 1.
            val activeId = (prefs.get(store.activeProfileIdKey) as Int?) ?: 1
            // Fall back to profile 1 when the active profile no longer exists.
            if (profiles.none { it.id == activeId }) {
                prefs.set(store.activeProfileIdKey, 1)
            }
            Unit
        }
        14 -> {
            val updateState = scope as UpdateUiState
            val context = first as Context
            val onDismiss = second as () -> Unit
            val message = updateState.feedbackMessage
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                // Dismiss runs only after a message was shown.
                onDismiss()
            }
            Unit
        }
        else -> TODO("TaskContinuation task $caseId: see TaskContinuationPending.kt")
    }
}
