package app.sync

import android.content.Context
import android.widget.Toast
import app.update.UpdateUiState
import okhttp3.OkHttpClient
import playback.HashResult
import playback.fetchContentLength
import playback.sampleStreamBytes
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.UserProfile
import v4.PreferencesEditor

/**
 * Suspend block that runs one of several tasks; [caseId] selects which one. Tasks 3, 5, 9 and 14 are built
 * (3 is CollectionsStore.saveCollections's write, 5 ProfileManager.syncCredentials's, 9 a stream's OpenSubtitles hash, for
 * PlayerViewModel.fetchAddonSubtitles, 14 the shell's update feedback toast, shell.AppUpdateHost); the others, and the home pass of the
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
        9 -> {
            val client = second as OkHttpClient
            val headers = first as Map<String, String>
            val url = scope as String
            try {
                val length = fetchContentLength(url, headers, client)
                // Files under 131072 bytes (twice 65536) return null, so the head and tail chunks
                // never overlap; for length 200000 the tail chunk starts at 134464.
                if (length != null && length >= 131072L) {
                    // Size plus the checksums of the first and last 64 KiB.
                    val hash = length
                        .plus(sampleStreamBytes(url, headers, 0L, client))
                        .plus(sampleStreamBytes(url, headers, length - 65536L, client))
                    // The Long sum wraps on overflow, and %016x zero-pads it to 16 hex digits, so
                    // a wrapped negative sum still prints in that width.
                    HashResult(String.format("%016x", hash), length)
                } else {
                    null
                }
            } catch (_: Exception) {
                null
            }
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
