package app.ui.profile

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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import com.sysalin.tv.domain.model.UserProfile
import app.settings.ProfileAvatarCircle
import app.settings.appColors
import app.settings.appSpacing
import app.settings.labelFontWeight
import app.theme.AppDimens
import app.util2.textDirectionFor
import app.ui2.AvatarGrid
import app.ui2.AvatarPickerTab
import app.ui2.ProfileBackgroundPicker
import app.ui2.ProfilePickerTabs

@Composable
fun ProfileEditContent(
    profile: UserProfile,
    avatars: List<AvatarCatalogItem>,
    backgrounds: List<ProfileBackgroundCatalogItem>,
    isMember: Boolean,
    isSaving: Boolean,
    resolveAvatarImageUrl: (String?) -> String?,
    onCancel: () -> Unit,
    onSaveProfile: (UserProfile) -> Unit
) {
    // System back cancels the edit without saving.
    BackHandler(onBack = onCancel)

    var name by remember { mutableStateOf(profile.name) }
    var avatarColor by remember { mutableStateOf(profile.avatarColorHex) }
    // These drafts are keyed on the profile id and the stored value, so they reset when another
    // profile is shown or the stored field changes upstream. Name and color above have no keys and
    // keep their edits across such changes.
    var avatarId by remember(profile.id, profile.avatarId) { mutableStateOf(profile.avatarId) }
    var backgroundId by remember(profile.id, profile.profileBackgroundId) { mutableStateOf(profile.profileBackgroundId) }
    var backgroundUrl by remember(profile.id, profile.profileBackgroundUrl) {
        // A blank stored URL becomes null, so "no uploaded background" has a single
        // representation.
        mutableStateOf(profile.profileBackgroundUrl?.takeIf { it.isNotBlank() })
    }
    var selectedTab by remember(profile.id) { mutableStateOf(AvatarPickerTab.Avatar) }
    var focusedAvatarId by remember { mutableStateOf<String?>(null) }
    val selectedAvatar = remember(avatars, avatarId) {
        avatars.firstOrNull { it.id == avatarId }
    }
    // True only while the draft avatarId equals the stored one. Picking any catalog avatar makes
    // it false, and re-picking the stored id makes it true again.
    val useUploadedProfileAvatar = avatarId == profile.avatarId
    val avatarChanged = !useUploadedProfileAvatar
    // Resolution order: the catalog item's image first. If the avatar is unchanged, the stored
    // non-blank avatarUrl comes next, then whatever resolveAvatarImageUrl returns for the stored
    // id. A changed id that is not in the catalog yields null, so the preview shows the name
    // initial.
    val selectedAvatarImageUrl = selectedAvatar?.imageUrl
        ?: profile.avatarUrl?.takeIf { useUploadedProfileAvatar && it.isNotBlank() }
        ?: if (useUploadedProfileAvatar) resolveAvatarImageUrl(profile.avatarId) else null
    val nameFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, so focus moves to the name field only on first composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        nameFocusRequester.requestFocus()
    }

    // The background tab is only available to members
    LaunchedEffect(isMember) {
        // This reruns whenever membership changes. Losing membership while on the Background tab
        // moves the view back to the Avatar tab, since that tab is no longer offered.
        if (!isMember && selectedTab == AvatarPickerTab.Background) {
            selectedTab = AvatarPickerTab.Avatar
        }
    }

    // Only the KeyUp of Back is consumed. The KeyDown returns false and continues to other
    // handlers.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .onPreviewKeyEvent { event ->
                if (event.key == Key.Back && event.type == KeyEventType.KeyUp) {
                    onCancel()
                    true
                } else {
                    false
                }
            }
            .pointerInput(Unit) {
                // A tap anywhere on the scrim outside the panel cancels without saving.
                detectTapGestures(onTap = { onCancel() })
            },
        contentAlignment = Alignment.Center
    ) {
        // The panel takes 92% of the width but never exceeds PanelMaxWidth on wide screens.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .widthIn(max = PanelMaxWidth)
                .clip(RoundedCornerShape(20.dp))
                .background(appColors.backgroundCard)
                .border(AppDimens.borderWidth, appColors.border, RoundedCornerShape(20.dp))
                // Swallows taps so they do not reach the dismissing scrim
                .pointerInput(Unit) {
                    detectTapGestures { }
                }
                .padding(AppDimens.panelPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = AppDimens.contentPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(AppDimens.itemSpacing)
                ) {
                    Text(
                        text = stringResource(R.string.profile_edit_header),
                        color = appColors.textTertiary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )

                    // The header shows the stored name, not the draft, so it stays fixed while the
                    // field is edited.
                    Text(
                        text = profile.name,
                        color = Color.White,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.labelLarge.copy(
                            textDirection = textDirectionFor(profile.name)
                        )
                    )
                }

                // On save, avatarUrl is dropped once a different avatar is chosen, so the old
                // uploaded image is not sent alongside the new id. The button stays disabled while
                // saving, which blocks a second submit, and also while the name is blank.
                ProfileActionButton(
                    text = if (isSaving) {
                        stringResource(R.string.profile_saving)
                    } else {
                        stringResource(R.string.profile_save)
                    },
                    onClick = {
                        onSaveProfile(
                            profile.copy(
                                name = name,
                                avatarColorHex = avatarColor,
                                avatarId = avatarId,
                                avatarUrl = if (avatarChanged) null else profile.avatarUrl,
                                profileBackgroundId = backgroundId,
                                profileBackgroundUrl = backgroundUrl
                            )
                        )
                    },
                    enabled = name.isNotBlank() && !isSaving,
                    compact = true
                )
            }

            Spacer(modifier = Modifier.height(AppDimens.contentPadding))

            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .heightIn(min = 360.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The extra top padding lowers the avatar column by AvatarTopPadding relative to
                // the picker column.
                Column(
                    modifier = Modifier
                        .width(EditorColumnWidth)
                        .padding(
                            start = AppDimens.contentPadding,
                            top = AvatarTopPadding + AppDimens.contentPadding,
                            end = AppDimens.contentPadding,
                            bottom = AppDimens.contentPadding
                        ),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only an empty name falls back to "?". A whitespace-only name is passed
                    // through unchanged.
                    ProfileAvatarCircle(
                        name = name.ifEmpty { "?" },
                        avatarColorHex = avatarColor,
                        size = AvatarPreviewSize,
                        imageUrl = selectedAvatarImageUrl
                    )

                    // A blank name shows the placeholder in the tertiary color, matching the rule
                    // that disables saving.
                    Text(
                        text = name.ifBlank { stringResource(R.string.profile_name_placeholder) },
                        color = if (name.isBlank()) appColors.textTertiary else appColors.textPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.labelLarge.copy(
                            textDirection = textDirectionFor(name)
                        )
                    )

                    profileNameField(
                        value = name,
                        onValueChange = { name = it },
                        focusRequester = nameFocusRequester
                    )

                    ProfileActionButton(
                        text = stringResource(R.string.profile_cancel),
                        onClick = onCancel,
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        compact = true
                    )
                }

                Spacer(modifier = Modifier.width(DividerSpacing))

                AvatarDivider()

                Spacer(modifier = Modifier.width(DividerSpacing))

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(AppDimens.sectionSpacing)
                ) {
                    // For non-members the Background tab is hidden, so selectedTab can only change
                    // to Avatar through this control.
                    ProfilePickerTabs(
                        selectedTab = selectedTab,
                        secondaryPanelVisible = isMember,
                        onTabSelected = { selectedTab = it },
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )

                    when (selectedTab) {
                        AvatarPickerTab.Avatar -> {
                            Text(
                                text = stringResource(R.string.profile_choose_avatar),
                                modifier = Modifier.fillMaxWidth(),
                                color = appColors.textSecondary,
                                fontSize = 13.sp,
                                fontWeight = labelFontWeight,
                                textAlign = TextAlign.Center
                            )

                            Text(
                                text = stringResource(R.string.profile_custom_avatar_web_panel_note),
                                modifier = Modifier.fillMaxWidth(),
                                color = appColors.textSecondary,
                                fontSize = 12.sp,
                                fontWeight = labelFontWeight,
                                textAlign = TextAlign.Center
                            )

                            // With an empty catalog there is no grid, so the avatar cannot be
                            // changed from here and the stored one is kept.
                            if (avatars.isNotEmpty()) {
                                AvatarGrid(
                                    avatars = avatars,
                                    selectedAvatarId = avatarId,
                                    onAvatarClick = { item ->
                                        avatarId = item.id
                                        avatarColor = item.bgColor ?: profile.avatarColorHex
                                    },
                                    onAvatarFocused = { focusedAvatarId = it },
                                    modifier = Modifier.heightIn(max = 280.dp)
                                )

                                // Shows the id of the last focused avatar, or a hint until one has
                                // been focused.
                                Text(
                                    text = focusedAvatarId ?: stringResource(R.string.profile_avatar_focus_hint),
                                    modifier = Modifier.fillMaxWidth(),
                                    color = if (focusedAvatarId != null) appColors.textHighlight else appColors.textSecondary,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center
                                )
                            } else {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(160.dp)
                                        .clip(RoundedCornerShape(18.dp))
                                        .background(appColors.backgroundCard)
                                        .border(
                                            appSpacing.borderWidth,
                                            appColors.border,
                                            RoundedCornerShape(18.dp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = stringResource(R.string.profile_choose_avatar),
                                        color = appColors.textSecondary,
                                        fontSize = 15.sp
                                    )
                                }
                            }
                        }

                        AvatarPickerTab.Background -> {
                            Text(
                                text = stringResource(R.string.profile_choose_background),
                                modifier = Modifier.fillMaxWidth(),
                                color = appColors.textMuted,
                                fontSize = 13.sp,
                                fontWeight = labelFontWeight,
                                textAlign = TextAlign.Center
                            )

                            Text(
                                text = stringResource(R.string.profile_background_member_note),
                                modifier = Modifier.fillMaxWidth(),
                                color = appColors.textSecondary,
                                fontSize = 12.sp,
                                fontWeight = labelFontWeight,
                                textAlign = TextAlign.Center
                            )

                            // The three choices are exclusive. Avatar color clears both fields. A
                            // preset sets only the id. Uploaded sets only the URL, copied from the
                            // stored profile. The color fallback follows the draft avatar color,
                            // not the stored one.
                            ProfileBackgroundPicker(
                                backgrounds = backgrounds,
                                selectedBackgroundId = backgroundId,
                                selectedUploadedBackgroundUrl = profile.profileBackgroundUrl,
                                selectedUrlOverride = backgroundUrl,
                                fallbackAvatarColor = avatarColor.parseColorOrDefault(),
                                onUseAvatarColor = {
                                    backgroundId = null
                                    backgroundUrl = null
                                },
                                onPresetSelected = {
                                    backgroundId = it
                                    backgroundUrl = null
                                },
                                onUploadedSelected = {
                                    backgroundId = null
                                    backgroundUrl = profile.profileBackgroundUrl
                                }
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(appSpacing.sectionSpacing))
        }
    }
}
