package app.ui.profile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.UserProfile

/** The most profiles one device keeps (ProfileManager gives new ones the ids 2 to 6). */
private const val MAX_PROFILES = 6

/**
 * The picker's page: the header with the profiles (drawLogoHeader), or, while a PIN is asked
 * for, the PIN entry of that profile.
 */
@Composable
fun ProfileSelectionContent(
    pinPrompt: PinPrompt?,
    title: String,
    subtitle: String,
    hint: String,
    isManagement: Boolean,
    viewModel: ProfileViewModel,
    avatarUrls: Map<String, String>,
    themeColor: Int?,
    onProfileFocused: (UserProfile) -> Unit,
    isLoading: Boolean,
    onProfileClick: (UserProfile) -> Unit,
    onTileClick: (UserProfile) -> Unit,
    context: Context,
    profiles: List<UserProfile>,
    activeProfileId: Int,
    profileThemes: Map<Int, AppTheme>,
    suppressFirstKey: Boolean,
    onSuppressFirstKeyChange: (Boolean) -> Unit,
    onOpenOptions: (UserProfile) -> Unit,
    pendingProfile: UserProfile?,
    onPendingProfileChange: (UserProfile?) -> Unit,
    onPinPromptChange: (PinPrompt?) -> Unit,
    showSwitchOverlay: Boolean,
    errorMessage: String?,
    onMessage: (String?) -> Unit,
    onDeleteRequest: (UserProfile) -> Unit,
    onAddProfile: () -> Unit,
) {
    if (pinPrompt != null) {
        val locked = pinPrompt.currentProfile()
        val isVerifying by viewModel.isVerifyingPin.collectAsState()
        var pinError by remember(pinPrompt) { mutableStateOf<String?>(null) }
        ProfilePinOverlay(pinPrompt, isVerifying, pinError, { pinError = null }, { onPinPromptChange(null) }, onSubmit = { pin: String ->
            if (pinPrompt is SetProfilePin) {
                viewModel.setProfilePin(context, locked, pin, pinPrompt.currentPin) { message ->
                    onPinPromptChange(null)
                    onMessage(message)
                }
            } else if (pinPrompt is VerifyCurrentForRemove) {
                viewModel.removeProfilePin(locked, pin) { removed ->
                    // PinResultHandler's removal case takes the error, the prompt and the message.
                    val error = mutableStateOf<Any?>(null)
                    val prompt = mutableStateOf<Any?>(pinPrompt)
                    val message = mutableStateOf<Any?>(null)
                    PinResultHandler(context, pinPrompt, error, prompt, message, 1)(removed)
                    pinError = error.value as String?
                    if (prompt.value == null) onPinPromptChange(null)
                    (message.value as String?)?.let(onMessage)
                }
            } else {
                viewModel.unlockProfile(context, locked, pin, false, profiles) { error ->
                    pinError = error
                    if (error == null) {
                        // The PIN checked: a change goes on to the new PIN, a locked profile is
                        // deleted, or else picked like an open one.
                        onPinPromptChange(if (pinPrompt is VerifyCurrentPin) SetProfilePin(locked, pin) else null)
                        if (pinPrompt is VerifyCurrentForDelete) viewModel.deleteProfile(locked.id)
                        else if (pinPrompt !is VerifyCurrentPin) onProfileClick(locked)
                    }
                }
            }
        })
        return
    }
    drawLogoHeader(
        title,
        subtitle,
        if (errorMessage != null) errorMessage else hint,
        // While managing, a last tile adds a profile, until the picker holds MAX_PROFILES.
        isManagement && profiles.size < MAX_PROFILES,
        profiles,
        MAX_PROFILES,
        isManagement,
        avatarUrls,
        profileThemes,
        null,
        emptyMap(),
        {
            if (!isLoading && !showSwitchOverlay) onTileClick(it)
        },
        onProfileFocused,
        onOpenOptions,
        onAddProfile,
    )
}

