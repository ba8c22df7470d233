package app.dispatch

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import io.github.jan.supabase.realtime.RealtimeChannel
import kotlin.coroutines.Continuation
import party.RealtimeStatusCollector

/**
 * Suspend block of the suspend-lambda bucket, picked by [kind]. Kind 25 takes the
 * profile [argument] out of the profile list of [store] (ProfileManager.deleteProfile); when it was
 * the active one, profile 1 becomes active. Kind 26 stores [argument] as the trailer store [store]'s autoplay
 * delay. Kinds 16 and 17 are a party channel's listeners
 * (PartyRealtimeChannel.joinChannel): 16 hands each presence change's joined and left members of
 * the channel [store] to the callback [argument], 17 each of its statuses (true once SUBSCRIBED).
 * The completion slot is unused.
 */
class ClearCredentialsBlock(
    val store: Any?,
    val argument: Any?,
    completion: Continuation<*>?,
    val kind: Int,
) : suspend (Any?) -> Unit {

    constructor(kind: Int, store: Any?, argument: Any?, completion: Continuation<*>?) : this(store, argument, completion, kind)

    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val onMemberChange = argument as (Any?, Any?) -> Any?
                (store as RealtimeChannel).presenceChangeFlow().collect { onMemberChange(it.joins, it.leaves) }
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                (store as RealtimeChannel).status.collect(RealtimeStatusCollector(argument as (Boolean) -> Unit))
            }
            25 -> {
                val prefs = receiver as MutablePreferences
                val store = store as ProfileDataStore
                val profileId = argument as Int
                val remaining = ProfileDataStore.parseProfiles(store, prefs[store.profilesKey]).filter { it.id != profileId }
                prefs[store.profilesKey] = ProfileDataStore.serializeProfiles(store, remaining)
                if ((prefs[store.activeProfileIdKey] ?: 1) == profileId) prefs[store.activeProfileIdKey] = 1
            }
            26 -> {
                // The trailer store's Int, the detail page's trailer autoplay delay in seconds
                // (PreloadCoroutine variant 3).
                val prefs = receiver as MutablePreferences
                prefs[(store as TrailerSettingsDataStore).delaySecondsKey] = argument as Int
            }
            // Its other kind (a party preview 19) is in no file of the build.
            else -> TODO("ClearCredentialsBlock kind $kind")
        }
    }
}
