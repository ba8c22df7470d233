package app.ui.profile

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.access.currentMemberAccess
import app.ui.appearance.themeColorArgb
import app.ui.components.AppDialog
import app.ui.theme.ThemeColors
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.ProfileBackgroundSelection
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.domain.model.resolveProfileBackgroundSelection
import kotlinx.coroutines.delay

/**
 * Profile picker screen. Emits state from [ProfileViewModel] and forwards user
 * actions through callbacks; when [onBack] is given, back presses go to it.
 */
@Composable
fun ProfileSelectionScreen(
    onProfileSelected: () -> Unit,
    onManage: () -> Unit = {},
    onAdd: () -> Unit = {},
    onBackgroundChanged: (suspend (BackdropSource?, UserProfile?) -> Unit)? = null,
    onThemeChanged: ((AppTheme?) -> Unit)? = null,
    mode: ProfileMode = ProfileMode.Selection,
    onBack: (() -> Unit)? = null,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val profileList by viewModel.profiles.collectAsState()
    val activeProfileId by viewModel.activeProfileId.collectAsState()
    val list by viewModel.avatarItems.collectAsState()
    val backgrounds by viewModel.backgroundCatalog.collectAsState()
    val isCatalogLoading by viewModel.isCatalogLoading.collectAsState()
    val isSwitchingProfile by viewModel.isSwitchingProfile.collectAsState()
    val isSaving by viewModel.isSaving.collectAsState()
    val isVerifyingPin by viewModel.isVerifyingPin.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Catalog avatar images, plus URLs resolved for the avatars the profiles use
    val avatars = remember(list, profileList) {
        buildMap {
            list.forEach { put(it.id, it.imageUrl) }
            // Catalog items are put first and putIfAbsent never replaces them, so a URL resolved
            // per profile only fills an id the catalog does not list. Profiles without an avatarId
            // add nothing.
            profileList.mapNotNull { it.avatarId }.forEach { avatarId ->
                viewModel.avatarRepository.getAvatarImageUrl(avatarId, viewModel.avatarCatalog.value)
                    ?.let { putIfAbsent(avatarId, it) }
            }
        }
    }
    val byId = remember(backgrounds) { backgrounds.associateBy { it.id } }
    val data = currentMemberAccess()

    var backdropColor by remember { mutableStateOf(ThemeColors.Background) }
    var selected by remember { mutableStateOf<Int?>(null) }
    var showSwitchOverlay by remember { mutableStateOf(false) }
    var optionsProfile by remember { mutableStateOf<UserProfile?>(null) }
    var suppressFirstKey by remember { mutableStateOf(true) }
    var deleteProfile by remember { mutableStateOf<UserProfile?>(null) }
    var editingProfile by remember { mutableStateOf<UserProfile?>(null) }
    var pinProfile by remember { mutableStateOf<UserProfile?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }
    var pinPrompt by remember { mutableStateOf<PinPrompt?>(null) }
    var pendingProfile by remember { mutableStateOf<UserProfile?>(null) }
    var message by remember { mutableStateOf<String?>(null) }

    val onProfileFocused: (UserProfile) -> Unit = remember(onBackgroundChanged, onThemeChanged) {
        { focused ->
            selected = focused.id
            // A profile without a color hex leaves the previous backdropColor in place rather than
            // resetting it.
            focused.avatarColorHex?.let { backdropColor = Color(it.parseColorOrDefault().toULong()) }
        }
    }
    val profile = profileList.firstOrNull { it.id == selected }
    val profileThemes by viewModel.profileThemes.collectAsState()
    // This is null when nothing is selected or the selected profile has no theme entry.
    val themeColor = remember(selected, profileThemes) {
        selected?.let { profileThemes[it] }?.let { themeColorArgb(it) }
    }
    val onProfileClick: (UserProfile) -> Unit = remember(viewModel, onManage, onProfileSelected, onAdd, context) {
        { clicked ->
            viewModel.onProfileClicked(context, clicked, onManage, onProfileSelected, onAdd) { message = it }
        }
    }
    val isMan = mode == ProfileMode.Management
    val title = if (isMan) stringResource(R.string.profile_manage_title) else stringResource(R.string.profile_selection_title)
    val sub = if (isMan) stringResource(R.string.profile_manage_subtitle) else stringResource(R.string.profile_selection_subtitle)
    val hint = if (isMan) stringResource(R.string.profile_manage_hint) else stringResource(R.string.profile_selection_hint)

    // With no onBack given, no handler is registered and back presses fall through to the default
    // behavior.
    if (onBack != null) {
        BackHandler(onBack = onBack)
    }

    // This fills the selection only while it is still null, so later list or active-id changes
    // never move the user's focus. The active profile wins, then the first one; with an empty list
    // the selection stays null.
    LaunchedEffect(profileList, activeProfileId) {
        if (selected == null) {
            val initial = profileList.firstOrNull { it.id == activeProfileId } ?: profileList.firstOrNull()
            selected = initial?.id
            initial?.avatarColorHex?.let { backdropColor = Color(it.parseColorOrDefault().toULong()) }
        }
    }
    // This loads only while an editor is open and no load is already running. Because
    // isCatalogLoading is a key, the check runs again each time that flag flips.
    LaunchedEffect(editingProfile, isCatalogLoading) {
        if (editingProfile != null && !isCatalogLoading) {
            viewModel.loadCatalogs()
        }
    }
    // The overlay follows the switching flag, but onHide can close it earlier. It opens again only
    // when the flag changes once more.
    LaunchedEffect(isSwitchingProfile) {
        showSwitchOverlay = isSwitchingProfile
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // While a PIN is asked for, the backdrop follows the locked profile
        val color = pinPrompt?.currentProfile()?.avatarColorHex?.let { Color(it.parseColorOrDefault().toULong()) }
        val backgroundProfile = pinPrompt?.currentProfile() ?: profile
        val resolved = resolveProfileBackgroundSelection(backgroundProfile, data.entitlements)
        LaunchedEffect(resolved) {
            viewModel.onBackgroundSelectionChanged(resolved)
        }
        // An unknown catalog id or an entry without imageFile gives no backdrop, the same as
        // having no selection.
        val item: BackdropSource? = when (resolved) {
            is ProfileBackgroundSelection.Catalog ->
                byId[resolved.id]?.takeIf { it.imageFile != null }?.let { CatalogBackdrop(it) }
            is ProfileBackgroundSelection.Custom -> CustomBackdrop(resolved.url)
            null -> null
        }
        // This runs again when either the backdrop or its profile changes, and passes null when
        // nothing resolves, so the caller can clear its backdrop.
        LaunchedEffect(item, backgroundProfile) {
            onBackgroundChanged?.invoke(item, backgroundProfile)
        }
        LaunchedEffect(selected, profileThemes) {
            onThemeChanged?.invoke(selected?.let { profileThemes[it] })
        }

        drawFocusedAvatar(color ?: backdropColor, item)

        // The lambda receives its own prompt value rather than reading pinPrompt, so during the
        // crossfade the outgoing screen keeps showing the state it had while the incoming one
        // shows the new state.
        AnimatedContent(
            targetState = pinPrompt,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "profilePinTransition"
        ) { prompt ->
            ProfileSelectionContent(
                pinPrompt = prompt,
                title = title,
                subtitle = sub,
                hint = hint,
                isManagement = isMan,
                viewModel = viewModel,
                avatarUrls = avatars,
                themeColor = themeColor,
                onProfileFocused = onProfileFocused,
                isLoading = isLoading,
                onProfileClick = onProfileClick,
                context = context,
                profiles = profileList,
                activeProfileId = activeProfileId,
                profileThemes = profileThemes,
                suppressFirstKey = suppressFirstKey,
                onSuppressFirstKeyChange = { suppressFirstKey = it },
                onOpenOptions = { optionsProfile = it },
                pendingProfile = pendingProfile,
                onPendingProfileChange = { pendingProfile = it },
                onPinPromptChange = { pinPrompt = it },
                showSwitchOverlay = showSwitchOverlay,
                errorMessage = errorMessage,
                onMessage = { message = it },
                onDeleteRequest = { deleteProfile = it }
            )
        }

        // The overlay fades in over 200 ms and out over 150 ms.
        AnimatedVisibility(
            visible = showSwitchOverlay,
            enter = fadeIn(tween(200)),
            exit = fadeOut(tween(150))
        ) {
            ProfileSwitchOverlay(
                isSwitching = isSwitchingProfile,
                viewModel = viewModel,
                profiles = profileList,
                context = context,
                avatarItems = list,
                onHide = { showSwitchOverlay = false },
                onMessage = { message = it }
            )
        }

        editingProfile?.let { editing ->
            ProfileEditContent(
                editing,
                list,
                backgrounds,
                data.isMember,
                isSaving,
                { viewModel.onAvatarSelected(it) },
                { editingProfile = null },
                { updated ->
                    viewModel.saveProfile(updated)
                    // The editor closes as soon as the save is started and does not wait for it to
                    // finish.
                    editingProfile = null
                }
            )
        }

        // Transient message, cleared after a short while
        LaunchedEffect(message) {
            if (message != null) {
                delay(3_000)
                message = null
            }
        }
        AnimatedVisibility(
            visible = message != null,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(tween(180)),
            exit = fadeOut(tween(180))
        ) {
            // During the exit fade the message is already null, so orEmpty keeps the banner
            // drawable with empty text.
            ProfileMessageBanner(message.orEmpty())
        }

        optionsProfile?.let { options ->
            val focusRequester = remember(options.id) { FocusRequester() }
            LaunchedEffect(options.id) {
                focusRequester.requestFocus()
            }
            AppDialog(
                onDismissRequest = { optionsProfile = null },
                title = stringResource(R.string.profile_selection_options_title),
                width = 360,
                suppressFirstKey = suppressFirstKey
            ) {
                ProfileOptionsContent(
                    profile = options,
                    focusRequester = focusRequester,
                    isLoading = isLoading,
                    profiles = profileList,
                    pendingProfile = pendingProfile,
                    onDismiss = { optionsProfile = null },
                    onEdit = { editingProfile = it },
                    onRequestPin = {
                        pinError = null
                        pinProfile = it
                    },
                    onPinPrompt = { pinPrompt = it },
                    onPendingProfileChange = { pendingProfile = it },
                    onDelete = { deleteProfile = it }
                )
            }
        }

        pinProfile?.let { locked ->
            ProfilePinDialog(
                profileList,
                locked,
                isVerifyingPin,
                pinError,
                {
                    // The error is cleared on dismiss so the next PIN dialog opens without a stale
                    // message.
                    pinError = null
                    pinProfile = null
                },
                { pin, rememberDevice ->
                    viewModel.unlockProfile(context, locked, pin, rememberDevice, profileList) { error ->
                        pinError = error
                        if (error == null) {
                            pinProfile = null
                        }
                    }
                }
            )
        }

        deleteProfile?.let { target ->
            val focusRequester = remember(target.id) { FocusRequester() }
            LaunchedEffect(target.id) {
                focusRequester.requestFocus()
            }
            // Unlike the options dialog, this one never suppresses the first key press.
            AppDialog(
                onDismissRequest = { deleteProfile = null },
                title = stringResource(R.string.profile_delete_confirm_title),
                subtitle = stringResource(R.string.profile_delete_confirm_subtitle),
                width = 420,
                suppressFirstKey = false
            ) {
                DeleteProfileContent(
                    focusRequester = focusRequester,
                    onConfirm = {
                        viewModel.deleteProfile(target.id)
                        deleteProfile = null
                    },
                    onCancel = { deleteProfile = null }
                )
            }
        }
    }
}
