/*
 * Keeps the stored profile list, the active profile id and several boolean options as StateFlows
 * collected eagerly on an IO scope, so getters such as activeProfile read the latest stored values
 * without suspending. Mutating calls check the current list snapshot, then write through the data
 * store, and addProfile suspends until its new profile appears in the list. Removed profiles are
 * reported to every AuthProvider and then handed to a removal action on Dispatchers.IO. Ids that
 * come into use have their profileCache entry cleared. Id 1 is the default profile and is never
 * deleted or reported removed.
 */
package app.profile

import android.content.Context
import app.async.runInTransaction
import androidx.datastore.preferences.core.edit
import app.sync2.ComposeHelpers
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.UserProfile
import app.credentials.CredentialStores
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import app.dispatch.ClearCredentialsBlock
import app.dispatch.LoadAction
import app.sync.MappedFlow2
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

class ProfileManager(
    private val profileDataStore: ProfileDataStore,
    internal val factory: PreferencesStore,
    credentialStores: CredentialStores,
    internal val context: Context
) {
    /**
     * Each AuthProvider here is told by notifyProfileRemoved when a profile goes away.
     */
    private val listeners: Set<AuthProvider> = credentialStores
    /**
     * With a SupervisorJob, a failing collector does not cancel the scope or the other flows.
     */
    private val scope = ComposeHelpers.createIoScope(SupervisorJob())

    /**
     * Assigned in init, since its starting value needs a string from context: a single default
     * profile with id 1 until the store emits.
     */
    val profiles: StateFlow<List<UserProfile>>

    val activeProfileId: StateFlow<Int> = profileDataStore.activeProfileId.stateIn(scope, SharingStarted.Eagerly, 1)

    /**
     * Null when the active id is not in the current list, for example id 4 while the list holds
     * ids 1 and 2.
     */
    val activeProfile: UserProfile?
        get() {
            val id = activeProfileId.value
            return profiles.value.find { it.id == id }
        }

    /** [activeProfileId] under the name playback.AutoNextResolver reads. */
    val activeProfileIndex: StateFlow<Int> get() = activeProfileId

    /** [activeProfile] under the name party.WatchPartyManager calls it. */
    fun currentProfile(): UserProfile? = activeProfile

    val pinGateFlow: StateFlow<Boolean> = (MappedFlow2(profileDataStore.activeProfileId, 13) as Flow<Boolean>).stateIn(scope, SharingStarted.Eagerly, false)

    val accessChildProfilesFlow: StateFlow<Boolean> = profileDataStore.accessChildProfiles.stateIn(scope, SharingStarted.Eagerly, false)

    val profileOptionFlow: StateFlow<Boolean> = profileDataStore.profileOption.stateIn(scope, SharingStarted.Eagerly, false)

    val extraProfileOptionFlow: StateFlow<Boolean> = profileDataStore.extraProfileOption.stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * Starts as true before the store emits, unlike the other option flows.
     */
    val defaultEnabledOptionFlow: StateFlow<Boolean> = profileDataStore.defaultEnabledOption.stateIn(scope, SharingStarted.Eagerly, true)

    init {
        val defaultProfile = UserProfile(
            id = 1,
            name = context.getString(R.string.profile_default_name, 1),
            avatarColorHex = "#1E88E5"
        )
        profiles = profileDataStore.profiles.stateIn(scope, SharingStarted.Eagerly, listOf(defaultProfile))
    }

    /**
     * Returns null at six profiles or with no free id. With ids 1, 2 and 4 in use, newId is 3, and
     * a blank name becomes the default name formatted with 3.
     */
    suspend fun addProfile(name: String, colorHex: String, avatarId: String): UserProfile? {
        val currentProfiles = profiles.value
        if (currentProfiles.size >= 6) return null
        val usedIds = currentProfiles.map { it.id }.toSet()
        // Id 1 belongs to the default profile; new profiles take the first free id from 2 to 6
        val newId = (2..6).firstOrNull { it !in usedIds } ?: return null
        val profileName = name.trim().ifBlank { context.getString(R.string.profile_default_name, newId) }
        val newProfile = UserProfile(newId, profileName, colorHex, false, false, avatarId)
        // Drops any cache entry still kept under this id before the id is reused.
        factory.profileCache.remove(newId)
        profileDataStore.dataStore.runInTransaction(PreferencesUpdateLambda(16, profileDataStore, newProfile, null))
        // Wait until the stored profile shows up in the profiles flow
        profiles.first { id -> id.any { it.id == newId } }
        return newProfile
    }

    suspend fun saveProfile(profile: UserProfile): Boolean {
        if (!profiles.value.any { it.id == profile.id }) return false
        profileDataStore.dataStore.runInTransaction(PreferencesUpdateLambda(16, profileDataStore, profile, null))
        return true
    }

    suspend fun deleteProfile(profileId: Int): Boolean {
        if (profileId == 1) return false
        val currentProfiles = profiles.value
        if (currentProfiles.none { it.id == profileId }) return false
        // Listeners hear of the removal before the stored data for the id is cleared.
        notifyProfileRemoved(profileId)
        profileDataStore.dataStore.runInTransaction(ClearCredentialsBlock(profileDataStore, profileId, null, 25))
        return true
    }

    /**
     * Also called by syncCredentials for each id that disappears; id 1 returns before any listener
     * is called.
     */
    suspend fun notifyProfileRemoved(profileId: Int) {
        if (profileId == 1) return
        listeners.forEach { it.onProfileRemoved(profileId) }
        withContext(Dispatchers.IO, LoadAction(profileId, this, null, 6))
    }

    suspend fun syncCredentials(credentials: ArrayList<UserProfile>) {
        val previousProfiles = profileDataStore.profiles.first().map { it.id }.toSet()
        // The write of the list (normalized, active id kept or reset to 1): app.sync.TaskContinuation task 5.
        profileDataStore.dataStore.edit { prefs -> app.sync.TaskContinuation(5, null, credentials, profileDataStore).run(prefs) }
        val newProfiles = credentials.map { it.id }.toSet()
        // Example: stored ids 1, 2, 3 and new ids 1, 3, 5 notify removal of 2 and clear the cache
        // entry for 5.
        for (id in (previousProfiles - newProfiles)) {
            notifyProfileRemoved(id)
        }
        for (id in (newProfiles - previousProfiles)) {
            factory.profileCache.remove(id)
        }
    }

    /**
     * Only makes profileId the active id, and only when it is in the current list; any other id
     * leaves the store unchanged.
     */
    suspend fun resetProfileData(profileId: Int) {
        val currentProfiles = profiles.value
        if (currentProfiles.any { it.id == profileId }) {
            profileDataStore.dataStore.edit { it[profileDataStore.activeProfileIdKey] = profileId }
            return
        }
    }
}
