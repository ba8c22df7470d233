package app.ui.profile

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.datastore.preferences.core.edit
import app.profile.ProfileManager
import app.sync.CombinedFlowLambda
import app.sync.SyncSuspendLambda
import app.sync2.ProfileRepository
import app.sync2.ProfileSyncService
import app.sync2.RpcCallLambda
import app.sync2.VerifyProfilePinLambda
import com.sysalin.tv.data.local.PinRepository
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.ProfileBackgroundSelection
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The same view model under the name the background preload takes. */
typealias ProfilesViewModel = ProfileViewModel

/**
 * State and actions of the profile picker (ProfileSelectionScreen): the stored profiles and the
 * active one from [ProfileManager], picking, saving and deleting a profile, and the avatar and
 * background catalogs the editor offers, and the profile PINs, which the backend sets and checks.
 */
class ProfileViewModel(
    val profileManager: ProfileManager,
    val avatarRepository: AvatarRepository,
    private val backgroundRepository: ProfileBackgroundRepository,
    private val profileSyncService: ProfileSyncService,
    val pinRepository: PinRepository,
    private val profileSettings: ProfileRepository,
    /** The theme store, whose per-profile stores the picker's themes are read from. */
    val repo: ThemeSettingsDataStore,
) : ViewModel() {
    val profiles: StateFlow<List<UserProfile>> = profileManager.profiles
    val activeProfileId: StateFlow<Int> = profileManager.activeProfileId

    /** Which profiles are PIN-locked (profile id to flag), as the device stores it. */
    val lockedProfiles: StateFlow<Map<Int, Boolean>> =
        pinRepository.pinFlow.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /** The profile sync service, under the name the PIN states refresh reads it by. */
    val syncService: ProfileSyncService get() = profileSyncService

    init {
        // Once a signed-in account is known, its PIN states replace the device's locks
        // (SyncSuspendLambda case 1, which retries a failed pull); signed out the device's locks stay.
        viewModelScope.launch {
            if (profileSyncService.isSignedInOnceKnown()) SyncSuspendLambda(1, this@ProfileViewModel, 0).invoke(null)
        }
    }

    val avatarCatalog = MutableStateFlow<List<AvatarCatalogItem>>(emptyList())
    val avatarItems: StateFlow<List<AvatarCatalogItem>> = avatarCatalog
    val backgroundCatalog = MutableStateFlow<List<ProfileBackgroundCatalogItem>>(emptyList())
    /** Each profile's theme (profile id to theme), again when the profiles or a theme change (the CombinedFlowLambda case 5). */
    @Suppress("UNCHECKED_CAST")
    val profileThemes: StateFlow<Map<Int, AppTheme>> =
        (profiles.transformLatest<List<UserProfile>, Any?> { CombinedFlowLambda(5, this@ProfileViewModel).invoke(this, it) } as Flow<Map<Int, AppTheme>>)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    val isCatalogLoading = MutableStateFlow(false)
    val isSwitchingProfile = MutableStateFlow(false)
    val isSaving = MutableStateFlow(false)
    val isVerifyingPin = MutableStateFlow(false)
    val isLoading = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)

    /** The background the focused profile shows; the picker reports it as focus moves. */
    val backgroundSelection = MutableStateFlow<ProfileBackgroundSelection?>(null)

    /**
     * A pick makes [profile] the active one and then calls [onProfileSelected]; while it runs, a
     * second pick is ignored. [onManage] reports that the pick has begun and [onAdd] that it failed
     * (the start's picker sets and clears its picked flag through them). A failure leaves the picker
     * open with a message.
     */
    fun onProfileClicked(
        context: Context,
        profile: UserProfile,
        onManage: () -> Unit,
        onProfileSelected: () -> Unit,
        onAdd: () -> Unit,
        onMessage: (String?) -> Unit,
    ) {
        if (isSwitchingProfile.value) return
        isSwitchingProfile.value = true
        onManage()
        viewModelScope.launch {
            try {
                profileManager.resetProfileData(profile.id)
                onProfileSelected()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("ProfileSelectionVM", "Failed to select profile", e)
                onAdd()
                onMessage(e.message ?: context.getString(R.string.profile_selection_empty))
            } finally {
                isSwitchingProfile.value = false
            }
        }
    }

    private var catalogsLoaded = false

    /**
     * Fetches the avatar and background catalogs once; the picker asks again each time the editor
     * opens or a load ends.
     */
    fun loadCatalogs() {
        if (isCatalogLoading.value || catalogsLoaded) return
        catalogsLoaded = true
        isCatalogLoading.value = true
        viewModelScope.launch {
            try {
                avatarCatalog.value = avatarRepository.loadCatalog()
                backgroundCatalog.value = backgroundRepository.loadCatalog()
            } finally {
                isCatalogLoading.value = false
            }
        }
    }

    /** Keeps the focused profile's background and starts caching its image when it is a catalog one. */
    fun onBackgroundSelectionChanged(selection: ProfileBackgroundSelection?) {
        backgroundSelection.value = selection
        if (selection != null) viewModelScope.launch(block = preloadSelectedBackground(selection, this))
    }

    fun preloadCatalogBackground(id: String) {
        backgroundRepository.loadSelectedAndPreload(id)
    }

    /** The image URL of an avatar id, from the catalog or else the server's avatar images. */
    fun onAvatarSelected(avatarId: String?): String? =
        avatarId?.let { avatarRepository.getAvatarImageUrl(it, avatarCatalog.value) }

    /** True while a profile the create screen asked for is being added. */
    val isCreating = MutableStateFlow(false)

    /**
     * Adds a profile (at most six; a blank name takes the default name), with the settings of
     * [copyFromProfileId] copied onto it when one is given (provider credentials left out), then
     * calls [onDone]. A failed copy leaves the new profile with its defaults and says so.
     */
    fun createProfile(name: String, colorHex: String, avatarId: String?, copyFromProfileId: Int? = null, onDone: () -> Unit) {
        isCreating.value = true
        viewModelScope.launch {
            try {
                val created = profileManager.addProfile(name, colorHex, avatarId.orEmpty())
                if (created != null && copyFromProfileId != null) {
                    profileSettings.copyProfileSetup(copyFromProfileId, created.id, false).onFailure {
                        errorMessage.value = it.message ?: created.name
                    }
                }
                onDone()
            } finally {
                isCreating.value = false
            }
        }
    }

    /**
     * Copies the TV settings of profile [sourceId] onto [target] (provider credentials left out).
     * [onResult] gets the message to show.
     */
    fun copyProfileSettings(context: Context, sourceId: Int, target: UserProfile, onResult: (String) -> Unit) {
        viewModelScope.launch {
            val source = profiles.value.firstOrNull { it.id == sourceId }?.name.orEmpty()
            onResult(
                if (profileSettings.copyProfileSetup(sourceId, target.id, false).isSuccess) {
                    context.getString(R.string.profile_copy_settings_success, source, target.name)
                } else {
                    context.getString(R.string.profile_copy_settings_error)
                },
            )
        }
    }

    fun saveProfile(profile: UserProfile) {
        isSaving.value = true
        viewModelScope.launch {
            try {
                if (!profileManager.saveProfile(profile)) errorMessage.value = profile.name
            } finally {
                isSaving.value = false
            }
        }
    }

    /**
     * Deletes the profile and its lock, so a later profile given the same id starts unlocked; a signed-in account
     * drops the profile's data too (ProfileSyncService.deleteProfileData).
     */
    fun deleteProfile(profileId: Int) {
        viewModelScope.launch {
            if (!profileManager.deleteProfile(profileId)) return@launch
            if (lockedProfiles.value.containsKey(profileId)) storeLocks(lockedProfiles.value - profileId)
            syncService.deleteProfileData(profileId)
        }
    }

    private suspend fun storeLocks(locks: Map<Int, Boolean>) {
        // The write of the locks, app.sync.TaskContinuation task 6 ("id:flag" pairs joined by commas).
        pinRepository.dataStore.edit { prefs -> app.sync.TaskContinuation(6, null, pinRepository, locks).run(prefs) }
    }

    /**
     * A locked profile opens only after the backend has verified its PIN: [onResult] gets null
     * when it did, else the message to show (a wrong PIN, a wait before the next try, or a failed
     * check).
     */
    fun unlockProfile(
        context: Context,
        profile: UserProfile,
        pin: String,
        rememberDevice: Boolean,
        profiles: List<UserProfile>,
        onResult: (String?) -> Unit,
    ) {
        if (isVerifyingPin.value) return
        isVerifyingPin.value = true
        viewModelScope.launch {
            val result = VerifyProfilePinLambda(profileSyncService, profile.id, pin)()
            isVerifyingPin.value = false
            // PinResultHandler's unlock case takes the error, the prompt and the unlocked profile.
            val error = mutableStateOf<Any?>(null)
            PinResultHandler(context, UnlockProfile(profile), error, mutableStateOf<Any?>(null), mutableStateOf<Any?>(null), 2)(result)
            onResult(error.value as String?)
        }
    }

    /**
     * Sets [profile]'s PIN on the backend (set_profile_pin; [currentPin] where one is set
     * already) and marks the profile locked on this device. [onResult] gets the message to show.
     */
    fun setProfilePin(context: Context, profile: UserProfile, pin: String, currentPin: String?, onResult: (String?) -> Unit) {
        if (isLoading.value) return
        isLoading.value = true
        viewModelScope.launch {
            val saved = try {
                val params = buildJsonObject {
                    put("p_profile_id", profile.id)
                    put("p_pin", pin)
                    currentPin?.takeIf { it.isNotBlank() }?.let { put("p_current_pin", it) }
                }
                // Case 3 calls set_profile_pin.
                profileSyncService.runRpc(RpcCallLambda(profileSyncService, params, 3))
                storeLocks(lockedProfiles.value + (profile.id to true))
                true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("ProfileSelectionVM", "Failed to set profile PIN", e)
                false
            } finally {
                isLoading.value = false
            }
            onResult(
                if (saved) context.getString(R.string.profile_pin_saved_for_profile, profile.name)
                else context.getString(R.string.profile_pin_save_error),
            )
        }
    }

    /**
     * Removes [profile]'s PIN on the backend (clear_profile_pin, which checks [currentPin]) and
     * unlocks the profile on this device. [onResult] gets whether the PIN was removed.
     */
    fun removeProfilePin(profile: UserProfile, currentPin: String, onResult: (Boolean) -> Unit) {
        if (isVerifyingPin.value) return
        isVerifyingPin.value = true
        viewModelScope.launch {
            val removed = profileSyncService.clearProfilePin(profile.id, currentPin).isSuccess
            if (removed) storeLocks(lockedProfiles.value - profile.id)
            isVerifyingPin.value = false
            onResult(removed)
        }
    }
}