/** Covers the picker while a profile switch runs, with the profile being opened; closes when it ends. */
@Composable
fun ProfileSwitchOverlay(
    isSwitching: Boolean,
    viewModel: ProfileViewModel,
    profiles: List<UserProfile>,
    context: Context,
    avatarItems: List<AvatarCatalogItem>,
    onHide: () -> Unit,
    onMessage: (String?) -> Unit,
) {
    LaunchedEffect(isSwitching) { if (!isSwitching) onHide() }
    val activeId by viewModel.activeProfileId.collectAsState()
    val profile = profiles.firstOrNull { it.id == activeId }
    Box(modifier = Modifier.fillMaxSize().background(Color(0xE6000000)), contentAlignment = Alignment.Center) {
        if (profile != null) {
            Text(text = profile.name, color = Color.White, fontSize = 28.sp)
        }
    }
}

/** The short message shown at the bottom of the picker. */
@Composable
fun ProfileMessageBanner(message: String) {
    Box(modifier = Modifier.padding(24.dp).background(Color(0xFF2A2A2A), RoundedCornerShape(12.dp)).padding(16.dp)) {
        Text(text = message, color = Color.White, fontSize = 15.sp)
    }
}

/**
 * The options of one profile: edit it, set its PIN (a locked profile changes or removes it, its
 * current PIN asked first), copy another profile's settings onto it (it becomes the pending
 * profile), delete it (never the primary one).
 */
@Composable
fun ProfileOptionsContent(
    profile: UserProfile,
    isLocked: Boolean,
    focusRequester: FocusRequester,
    isLoading: Boolean,
    profiles: List<UserProfile>,
    pendingProfile: UserProfile?,
    onDismiss: () -> Unit,
    onEdit: (UserProfile) -> Unit,
    onRequestPin: (UserProfile) -> Unit,
    onPinPrompt: (PinPrompt?) -> Unit,
    onPendingProfileChange: (UserProfile?) -> Unit,
    onDelete: (UserProfile) -> Unit,
) {
    Column {
        ProfileActionButton(
            text = stringResource(R.string.profile_edit_header),
            onClick = {
                onDismiss()
                onEdit(profile)
            },
            modifier = Modifier.focusRequester(focusRequester),
            enabled = !isLoading,
        )
        ProfileActionButton(
            text = stringResource(if (isLocked) R.string.profile_pin_change else R.string.profile_pin_set),
            onClick = {
                onDismiss()
                onPinPrompt(if (isLocked) VerifyCurrentPin(profile) else SetProfilePin(profile, null))
            },
            enabled = !isLoading,
        )
        // A locked profile's PIN can be removed, its current PIN asked first.
        if (isLocked) {
            ProfileActionButton(
                text = stringResource(R.string.profile_pin_remove),
                onClick = {
                    onDismiss()
                    onPinPrompt(VerifyCurrentForRemove(profile))
                },
                enabled = !isLoading,
            )
        }
        // Another profile's settings can be copied onto this one (CopySettingsDialog).
        if (profiles.any { it.id != profile.id }) {
            ProfileActionButton(
                text = stringResource(R.string.profile_copy_settings_action),
                onClick = {
                    onDismiss()
                    onPendingProfileChange(profile)
                },
                enabled = !isLoading,
            )
        }
        if (!profile.isPrimary) {
            ProfileActionButton(
                text = stringResource(R.string.profile_delete_confirm_title),
                onClick = {
                    onDismiss()
                    onDelete(profile)
                },
                enabled = !isLoading,
            )
        }
    }
}

/** Confirms deleting a profile. */
@Composable
fun DeleteProfileContent(focusRequester: FocusRequester, onConfirm: () -> Unit, onCancel: () -> Unit) {
    Column {
        ProfileActionButton(
            text = stringResource(R.string.profile_delete_confirm_title),
            onClick = onConfirm,
            modifier = Modifier.focusRequester(focusRequester),
        )
        ProfileActionButton(text = stringResource(R.string.profile_cancel), onClick = onCancel)
    }
}
