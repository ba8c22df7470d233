package app.ui.profile

import android.view.KeyEvent as AndroidKeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.SysalinSpacingTokens
import app.ui.components.ProfileAvatar
import app.ui.components.sysalinColors
import app.ui2.AvatarPickerItem
import app.util.profileNameDirection
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.domain.model.UserProfile

/**
 * Full-screen creation overlay. onCreate receives the name, colour hex, avatar id, source profile
 * id and duplicate flag, in that order.
 */
@Composable
internal fun CreateProfileScreen(
    existingProfiles: List<UserProfile>,
    availableAvatars: List<AvatarCatalogItem>,
    isCreating: Boolean,
    onCancel: () -> Unit,
    onCreate: (String, String, String?, Int?, Boolean) -> Unit
) {
    // System back also cancels. Back, backdrop taps and the key handler call onCancel even while
    // isCreating; only the Cancel button is disabled then.
    BackHandler(onBack = onCancel)
    // Plain remember keeps these values across recomposition only. A configuration change resets
    // the form.
    var profileName by remember { mutableStateOf("") }
    var selectedColor by remember { mutableStateOf("#1E88E5") }
    var selectedAvatarId by remember { mutableStateOf<String?>(null) }
    var focusedAvatarLabel by remember { mutableStateOf<String?>(null) }
    var sourceProfileId by remember { mutableStateOf<Int?>(null) }
    var duplicateEnabled by remember { mutableStateOf(false) }
    var copySettingsDialogVisible by remember { mutableStateOf(false) }
    // Null when selectedAvatarId is unset or absent from the current catalog. The preview then
    // shows no image, but the id is still passed to onCreate.
    val selectedAvatar = remember(availableAvatars, selectedAvatarId) {
        availableAvatars.firstOrNull { it.id == selectedAvatarId }
    }
    val nameFocusRequester = remember { FocusRequester() }
    // Sends the current state with the name as typed, untrimmed. The Create button only enables
    // this when the name is non-blank and no creation is running.
    fun submitCreate() {
        onCreate(
            profileName,
            selectedColor,
            selectedAvatarId,
            sourceProfileId,
            duplicateEnabled
        )
    }
    // requestFocus throws if the requester is not yet attached to a node, so a failure is
    // swallowed instead of crashing. With the Unit key this runs once each time the screen enters
    // composition.
    LaunchedEffect(Unit) { runCatching { nameFocusRequester.requestFocus() } }
    val spacing = SysalinSpacingTokens
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .onPreviewKeyEvent { event ->
                if (event.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN &&
                    event.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_BACK
                ) {
                    onCancel()
                    true
                } else {
                    false
                }
            }
            .pointerInput(Unit) { detectTapGestures(onTap = { onCancel() }) },
        contentAlignment = Alignment.Center,
    ) {
        // Takes 92% of the available width, capped at CreateDialogMaxWidth. For example, 1000dp of
        // width gives 920dp unless the cap is smaller.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .widthIn(max = CreateDialogMaxWidth)
                .clip(RoundedCornerShape(20.dp))
                .background(sysalinColors().surface)
                .border(spacing.hairline, sysalinColors().border, RoundedCornerShape(20.dp))
                // Swallows taps so they do not reach the dismissing backdrop.
                .pointerInput(Unit) { detectTapGestures(onTap = {}) }
                .padding(spacing.extraLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = spacing.large),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = stringResource(R.string.profile_create_title),
                    color = Color.White,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(spacing.small)) {
                    ActionButton(
                        label = stringResource(R.string.profile_cancel),
                        onClick = onCancel,
                        isPrimary = false,
                        enabled = !isCreating,
                    )
                    ActionButton(
                        label = if (isCreating) {
                            stringResource(R.string.profile_creating)
                        } else {
                            stringResource(R.string.profile_create_btn)
                        },
                        onClick = { submitCreate() },
                        isPrimary = true,
                        enabled = profileName.isNotBlank() && !isCreating,
                    )
                }
            }
            Spacer(modifier = Modifier.height(spacing.large))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 360.dp),
            ) {
                Column(
                    modifier = Modifier
                        .width(CreateDialogPreviewWidth)
                        .padding(horizontal = spacing.large, vertical = spacing.small),
                    verticalArrangement = Arrangement.spacedBy(spacing.small),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ProfileAvatar(
                        name = profileName.ifEmpty { "?" },
                        colorHex = selectedColor,
                        size = CreateDialogAvatarSize,
                        avatarImageUrl = selectedAvatar?.imageUrl,
                    )
                    Text(
                        text = profileName.ifBlank { stringResource(R.string.profile_name_placeholder) },
                        color = if (profileName.isBlank()) {
                            sysalinColors().textSecondary
                        } else {
                            sysalinColors().textPrimary
                        },
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.labelLarge.copy(
                            textDirection = profileNameDirection(profileName),
                        ),
                    )
                    ProfileNameField(
                        value = profileName,
                        onValueChange = { profileName = it },
                        focusRequester = nameFocusRequester,
                    )
                    // Null both when no source is chosen and when sourceProfileId no longer
                    // matches any profile in existingProfiles. In the second case the button shows
                    // the "fresh" label, yet the stale id is still sent by submitCreate.
                    val sourceLabel = existingProfiles.firstOrNull { it.id == sourceProfileId }?.name
                    ActionButton(
                        label = sourceLabel?.let {
                            stringResource(R.string.profile_copy_settings_create_source, it)
                        } ?: stringResource(R.string.profile_copy_settings_create_fresh),
                        onClick = { copySettingsDialogVisible = true },
                        modifier = Modifier.fillMaxWidth(),
                        isPrimary = false,
                        enabled = !isCreating,
                    )
                }
                Spacer(modifier = Modifier.width(CreateDialogSectionGap))
                CreateDialogDivider()
                Spacer(modifier = Modifier.width(CreateDialogSectionGap))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(spacing.small),
                ) {
                    Text(
                        text = stringResource(R.string.profile_choose_avatar),
                        modifier = Modifier.fillMaxWidth(),
                        color = sysalinColors().textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        text = stringResource(R.string.profile_custom_avatar_web_panel_note),
                        modifier = Modifier.fillMaxWidth(),
                        color = sysalinColors().textTertiary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    // With an empty catalog only a placeholder box is shown and no avatar can be
                    // picked, so selectedAvatarId keeps its current value.
                    if (availableAvatars.isNotEmpty()) {
                        AvatarPickerItem(
                            avatars = availableAvatars,
                            selectedAvatarId = selectedAvatarId,
                            onAvatarSelected = { selectedAvatarId = it },
                            onAvatarFocused = { focusedAvatarLabel = it },
                            modifier = Modifier.heightIn(max = 320.dp),
                        )
                        // The hint shows while no focused avatar label is set. Afterwards the
                        // label stays on the last value the picker reported.
                        Text(
                            text = focusedAvatarLabel ?: stringResource(R.string.profile_avatar_focus_hint),
                            modifier = Modifier.fillMaxWidth(),
                            color = if (focusedAvatarLabel != null) {
                                sysalinColors().textPrimary
                            } else {
                                sysalinColors().textTertiary
                            },
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(160.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .background(sysalinColors().surfaceVariant)
                                .border(spacing.hairline, sysalinColors().border, RoundedCornerShape(18.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = stringResource(R.string.profile_choose_avatar),
                                color = sysalinColors().textTertiary,
                                fontSize = 15.sp,
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(spacing.large))
        }
    }
    // Declared after the overlay Box, so it is composed on top of it. Confirm applies the source
    // id and duplicate flag together. Dismiss keeps the earlier choice.
    if (copySettingsDialogVisible) {
        CopySettingsDialog(
            profiles = existingProfiles,
            selectedProfileId = sourceProfileId,
            duplicateEnabled = duplicateEnabled,
            onDismiss = { copySettingsDialogVisible = false },
            onConfirm = { profileId, duplicate ->
                sourceProfileId = profileId
                duplicateEnabled = duplicate
                copySettingsDialogVisible = false
            },
        )
    }
}
