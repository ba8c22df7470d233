package app.dispatch

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.data.local.ProfileDataStore
import kotlin.coroutines.Continuation

/**
 * Store edit of the first commit's suspend-lambda bucket, picked by [kind]. Kind 25 takes the
 * profile [argument] out of the profile list of [store] (ProfileManager.deleteProfile); when it was
 * the active one, profile 1 becomes active. The completion slot is unused.
 */
class ClearCredentialsBlock(
    val store: Any?,
    val argument: Any?,
    completion: Continuation<*>?,
    val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        when (kind) {
            25 -> {
                val store = store as ProfileDataStore
                val profileId = argument as Int
                val remaining = ProfileDataStore.parseProfiles(store, prefs[store.profilesKey]).filter { it.id != profileId }
                prefs[store.profilesKey] = ProfileDataStore.serializeProfiles(store, remaining)
                if ((prefs[store.activeProfileIdKey] ?: 1) == profileId) prefs[store.activeProfileIdKey] = 1
            }
            // Its other kinds (the party channel's listeners 16 and 17, a party preview 19, the
            // trailer store's write 26) are in no file of the build.
            else -> TODO("ClearCredentialsBlock kind $kind")
        }
    }
}
