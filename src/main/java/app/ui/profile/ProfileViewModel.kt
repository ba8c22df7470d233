package app.ui.profile

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.profile.ProfileManager
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.ProfileBackgroundSelection
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * State and actions of the profile picker (ProfileSelectionScreen): the stored profiles and the
 * active one from [ProfileManager], picking, saving and deleting a profile, and the avatar and
 * background catalogs the editor offers.
 */
class ProfileViewModel(
    val profileManager: ProfileManager,
    val avatarRepository: AvatarRepository,
    private val backgroundRepository: ProfileBackgroundRepository,
) : ViewModel() {
    val profiles: StateFlow<List<UserProfile>> = profileManager.profiles
    val activeProfileId: StateFlow<Int> = profileManager.activeProfileId

    val avatarCatalog = MutableStateFlow<List<AvatarCatalogItem>>(emptyList())
    val avatarItems: StateFlow<List<AvatarCatalogItem>> = avatarCatalog
    val backgroundCatalog = MutableStateFlow<List<ProfileBackgroundCatalogItem>>(emptyList())
    val profileThemes = MutableStateFlow<Map<Int, AppTheme>>(emptyMap())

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
     * second pick is ignored. A failure leaves the picker open with a message.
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
        viewModelScope.launch {
            try {
                profileManager.resetProfileData(profile.id)
                onProfileSelected()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("ProfileSelectionVM", "Failed to select profile", e)
                onMessage(e.message ?: context.getString(R.string.profile_selection_empty))
            } finally {
                isSwitchingProfile.value = false
            }
        }
    }

    private var catalogsLoaded = false

    /**
     * Fetches the background catalog once; the picker asks again each time the editor opens or
     * a load ends. The tree holds no source of the avatar catalog, so [avatarCatalog] stays empty.
     */
    fun loadCatalogs() {
        if (isCatalogLoading.value || catalogsLoaded) return
        catalogsLoaded = true
        isCatalogLoading.value = true
        viewModelScope.launch {
            try {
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

    fun deleteProfile(profileId: Int) {
        viewModelScope.launch { profileManager.deleteProfile(profileId) }
    }

    /**
     * A locked profile opens only after the backend has verified its PIN; this build has no
     * verifying service, so the PIN is refused and the profile stays locked.
     */
    fun unlockProfile(
        context: Context,
        profile: UserProfile,
        pin: String,
        rememberDevice: Boolean,
        profiles: List<UserProfile>,
        onResult: (String?) -> Unit,
    ) {
        onResult(context.getString(R.string.profile_pin_verify_error))
    }
}
