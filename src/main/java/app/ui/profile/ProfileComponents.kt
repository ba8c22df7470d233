/*
 * Builds the profile screens of a TV-oriented Compose UI: a picker with one tile per profile and
 * an add tile over a tinted backdrop, plus the editor, the creator, the PIN overlay and the
 * confirmation dialogs layered above it. ProfileSelectionScreen collects the view model's state
 * flows and holds the screen-local state: which profile is focused and which layer is open. It
 * passes callbacks down, and the tiles report focus and clicks back up through them. Most layers
 * open when their state becomes non-null or true and close when it is cleared, and they are
 * composed after the picker so they sit above it. The editor, the creator and the PIN overlay each
 * keep their own draft state and hand only the result up through a callback, leaving saving,
 * creating and verifying to the view model. A few helpers at the end shake a value, recognise
 * confirm key codes and turn colour hex strings into colours with a fallback.
 */
@file:JvmMultifileClass
@file:JvmName("ProfileComponents")

package app.ui.profile

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.ui.theme.DefaultCardBorder
import app.ui.profile.ProfileDimens.AvatarFrameSize
import app.ui.profile.ProfileDimens.BottomSpacerHeight
import app.ui.profile.ProfileDimens.CardHorizontalPadding
import app.ui.profile.ProfileDimens.CardVerticalPadding
import app.ui.profile.ProfileDimens.CardWidth
import app.ui.profile.ProfileDimens.CompactAvatarFocusedSize
import app.ui.profile.ProfileDimens.CompactAvatarFrameSize
import app.ui.profile.ProfileDimens.CompactAvatarSize
import app.ui.profile.ProfileDimens.CompactCardWidth
import app.ui.profile.ProfileDimens.CompactLabelSpacing
import app.ui.profile.ProfileDimens.LabelBottomSpacing
import app.ui.profile.ProfileDimens.LabelSpacing
import app.theme.LocalFocusBorder as LocalFocusBorderStyle
import app.theme.LocalAppColors as LocalSysalinColors
import com.sysalin.tv.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.BoxWithConstraints
import app.ui.theme.SysalinTheme
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.tv.material3.MaterialTheme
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
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.graphics.Brush
import app.theme.BackgroundColor
import app.theme.ColorsLocal
import app.ui2.LogoImage
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.access.currentMemberAccess
import app.ui.appearance.themeColorArgb
import app.ui.components.AppDialog
import app.ui.theme.ThemeColors
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.ProfileBackgroundSelection
import com.sysalin.tv.domain.model.resolveProfileBackgroundSelection
import kotlinx.coroutines.delay
import android.graphics.Color as AndroidColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import app.theme.DefaultColor
import android.view.KeyEvent as AndroidKeyEvent
import app.settings.appColors as sysalinColors
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.offset
import app.util2.textDirectionFor as resolveTextDirection
import app.theme.FocusBorder
import app.theme.RadiusDefaults
import app.theme.StrokeTokenDefaults
import app.theme.ThemeColorPalette
import app.settings.ProfileAvatarCircle as AvatarCircle
import app.ui.components.rememberLongPressFeedback
import com.sysalin.tv.domain.model.CustomThemeColors
import android.view.ViewTreeObserver
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.text.input.KeyboardType
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import app.theme.AppSpacing
import app.theme.BorderWidths
import app.theme.LocalAppColors
import app.theme.LocalFocusBorder

/**
 * Both the add tile and the profile tile use this curve for their 210 ms focus animation, so
 * changing it changes how both grow and tint on focus.
 */
private val EmphasizedEasing = CubicBezierEasing(0.22f, 1.0f, 0.36f, 1.0f)

/**
 * Draws the add-profile tile: a circle holding a plus sign, with a label below it. A single
 * focusProgress value, running from 0 to 1, drives the scale, circle size, border width and every
 * colour, so they all move together. When flag is true the compact dimensions are used. Gaining
 * focus calls onFocus, and a click calls onClick with no ripple indication.
 */
@Composable
fun addProfileItem(
    focusRequester: FocusRequester,
    flag: Boolean,
    onFocus: () -> Unit,
    onClick: () -> Unit
) {
    // Set only from onFocusChanged below. It picks the animation target and switches the label
    // weight straight away, without waiting for the animation.
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val focusProgress by animateFloatAsState(
        targetValue = if (isFocused) 1f else 0f,
        animationSpec = tween(durationMillis = 210, easing = EmphasizedEasing),
        label = "addFocusProgress"
    )
    // At rest the scale is 1.0, fully focused it is 1.04, and halfway through the animation it is
    // 1.02. Because it is applied in graphicsLayer, the layout size does not change.
    val scale = focusProgress * 0.04f + 1f
    // In the full-size case the circle grows from 114 dp to 122 dp, so a progress of 0.5 gives 118
    // dp. The compact case uses the same lerp between the two compact tokens.
    val circleSize = lerp(
        if (flag) CompactAvatarSize else 114.dp,
        if (flag) CompactAvatarFocusedSize else 122.dp,
        focusProgress
    )
    // At progress 0 the border is as wide as the default card border, and at progress 1 it is 3
    // dp. The value feeds the focus stroke only.
    val borderWidth = lerp(DefaultCardBorder.width, 3.dp, focusProgress)
    val colors = LocalSysalinColors.current
    // The label and the plus sign brighten from the secondary text colour as focus rises. The plus
    // sign ends on pure white rather than on the theme's primary text colour.
    val textColor = lerp(colors.textSecondary, colors.textPrimary, focusProgress)
    val plusColor = lerp(colors.textSecondary, Color.White, focusProgress)
    val circleBackground = lerp(
        Color.White.copy(alpha = 0.06f),
        Color.White.copy(alpha = 0.12f),
        focusProgress
    )

    // Modifier order matters here. graphicsLayer scales the whole tile, padding included.
    // focusRequester comes before onFocusChanged so the caller can move focus onto this tile.
    // clickable has no indication, so focus and clicks show only through the focus animation.
    Column(
        modifier = Modifier
            .width(if (flag) CompactCardWidth else CardWidth)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .focusRequester(focusRequester)
            .onFocusChanged {
                // onFocus fires only when focus is gained, never when it is lost.
                isFocused = it.isFocused
                if (it.isFocused) onFocus()
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics { role = Role.Button }
            .padding(horizontal = CardHorizontalPadding, vertical = CardVerticalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed-size frame is as large as the circle's focused size or larger, so the circle
        // can grow inside it without pushing the label down.
        Box(
            modifier = Modifier.size(if (flag) CompactAvatarFrameSize else AvatarFrameSize),
            contentAlignment = Alignment.Center
        ) {
            // Two borders stack on the circle: a half-transparent base ring that is always drawn,
            // and over it the ambient focus stroke, built from the animated width and progress.
            val focusBorder = LocalFocusBorderStyle.current.stroke(borderWidth, focusProgress)
            Box(
                modifier = Modifier
                    .size(circleSize)
                    .clip(CircleShape)
                    .border(DefaultCardBorder.width, colors.border.copy(alpha = 0.5f), CircleShape)
                    .border(focusBorder.width, focusBorder.brush, CircleShape)
                    .background(circleBackground, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier.size(if (flag) 30.dp else 34.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Plus sign drawn from a horizontal and a vertical bar
                    Box(
                        Modifier
                            .width(if (flag) 22.dp else 26.dp)
                            .height(3.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(plusColor)
                    )
                    // The vertical bar has the same length as the horizontal one above it, and
                    // both are centred, so they cross at the middle.
                    Box(
                        Modifier
                            .width(3.dp)
                            .height(if (flag) 22.dp else 26.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(plusColor)
                    )
                }
            }
        }
        Spacer(Modifier.height(if (flag) CompactLabelSpacing else LabelSpacing))
        // The label stays on a single line and is cut with an ellipsis when it is too long for the
        // card width.
        Text(
            text = stringResource(R.string.profile_add_new),
            color = textColor,
            fontSize = (if (flag) 15 else 17).sp,
            fontWeight = if (isFocused) FontWeight.SemiBold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The two trailing spacers keep room below the label, so the tile's height does not depend
        // on its text.
        Spacer(Modifier.height(LabelBottomSpacing))
        Box(Modifier.height(BottomSpacerHeight))
    }
}

/**
 * Full-screen editor for an existing profile. It keeps draft copies of the name, colour, avatar
 * and background, previews them live and, on save, hands onSaveProfile a copy of the profile with
 * those drafts applied. Cancelling through the back handler, a Back key release or a tap on the
 * dark scrim all call onCancel without saving anything. The background tab appears only when
 * isMember is true.
 */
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
    // The system back press, the Back key-up handler and the scrim tap all lead to the same
    // onCancel.
    BackHandler(onBack = onCancel)

    // Unlike the avatar and background drafts below, the name and colour drafts have no remember
    // keys. If another profile is passed while this stays in composition, they keep their current
    // values.
    var name by remember { mutableStateOf(profile.name) }
    var avatarColor by remember { mutableStateOf(profile.avatarColorHex) }
    // Keyed on the profile id and its stored avatar id, so a different profile, or a newly saved
    // avatar, resets the draft to the stored value.
    var avatarId by remember(profile.id, profile.avatarId) { mutableStateOf(profile.avatarId) }
    var backgroundId by remember(profile.id, profile.profileBackgroundId) { mutableStateOf(profile.profileBackgroundId) }
    var backgroundUrl by remember(profile.id, profile.profileBackgroundUrl) {
        // A blank uploaded URL is treated the same as having none, so the picker never selects an
        // empty URL.
        mutableStateOf(profile.profileBackgroundUrl?.takeIf { it.isNotBlank() })
    }
    // The tab resets to Avatar whenever a different profile is opened.
    var selectedTab by remember(profile.id) { mutableStateOf(AvatarPickerTab.Avatar) }
    // Filled by the avatar grid's focus callback and shown as the label under the grid. It stays
    // null until some avatar has been focused.
    var focusedAvatarId by remember { mutableStateOf<String?>(null) }
    val selectedAvatar = remember(avatars, avatarId) {
        avatars.firstOrNull { it.id == avatarId }
    }
    // True only while the draft avatar id still equals the stored one. For example, stored "a1"
    // with draft "a1" gives true, and after picking "b2" it gives false, which makes avatarChanged
    // true.
    val useUploadedProfileAvatar = avatarId == profile.avatarId
    val avatarChanged = !useUploadedProfileAvatar
    // The preview URL is resolved in this order: the chosen catalog item's image; else, while the
    // avatar is unchanged, the profile's non-blank uploaded URL; else, while unchanged, the URL
    // resolved from the stored avatar id. Once a different avatar is chosen that is missing from
    // the catalog, the URL is null and the circle shows no image.
    val selectedAvatarImageUrl = selectedAvatar?.imageUrl
        ?: profile.avatarUrl?.takeIf { useUploadedProfileAvatar && it.isNotBlank() }
        ?: if (useUploadedProfileAvatar) resolveAvatarImageUrl(profile.avatarId) else null
    val nameFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, so the name field asks for focus only once, when the editor first appears.
    LaunchedEffect(Unit) {
        nameFocusRequester.requestFocus()
    }

    // The background tab is only available to members
    LaunchedEffect(isMember) {
        // This also covers membership being lost while the editor is open: the picker then falls
        // back to the avatar tab instead of keeping a tab that is hidden.
        if (!isMember && selectedTab == AvatarPickerTab.Background) {
            selectedTab = AvatarPickerTab.Avatar
        }
    }

    // The scrim covers the whole screen. Its key and tap handlers run before the panel's, so Back
    // and any tap outside the panel both cancel.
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
                detectTapGestures(onTap = { onCancel() })
            },
        contentAlignment = Alignment.Center
    ) {
        // The panel takes 92 percent of the width, capped at PanelMaxWidth, and its corners are
        // clipped before the background and border are drawn.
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

                    // The heading shows the stored name. The live draft appears under the preview
                    // circle further down.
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

                // Saving is allowed only with a non-blank name and while no save is running.
                // During a save the label switches to the saving text and the button is disabled,
                // so a second tap cannot send the profile twice.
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

            // The row keeps at least 360 dp of height, so switching between the tabs does not make
            // the panel jump in size.
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .heightIn(min = 360.dp),
                verticalAlignment = Alignment.Top
            ) {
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
                    // An empty draft name shows "?" in the circle. The circle follows the draft
                    // colour and the resolved preview URL.
                    ProfileAvatarCircle(
                        name = name.ifEmpty { "?" },
                        avatarColorHex = avatarColor,
                        size = AvatarPreviewSize,
                        imageUrl = selectedAvatarImageUrl
                    )

                    // A blank name shows the placeholder in the tertiary colour. Otherwise the
                    // draft name is shown, with its text direction taken from its own characters.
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

                    // Every keystroke writes straight into the name draft, so the preview, the
                    // label above and the save button's enabled state all follow it.
                    ProfileNameField(
                        value = name,
                        onValueChange = { name = it },
                        focusRequester = nameFocusRequester
                    )

                    // The cancel button in the editor column calls the same onCancel as back and
                    // the scrim.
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
                    // The tabs receive isMember as their secondary-panel flag. The LaunchedEffect
                    // above keeps selectedTab off Background whenever that flag is false.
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

                            // With an empty catalog, a bordered placeholder box replaces the grid
                            // and the focus label, so nothing in the tab can be chosen.
                            if (avatars.isNotEmpty()) {
                                // A click sets both the avatar draft and the colour draft. The
                                // colour comes from the item's bgColor, or the profile's stored
                                // colour when the item has none, so the previous draft colour is
                                // not kept.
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

                                // Before any avatar is focused this shows the focus hint in the
                                // secondary colour. Afterwards it shows the focused avatar's id in
                                // the highlight colour.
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

                            // The three callbacks are mutually exclusive. Avatar colour clears
                            // both id and URL; a preset sets the id and clears the URL; uploaded
                            // clears the id and restores the profile's stored URL. For example,
                            // choosing preset "bg3" saves profileBackgroundId "bg3" with
                            // profileBackgroundUrl null.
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

// Full-screen backdrop tinted toward the color of the focused profile.
@Composable
fun drawFocusedAvatar(
    focusedColor: Color,
    backgroundState: ProfileBackgroundState
) {
    // The tint eases toward each newly focused colour over 520 ms. Switching focus mid-fade starts
    // from the current blend instead of jumping.
    val animatedColor by animateColorAsState(
        targetValue = focusedColor,
        animationSpec = tween(durationMillis = 520),
        label = "focusedAvatarColor"
    )
    // The vertical gradient runs from mid1, which is 30 percent of the way from BackgroundColor to
    // the tint, through mid2, which is 14 percent of the way from profileBase, down to plain
    // profileBase at the bottom.
    val profileBase = Color(0xFF121212)
    val mid1 = lerp(BackgroundColor, animatedColor, 0.30f)
    val mid2 = lerp(profileBase, animatedColor, 0.14f)
    // The radial glow is drawn over the vertical gradient and fades from 26 percent tint, through
    // 8 percent, to transparent at its edge.
    val innerRingColor = animatedColor.copy(alpha = 0.26f)
    val ringGlowStart = animatedColor.copy(alpha = 0.08f)

    // backgroundState serves only as the key for the cross-fade. Each state draws the same two
    // gradients from the animated colour, and a change of state fades the old layer out while the
    // new one fades in.
    AnimatedContent(
        targetState = backgroundState,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "profileBackground",
        contentKey = { it }
    ) { _ ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(mid1, mid2, profileBase)))
                .background(Brush.radialGradient(listOf(innerRingColor, ringGlowStart, Color.Transparent)))
        )
    }
}

/**
 * Lays out the picker's header column: the logo, the title and subtitle, the profile grid and a
 * hint line. The arguments are passed straight on to the grid call, so this function owns only the
 * layout and the text colours.
 */
@Composable
fun drawLogoHeader(
    title: String,
    subtitle: String,
    hint: String,
    showHidden: Boolean,
    profiles: List<Profile>,
    columns: Int,
    reorderable: Boolean,
    profileAvatars: Map<String, String>,
    profileColors: Map<Int, AppTheme>,
    logoResId: Int?,
    profileLocks: Map<String, Boolean>,
    onProfileClick: (Profile) -> Unit,
    onProfileFocus: (Profile) -> Unit,
    onProfileLongClick: (Profile) -> Unit,
    onAddProfile: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = ProfileHeaderHorizontalPadding, vertical = ProfileHeaderVerticalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LogoImage(
            ProfileHeaderLogoModifier,
            contentDescription = stringResource(R.string.cd_sysalin_logo),
            logoResId = logoResId
        )

        Spacer(modifier = Modifier.height(ProfileLogoSpacing))

        // The title, subtitle and hint colours come from the ambient gradient values, which are
        // turned into Color through their packed ULong form.
        Text(
            text = title,
            color = Color(ColorsLocal.current.gradient.primary.toULong()),
            fontSize = 44.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.5).sp
        )

        Spacer(modifier = Modifier.height(ProfileTitleSpacing))

        Text(
            text = subtitle,
            color = Color(ColorsLocal.current.gradient.secondary.toULong()),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )

        // Two equal weighted spacers share the leftover height, so the grid sits vertically
        // centred between the subtitle and the hint.
        Spacer(modifier = Modifier.weight(1f))

        profileSelectionGrid(
            profiles,
            columns,
            showHidden,
            reorderable,
            profileAvatars,
            profileColors,
            profileLocks,
            onProfileClick,
            onProfileFocus,
            onProfileLongClick,
            onAddProfile
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = hint,
            color = Color(ColorsLocal.current.gradient.tertiary.toULong()).copy(alpha = 0.9f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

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
    // Every value below comes from a view-model flow through collectAsState, so any emission
    // recomposes the screen with the latest value.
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
        // Catalog entries go in first. Profile avatars are then added with putIfAbsent, so a
        // catalog URL is never overwritten. For example, if "a1" is in the catalog and a profile
        // uses "a9", the map gets the catalog URL for "a1" plus the repository's URL for "a9", and
        // "a9" is left out when the repository returns null.
        buildMap {
            list.forEach { put(it.id, it.imageUrl) }
            profileList.mapNotNull { it.avatarId }.forEach { avatarId ->
                viewModel.avatarRepository.getAvatarImageUrl(avatarId, viewModel.avatarCatalog.value)
                    ?.let { putIfAbsent(avatarId, it) }
            }
        }
    }
    // Lets the backdrop look up a catalog background by id without scanning the list on each
    // recomposition.
    val byId = remember(backgrounds) { backgrounds.associateBy { it.id } }
    // Supplies both the entitlements used to resolve backgrounds and the membership flag the
    // editor gets.
    val data = currentMemberAccess()

    // The backdrop tint follows the last focused profile's colour. A profile without a colour
    // leaves the previous tint in place.
    var backdropColor by remember { mutableStateOf(ThemeColors.Background) }
    // Id of the focused profile. It starts as null and is set by the seeding effect below or by
    // focus.
    var selected by remember { mutableStateOf<Int?>(null) }
    var showSwitchOverlay by remember { mutableStateOf(false) }
    val optionsProfileState = remember { mutableStateOf<UserProfile?>(null) }
    var optionsProfile by optionsProfileState
    // Passed to the options dialog, and updated through the content's callback.
    var suppressFirstKey by remember { mutableStateOf(true) }
    val deleteProfileState = remember { mutableStateOf<UserProfile?>(null) }
    var deleteProfile by deleteProfileState
    val editingProfileState = remember { mutableStateOf<UserProfile?>(null) }
    var editingProfile by editingProfileState
    var pinProfile by remember { mutableStateOf<UserProfile?>(null) }
    val pinErrorState = remember { mutableStateOf<String?>(null) }
    var pinError by pinErrorState
    val pinPromptState = remember { mutableStateOf<PinPrompt?>(null) }
    var pinPrompt by pinPromptState
    // Read by the options dialog, the tile handler and the delete runner, so all three see the
    // same lock map.
    val lockedProfilesState = viewModel.lockedProfiles.collectAsState()
    var pendingProfile by remember { mutableStateOf<UserProfile?>(null) }
    var message by remember { mutableStateOf<String?>(null) }
    var creating by remember { mutableStateOf(false) }
    val isCreating by viewModel.isCreating.collectAsState()

    // Focusing a tile records its id and updates the tint. A profile with no colour hex keeps the
    // old tint rather than resetting it.
    val onProfileFocused: (UserProfile) -> Unit = remember(onBackgroundChanged, onThemeChanged) {
        { focused ->
            selected = focused.id
            focused.avatarColorHex?.let { backdropColor = parseColorOrDefault(it) }
        }
    }
    // Null while nothing is selected or the selected id is no longer in the list.
    val profile = profileList.firstOrNull { it.id == selected }
    val profileThemes by viewModel.profileThemes.collectAsState()
    // Null when no profile is selected or the selected one has no stored theme. In either case the
    // content falls back to its own colours.
    val themeColor = remember(selected, profileThemes) {
        selected?.let { profileThemes[it] }?.let { themeColorArgb(it) }
    }
    // The view model decides what a click means. It receives the three navigation callbacks, and
    // its message callback feeds the banner at the bottom.
    val onProfileClick: (UserProfile) -> Unit = remember(viewModel, onManage, onProfileSelected, onAdd, context) {
        { clicked ->
            viewModel.onProfileClicked(context, clicked, onManage, onProfileSelected, onAdd) { message = it }
        }
    }
    val isMan = mode == ProfileMode.Management
    // The options dialog's shown flag, as the ProfileSelectHandler sets it: false closes it.
    val optionsVisibleState = remember {
        // The adapter reports true while an options profile is set. Writing false clears the
        // options profile; writing any other value changes nothing.
        object : MutableState<Any?> {
            override var value: Any?
                get() = optionsProfileState.value != null
                set(shown) { if (shown == false) optionsProfileState.value = null }
        }
    }
    // A tile's press, ProfileSelectHandler: while managing it opens the profile's
    // editor, else a PIN-locked profile asks for its PIN and any other is picked.
    @Suppress("UNCHECKED_CAST")
    val onTileClick: (UserProfile) -> Unit = ProfileSelectHandler(
        isMan,
        { id -> profileList.firstOrNull { it.id == id }?.let(onProfileClick) },
        optionsVisibleState,
        editingProfileState as MutableState<Any?>,
        lockedProfilesState,
        pinErrorState as MutableState<Any?>,
        pinPromptState as MutableState<Any?>,
    )
    // Title, subtitle and hint all switch together between the selection and management string
    // sets.
    val title = if (isMan) stringResource(R.string.profile_manage_title) else stringResource(R.string.profile_selection_title)
    val sub = if (isMan) stringResource(R.string.profile_manage_subtitle) else stringResource(R.string.profile_selection_subtitle)
    val hint = if (isMan) stringResource(R.string.profile_manage_hint) else stringResource(R.string.profile_selection_hint)

    if (onBack != null) {
        // Registered only when a back action is given; otherwise back handling is left to the
        // host.
        BackHandler(onBack = onBack)
    }

    LaunchedEffect(profileList, activeProfileId) {
        // The selection is seeded only once. Later emissions of the list or of the active id do
        // not move focus away from a tile the user chose. The active profile is preferred, then
        // the first one, and an empty list leaves the selection null.
        if (selected == null) {
            val initial = profileList.firstOrNull { it.id == activeProfileId } ?: profileList.firstOrNull()
            selected = initial?.id
            initial?.avatarColorHex?.let { backdropColor = parseColorOrDefault(it) }
        }
    }
    LaunchedEffect(editingProfile, isCatalogLoading) {
        // Whenever the editor is open and no catalog load is running, the view model is asked to
        // load catalogs, so the avatar grid and the background picker have items.
        if (editingProfile != null && !isCatalogLoading) {
            viewModel.loadCatalogs()
        }
    }
    LaunchedEffect(isSwitchingProfile) {
        // The overlay follows the switching flag, but its onHide can set this false early, before
        // the flag itself drops.
        showSwitchOverlay = isSwitchingProfile
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // While a PIN is asked for, the backdrop follows the locked profile
        val color = pinPrompt?.profile?.avatarColorHex?.let { parseColorOrDefault(it) }
        // While a PIN prompt is open, both the tint and the backdrop image follow the profile in
        // the prompt rather than the focused tile.
        val backgroundProfile = pinPrompt?.profile ?: profile
        val resolved = resolveProfileBackgroundSelection(backgroundProfile, data.entitlements)
        // Keyed on the resolved selection, so the view model hears about a change only when the
        // selection differs.
        LaunchedEffect(resolved) {
            viewModel.onBackgroundSelectionChanged(resolved)
        }
        // A catalog selection becomes a backdrop only when its id is in the loaded catalog and
        // that entry has an image file. Otherwise it is null, the same as having no selection at
        // all.
        val item: BackdropSource? = when (resolved) {
            is ProfileBackgroundSelection.Catalog ->
                byId[resolved.id]?.takeIf { it.imageFile != null }?.let { CatalogBackdrop(it) }
            is ProfileBackgroundSelection.Custom -> CustomBackdrop(resolved.url)
            null -> null
        }
        LaunchedEffect(item, backgroundProfile) {
            // Fires again when either the backdrop or the profile behind it changes. A null
            // callback turns this into a no-op.
            onBackgroundChanged?.invoke(item, backgroundProfile)
        }
        LaunchedEffect(selected, profileThemes) {
            // Reports the focused profile's theme, or null, each time the focus or the themes map
            // changes.
            onThemeChanged?.invoke(selected?.let { profileThemes[it] })
        }

        // The PIN prompt's colour takes precedence, then the last focused tint.
        drawFocusedAvatar(color ?: backdropColor, item)

        // Each state of the cross-fade receives its own prompt value, so the outgoing content
        // keeps showing its old prompt while it fades out.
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
                onTileClick = onTileClick,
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
                onDeleteRequest = { deleteProfile = it },
                onAddProfile = { creating = true }
            )
        }

        // The overlay fades in over 200 ms and out over 150 ms. While hidden it leaves composition
        // entirely.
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

        // The creator stays open until the view model's completion callback clears creating, or
        // until the user cancels.
        if (creating) {
            // The copy-settings choice copies the source profile's settings when its copy switch is on.
            CreateProfileScreen(profileList, list, isCreating, { creating = false }) { name, colorHex, avatarId, sourceId, duplicate ->
                viewModel.createProfile(name, colorHex, avatarId, sourceId?.takeIf { duplicate }) { creating = false }
            }
        }

        // Saving hands the updated profile to the view model and closes the editor at once. It
        // does not wait for the save to finish.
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
                    editingProfile = null
                }
            )
        }

        // Transient message, cleared after a short while
        LaunchedEffect(message) {
            // Keyed on the message, so a new message restarts the three-second timer. Setting the
            // same text again is no state change and does not extend it.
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
            // orEmpty covers the exit fade, during which the message has already been cleared to
            // null.
            ProfileMessageBanner(message.orEmpty())
        }

        // A new FocusRequester per profile id, and the effect keyed on that id, give initial focus
        // to the dialog content whenever it opens for a different profile.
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
                // isLocked is true only when the lock map holds an explicit true for this id. A
                // missing entry counts as unlocked.
                ProfileOptionsContent(
                    profile = options,
                    isLocked = lockedProfilesState.value[options.id] == true,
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
                    // The delete action: a locked profile's PIN is asked first,
                    // any other profile goes to the delete confirmation.
                    onDelete = { profile ->
                        @Suppress("UNCHECKED_CAST")
                        ProfileActionRunner(0, optionsProfileState as MutableState<Any?>, profile, pinErrorState, pinPromptState, deleteProfileState, lockedProfilesState).invoke()
                    }
                )
            }
        }

        // The profile the options chose to copy settings onto.
        pendingProfile?.let { target ->
            CopySettingsDialog(
                profiles = profileList,
                targetProfile = target,
                autoCopyOnCreateEnabled = false,
                autoCopyOnCreateProfileName = null,
                onDismiss = { pendingProfile = null },
                onCopy = { sourceId, _ ->
                    viewModel.copyProfileSettings(context, sourceId, target) {
                        pendingProfile = null
                        message = it
                    }
                },
            )
        }

        // The overlay stays open while unlocking fails. Each error is stored in pinError, which
        // makes the overlay clear its digits and shake, and a null error closes it.
        pinProfile?.let { locked ->
            ProfilePinOverlay(
                UnlockProfile(locked),
                isVerifyingPin,
                pinError,
                { pinError = null },
                {
                    // The error is cleared on dismiss so the next PIN overlay opens without a stale
                    // message.
                    pinError = null
                    pinProfile = null
                },
                { pin ->
                    viewModel.unlockProfile(context, locked, pin, false, profileList) { error ->
                        pinError = error
                        // Only a success, reported as a null error, closes the overlay.
                        if (error == null) {
                            pinProfile = null
                        }
                    }
                }
            )
        }

        // Confirming sends the deletion and closes the dialog at once. Cancelling only closes it,
        // and the profile stays untouched.
        deleteProfile?.let { target ->
            val focusRequester = remember(target.id) { FocusRequester() }
            LaunchedEffect(target.id) {
                focusRequester.requestFocus()
            }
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

/**
 * Single-line name input on a rounded field. While the field is focused, its background and border
 * animate over 120 ms to the focused look. Pressing Done on the keyboard clears focus instead of
 * moving it to the next control. The text direction follows the content, so names in right-to-left
 * scripts align correctly.
 */
@Composable
fun ProfileNameField(
    value: String,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // The background eases between the focused background and a faint white over 120 ms.
    val backgroundColor by animateColorAsState(
        targetValue = if (isFocused) LocalAppColors.current.focusedBackground
        else Color.White.copy(alpha = 0.05f),
        animationSpec = tween(durationMillis = 120),
        label = "profileNameBackground",
    )
    val borderWidth by animateDpAsState(
        targetValue = if (isFocused) BorderWidths.focused else AppSpacing.borderWidth,
        animationSpec = tween(durationMillis = 120),
        label = "profileNameBorderWidth",
    )
    // While focused, the border uses the ambient focus stroke at the animated width. Otherwise it
    // is a plain stroke in the border colour.
    val borderStroke = if (isFocused) {
        LocalFocusBorder.current.stroke(borderWidth)
    } else {
        BorderStroke(borderWidth, LocalAppColors.current.border)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ProfileNameFieldCornerRadius))
            .background(backgroundColor)
            .border(
                border = borderStroke,
                shape = RoundedCornerShape(ProfileNameFieldCornerRadius)
            )
            .padding(start = AppSpacing.md)
    ) {
        // The placeholder shares the Box with the text field, which draws over it. The placeholder
        // shows only while the value is empty, so typing hides it.
        if (value.isEmpty()) {
            Text(
                text = stringResource(R.string.profile_name_placeholder),
                color = LocalAppColors.current.textTertiary,
                fontSize = 16.sp
            )
        }

        // The text field paints its cursor in the focus border colour, so the caret matches the
        // focused border.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                textDirection = TextDirection.Content,
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            cursorBrush = SolidColor(LocalFocusBorder.current.color),
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused },
        )
    }
}

/**
 * Forwards the PIN state to PinBoxRow and animates its sizes. When showPin is true, the box size,
 * gap, cursor height and dot size each move to their other value over 180 ms.
 */
@Composable
fun PinInputBoxes(
    pin: String,
    isFocused: Boolean,
    hasError: Boolean,
    enabled: Boolean,
    borderAlpha: Float,
    showPin: Boolean,
    modifier: Modifier = Modifier,
) {
    // The ProfilePinOverlay passes the keyboard-visible flag as showPin, so these sizes switch
    // whenever the on-screen keyboard appears or hides.
    val boxSize by animateDpAsState(
        targetValue = if (showPin) 90.dp else PinBoxSize,
        animationSpec = tween(durationMillis = 180),
        label = "pinBoxSize",
    )
    val boxSpacing by animateDpAsState(
        targetValue = if (showPin) 10.dp else PinBoxGap,
        animationSpec = tween(durationMillis = 180),
        label = "pinBoxGap",
    )
    val cursorHeight by animateDpAsState(
        targetValue = if (showPin) 28.dp else 40.dp,
        animationSpec = tween(durationMillis = 180),
        label = "pinCursorHeight",
    )
    val dotSize by animateDpAsState(
        targetValue = if (showPin) AppSpacing.sm else AppSpacing.md,
        animationSpec = tween(durationMillis = 180),
        label = "pinDotSize",
    )

    // PIN boxes always run left to right, regardless of the app's layout direction.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        PinBoxRow(
            modifier = modifier,
            boxSize = boxSize,
            boxSpacing = boxSpacing,
            cursorHeight = cursorHeight,
            dotSize = dotSize,
            value = pin,
            enabled = enabled,
            focused = isFocused,
            hasError = hasError,
            borderAlpha = borderAlpha,
        )
    }
}

/**
 * Full-screen PIN entry for two flows. Verify requests submit as soon as the PIN is complete. A
 * SetProfilePin request first takes the new PIN, then asks for it again, and submits only when
 * both entries match; a mismatch shakes the boxes and starts over. Digits arrive either from
 * hardware keys, through the preview handler, or from the on-screen keyboard, through an invisible
 * text field.
 */
@Composable
fun ProfilePinOverlay(
    request: PinRequest,
    loading: Boolean,
    error: String?,
    onClearError: () -> Unit,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit
) {
    val density = LocalDensity.current
    val view = LocalView.current
    // Tracks the on-screen keyboard so the layout can compact itself while it is shown.
    val keyboardState = remember(view) { mutableStateOf(KeyboardVisibilityState(false, 0)) }
    // The global layout listener re-reads the IME insets on every layout pass, so the state
    // follows the keyboard opening and closing. The listener is removed when the view changes or
    // the overlay leaves composition.
    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val insets = ViewCompat.getRootWindowInsets(view)
            // Without root insets, the keyboard counts as hidden with a zero height.
            keyboardState.value = KeyboardVisibilityState(
                insets?.isVisible(WindowInsetsCompat.Type.ime()) == true,
                insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
            )
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
    val keyboard = keyboardState.value
    val keyboardController = LocalSoftwareKeyboardController.current

    BackHandler(onBack = onDismiss)

    // All these states are keyed on the request, so a new request starts with an empty PIN, the
    // Create step, no local error and no shake offset.
    val focusRequester = remember(request) { FocusRequester() }
    val isSetFlow = request is SetProfilePin
    val isVerifyFlow = !isSetFlow
    val pin = remember(request) { mutableStateOf("") }
    val confirmPin = remember(request) { mutableStateOf<String?>(null) }
    val step = remember(request) { mutableStateOf(PinStep.Create) }
    val localError = remember(request) { mutableStateOf<String?>(null) }
    val isFocused = remember(request) { mutableStateOf(false) }
    val shakeOffset = remember(request) { Animatable(0f) }
    // The caret alpha pulses between 0.25 and 1 over 520 ms each way and is handed to the boxes as
    // their border alpha.
    val cursorTransition = rememberInfiniteTransition(label = "pinCursor")
    val caretAlpha by cursorTransition.animateFloat(
        initialValue = 0.25f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 520),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pinCursorAlpha"
    )

    // In the set flow a local mismatch message takes precedence over the caller's error. In verify
    // flows only the caller's error is shown.
    val message = if (isSetFlow) localError.value ?: error else error
    val hasMessage = !message.isNullOrEmpty()
    val mismatchMessage = stringResource(R.string.profile_pin_overlay_mismatch)
    // Every compact value below switches on this one flag, so the whole layout shrinks together
    // when the keyboard shows.
    val compactForKeyboard = keyboard.isVisible
    val pinHeaderFontSize by animateFloatAsState(
        targetValue = if (compactForKeyboard) 28f else 42f,
        animationSpec = tween(durationMillis = 180),
        label = "pinHeaderFontSize"
    )
    val pinHeaderLineHeight by animateFloatAsState(
        targetValue = if (compactForKeyboard) 34f else 48f,
        animationSpec = tween(durationMillis = 180),
        label = "pinHeaderLineHeight"
    )
    val pinHelperFontSize by animateFloatAsState(
        targetValue = if (compactForKeyboard) 16f else 18f,
        animationSpec = tween(durationMillis = 180),
        label = "pinSupportFontSize"
    )
    val pinOverlayTopPadding by animateDpAsState(
        targetValue = if (compactForKeyboard) 40.dp else AppSpacing.xxxl,
        animationSpec = tween(durationMillis = 180),
        label = "pinOverlayTopPadding"
    )
    val pinHeaderSpacing by animateDpAsState(
        targetValue = if (compactForKeyboard) 10.dp else PinHeadingGap,
        animationSpec = tween(durationMillis = 180),
        label = "pinHeadingGap"
    )
    val pinBoxesTopSpacing by animateDpAsState(
        targetValue = if (compactForKeyboard) AppSpacing.xl else PinBoxesGap,
        animationSpec = tween(durationMillis = 180),
        label = "pinBoxesGap"
    )
    val pinMessageTopSpacing by animateDpAsState(
        targetValue = if (compactForKeyboard) 18.dp else PinSupportGap,
        animationSpec = tween(durationMillis = 180),
        label = "pinSupportGap"
    )
    val pinMessageBottomSpacing by animateDpAsState(
        targetValue = if (compactForKeyboard) 10.dp else 14.dp,
        animationSpec = tween(durationMillis = 180),
        label = "pinBackHintGap"
    )
    // Keeps the content above the on-screen keyboard when it is shown.
    val pinHintTopSpacing = if (keyboard.isVisible) with(density) { keyboard.bottomPx.toDp() } + 28.dp else 28.dp

    // Opening a request focuses the hidden field and asks for the soft keyboard, so typing can
    // start at once.
    LaunchedEffect(request) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // A new non-empty error clears the digits and shakes the boxes through five 50 ms steps.
    // Typing a digit clears the error first, so the next failure counts as a change and shakes the
    // boxes again.
    LaunchedEffect(error) {
        if (!error.isNullOrEmpty()) {
            pin.value = ""
            for (offset in listOf(-18f, 14f, -10f, 8f, 0f)) {
                shakeOffset.animateTo(offset, tween(durationMillis = 50))
            }
        }
    }

    // Runs when the PIN, the step or the loading flag changes. It does nothing while loading or
    // until the PIN reaches PROFILE_PIN_LENGTH digits.
    LaunchedEffect(pin.value, step.value, loading) {
        if (loading || pin.value.length < PROFILE_PIN_LENGTH) return@LaunchedEffect

        when {
            isVerifyFlow -> onSubmit(pin.value)
            // Completing the first entry stores it and clears the boxes for the confirmation,
            // without submitting anything.
            step.value == PinStep.Create -> {
                confirmPin.value = pin.value
                pin.value = ""
                localError.value = null
                step.value = PinStep.Confirm
            }
            // Only a confirmation equal to the stored first entry is submitted.
            confirmPin.value == pin.value -> {
                localError.value = null
                onSubmit(pin.value)
            }
            else -> {
                // On a mismatch the message is set before the shake, and the state returns to
                // Create with both entries cleared, so the user must type the new PIN twice again.
                localError.value = mismatchMessage
                for (offset in listOf(-18f, 14f, -10f, 8f, 0f)) {
                    shakeOffset.animateTo(offset, tween(durationMillis = 50))
                }
                confirmPin.value = null
                pin.value = ""
                step.value = PinStep.Create
            }
        }
    }

    // Each verify request names its profile. A set request shows the confirm heading on its second
    // step and otherwise the set heading with the profile's name.
    val heading = when (request) {
        is UnlockProfile -> stringResource(R.string.profile_pin_overlay_unlock_heading, request.profile.name)
        is VerifyCurrentPin -> stringResource(R.string.profile_pin_overlay_change_verify_heading, request.profile.name)
        is VerifyCurrentForRemove -> stringResource(R.string.profile_pin_overlay_remove_verify_heading, request.profile.name)
        is VerifyCurrentForDelete -> stringResource(R.string.profile_pin_overlay_delete_verify_heading, request.profile.name)
        else -> {
            when (step.value) {
                PinStep.Confirm -> stringResource(R.string.profile_pin_overlay_confirm_heading)
                else -> stringResource(R.string.profile_pin_overlay_set_heading, request.profile.name)
            }
        }
    }
    // The helper line shows, in order of precedence: a message, then the verifying or saving text
    // while loading, then the text for the request type, then the confirm or set text for the
    // current step.
    val helper = when {
        !message.isNullOrEmpty() -> message
        loading && !isSetFlow -> stringResource(R.string.profile_pin_verifying)
        loading -> stringResource(R.string.action_saving)
        request is UnlockProfile -> stringResource(R.string.profile_pin_overlay_unlock_support)
        request is VerifyCurrentPin -> stringResource(R.string.profile_pin_overlay_change_verify_support)
        request is VerifyCurrentForRemove -> stringResource(R.string.profile_pin_overlay_remove_verify_support)
        request is VerifyCurrentForDelete -> stringResource(R.string.profile_pin_overlay_delete_verify_support)
        step.value == PinStep.Confirm -> stringResource(R.string.profile_pin_overlay_confirm_support)
        else -> stringResource(R.string.profile_pin_overlay_set_support)
    }
    // The colour turns to the error colour only while a message is present.
    val messageColor = if (hasMessage) {
        Color(0xFFFF8E8E)
    } else {
        LocalAppColors.current.textSecondary
    }
    // Tapping anywhere re-focuses the hidden field and shows the keyboard again, for example after
    // the user dismissed it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                detectTapGestures {
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
            }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false

                when (keyEvent.key) {
                    Key.Back, Key.Escape -> {
                        onDismiss()
                        true
                    }
                    Key.Enter, Key.NumPadEnter, Key.DirectionCenter -> {
                        focusRequester.requestFocus()
                        keyboardController?.show()
                        true
                    }
                    // Deleting is ignored while loading, but the key is still consumed so that it
                    // does nothing else.
                    Key.Backspace, Key.Delete -> {
                        if (!loading) {
                            pin.value = pin.value.dropLast(1)
                        }
                        true
                    }
                    else -> {
                        // The character comes from the native event. A key that is not a digit, or
                        // a key pressed while loading or when the PIN is already full, returns
                        // false so navigation and other handlers still receive it.
                        val digit = keyEvent.nativeKeyEvent.unicodeChar.toChar()
                        if (loading || !digit.isDigit() || pin.value.length >= PROFILE_PIN_LENGTH) {
                            false
                        } else {
                            // Typing clears the caller's error and, outside verify flows, the
                            // local mismatch message, so the helper line returns to its normal
                            // text.
                            if (error != null) onClearError()
                            if (!isVerifyFlow) localError.value = null
                            pin.value += digit
                            true
                        }
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // With the keyboard hidden the content is centred. With it shown the content is pinned to
        // the top, so the bottom spacer can lift it clear of the keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PinOverlayHorizontalPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = if (compactForKeyboard) Arrangement.Top else Arrangement.Center
        ) {
            Spacer(modifier = Modifier.height(pinOverlayTopPadding))
            Spacer(modifier = Modifier.height(pinHeaderSpacing))

            Text(
                text = heading,
                color = LocalAppColors.current.textPrimary,
                fontSize = pinHeaderFontSize.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = pinHeaderLineHeight.sp
            )

            Spacer(modifier = Modifier.height(pinBoxesTopSpacing))

            // The shake moves the boxes sideways through graphicsLayer only, so layout is not
            // disturbed while they shake.
            PinInputBoxes(
                pin = pin.value,
                isFocused = isFocused.value,
                hasError = hasMessage,
                enabled = !loading,
                borderAlpha = caretAlpha,
                showPin = compactForKeyboard,
                modifier = Modifier.graphicsLayer { translationX = shakeOffset.value }
            )

            Spacer(modifier = Modifier.height(pinMessageTopSpacing))

            Text(
                text = helper,
                modifier = Modifier
                    .padding(vertical = PinSupportVerticalPadding)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                color = messageColor,
                fontSize = pinHelperFontSize.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
            // The forgot-PIN hint appears for every verify request and never in the set flow.
            if (request is UnlockProfile || request is VerifyCurrentPin ||
                request is VerifyCurrentForRemove || request is VerifyCurrentForDelete
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.profile_pin_overlay_forgot_hint),
                    modifier = Modifier.padding(vertical = PinSupportVerticalPadding),
                    color = LocalAppColors.current.textTertiary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            }
            Spacer(modifier = Modifier.height(pinMessageBottomSpacing))
            Text(
                text = stringResource(R.string.profile_pin_overlay_back_hint),
                color = LocalAppColors.current.textTertiary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // With the keyboard shown, this spacer is the keyboard's inset plus 28 dp. For
            // example, a 600 px inset at density 2 gives 300 dp + 28 dp = 328 dp, which keeps the
            // content above the keyboard.
            Spacer(modifier = Modifier.height(pinHintTopSpacing))
        }

        // Invisible text field that receives the digits typed on the on-screen keyboard.
        val pinFieldDescription = stringResource(R.string.profile_pin_enter)
        BasicTextField(
            value = pin.value,
            onValueChange = { newValue ->
                if (!loading) {
                    if (error != null) onClearError()
                    if (!isVerifyFlow) localError.value = null
                    // Input from the keyboard is filtered to digits and cut to the PIN length. For
                    // example, with PROFILE_PIN_LENGTH at 4, the text "12a345" becomes "1234".
                    // Changes made while loading are dropped.
                    pin.value = newValue.filter { it.isDigit() }.take(PROFILE_PIN_LENGTH)
                }
            },
            modifier = Modifier
                .size(AppSpacing.xxxl)
                .graphicsLayer { alpha = 0f }
                .semantics { contentDescription = pinFieldDescription }
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused.value = it.isFocused },
            textStyle = TextStyle(color = Color.Transparent),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            singleLine = true,
            cursorBrush = SolidColor(Color.Transparent)
        )
    }
}

// ── Vertical divider line ─────────────────────────────────────────────────

@Composable
fun ScreenBackground() {
    // Draws a single bar, as wide as the medium stroke token and DividerHeight tall, moved down by
    // DividerTopPadding and filled with the border colour at 90 percent alpha. It takes no
    // parameters.
    val c = LocalSysalinColors.current
    Box(
        modifier = Modifier
            .padding(top = ProfileDimens.DividerTopPadding)
            .width(StrokeTokenDefaults.tokens.medium.dp)
            .height(ProfileDimens.DividerHeight)
            .background(c.border.copy(alpha = 0.9f))
    )
}

// ── Action button ─────────────────────────────────────────────────────────

@Composable
fun ActionButton(
    label: String,
    isFocused: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Pill-shaped button whose looks come from two flags. isFocused is the caller's highlight
    // flag. isPressed holds the button's own focus state, set through onFocusChanged. On a TV
    // remote the button fires on the key-up of DPAD centre or Enter.
    val c = LocalSysalinColors.current
    // Despite its name, this is written only by onFocusChanged, so it is true while the button
    // holds focus.
    val isPressed = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // The container colour is chosen in this order: disabled, then highlighted while holding
    // focus, then highlighted, then holding focus, then idle. A disabled button shows its faint
    // background whatever the other flags say.
    val containerColor by animateColorAsState(
        targetValue = when {
            !enabled -> Color.White.copy(alpha = 0.04f)
            isFocused && isPressed.value -> c.buttonFocusedSurface
            isFocused -> c.secondary
            isPressed.value -> c.focusedBackground
            else -> Color.White.copy(alpha = 0.06f)
        },
        animationSpec = tween(120),
        label = "btnBg"
    )
    val borderColor by animateColorAsState(
        targetValue = when {
            !enabled -> c.border
            isPressed.value -> c.focusBorder
            isFocused -> c.secondary
            else -> c.border
        },
        animationSpec = tween(120),
        label = "btnBorder"
    )
    // The border thickens to the heavy stroke while the button holds focus and goes back to medium
    // otherwise.
    val borderWidth by animateDpAsState(
        targetValue = if (isPressed.value) StrokeTokenDefaults.tokens.heavy.dp else StrokeTokenDefaults.tokens.medium.dp,
        animationSpec = tween(120),
        label = "btnBorderWidth"
    )
    // The text colour follows the same precedence as the container, so the text stays readable on
    // each background.
    val textColor = when {
        !enabled -> c.textSecondary
        isFocused && isPressed.value -> c.onButtonFocused
        isPressed.value -> c.textPrimary
        isFocused -> c.onFocusedSurface
        else -> c.textPrimary
    }

    val btnShape = RoundedCornerShape(RadiusDefaults.radius.md.dp)
    val btnHeight = 48.dp

    // While the button holds focus and is enabled, the border uses the ambient focus stroke;
    // otherwise it is a plain stroke in borderColor. onFocusChanged comes before focusable so it
    // sees this button's own focus.
    Box(
        modifier = modifier
            .heightIn(min = btnHeight)
            .clip(btnShape)
            .background(containerColor)
            .border(
                if (isPressed.value && enabled) LocalFocusBorder.current.stroke(borderWidth)
                else BorderStroke(borderWidth, borderColor),
                btnShape
            )
            .onFocusChanged { isPressed.value = it.isFocused }
            .focusable(enabled, interactionSource)
            .onPreviewKeyEvent {
                // Clicks are fired on the key-up of DPAD centre or Enter and the event is
                // consumed. A disabled button lets the keys pass on.
                if (enabled && it.type == KeyEventType.KeyUp &&
                    (it.key == Key.DirectionCenter || it.key == Key.Enter)
                ) {
                    onClick()
                    true
                } else {
                    false
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            )
            .semantics { role = Role.Button }
            .padding(horizontal = 28.dp, vertical = AppSpacing.md),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// ── Profile selection item ────────────────────────────────────────────────

@Composable
fun ProfileSelectionItem(
    profile: UserProfile,
    label: String?,
    focusRequester: FocusRequester,
    isFirstProfile: Boolean,
    theme: AppTheme?,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // One profile tile: a ring around the avatar, a star badge and a label for the primary
    // profile, and the name. A short press clicks through clickable. Holding DPAD centre or Enter
    // long enough for key repeats fires onLongClick once, and the release that ends the hold is
    // consumed, so no click follows. When isFirstProfile is true, the compact dimensions are used.
    val c = LocalSysalinColors.current

    val isFocused = remember { mutableStateOf(false) }
    // Set on the first repeated key-down and cleared by the matching key-up. It keeps one long
    // press from firing more than once.
    val isLongPressed = remember { mutableStateOf(false) }
    val longPressFeedback = rememberLongPressFeedback()
    val interactionSource = remember { MutableInteractionSource() }

    val reveal = animateFloatAsState(
        targetValue = if (isFocused.value) 1f else 0f,
        animationSpec = tween(210, easing = EmphasizedEasing),
        label = "profileFocusProgress"
    )

    // A theme of its own overrides the ambient focus border
    val themeBorder = remember(theme) {
        // A tile whose profile has a theme of its own uses that palette's focus ring, built with
        // the default custom colours. Without a theme the ring falls back to the ambient focus
        // border.
        theme?.let { ThemeColorPalette.forTheme(it, CustomThemeColors.Default).let { FocusBorder(it.focusRing) } }
    }
    // The tile scales from 1.0 at rest to 1.04 when focused, just as the add tile does.
    val scale = 1f + (0.04f * reveal.value)
    // In the full-size case the avatar grows from 96 dp to 102 dp and the ring from 114 dp to 122
    // dp. At a reveal of 0.5 that gives 99 dp and 118 dp.
    val avatarSize = lerp(
        if (isFirstProfile) ProfileDimens.CompactAvatarSize else 96.dp,
        if (isFirstProfile) ProfileDimens.CompactAvatarFocusedSize else 102.dp, reveal.value
    )
    val ringSize = lerp(
        if (isFirstProfile) ProfileDimens.CompactRingSize else 114.dp,
        if (isFirstProfile) ProfileDimens.CompactRingFocusedSize else 122.dp, reveal.value
    )
    val borderWidth = lerp(StrokeTokenDefaults.tokens.medium.dp, 3.dp, reveal.value)

    val nameColor = lerp(c.textSecondary, c.textPrimary, reveal.value)

    val nameFontWeight = if (isFocused.value) FontWeight.SemiBold else FontWeight.Medium

    val cardWidth = if (isFirstProfile) ProfileDimens.CompactCardWidth else ProfileDimens.CardWidth

    Column(
        modifier = Modifier
            .width(cardWidth)
            .graphicsLayer {
                scaleX = scale; scaleY = scale
            }
            .focusRequester(focusRequester)
            .onFocusChanged {
                isFocused.value = it.isFocused
                if (it.isFocused) {
                    onFocused()
                }
            }
            .onPreviewKeyEvent {
                // Only DPAD centre and Enter are examined. Every other key passes through
                // untouched.
                if (it.key != Key.DirectionCenter && it.key != Key.Enter) {
                    false
                } else if (it.type == KeyEventType.KeyDown && it.nativeKeyEvent.repeatCount > 0) {
                    // A repeat count above zero means the key is being held. The first repeat
                    // gives haptic feedback and calls onLongClick, and later repeats are only
                    // consumed.
                    if (!isLongPressed.value) {
                        isLongPressed.value = true
                        longPressFeedback.perform()
                        onLongClick()
                    }
                    true
                } else if (it.type == KeyEventType.KeyUp && isLongPressed.value) {
                    // Swallow the release that ends a long press so it does not also click
                    isLongPressed.value = false
                    true
                } else {
                    false
                }
            }
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .semantics { role = Role.Button }
            .padding(
                horizontal = ProfileDimens.CardHorizontalPadding,
                vertical = ProfileDimens.CardVerticalPadding
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(if (isFirstProfile) ProfileDimens.CompactAvatarBoxSize else ProfileDimens.AvatarBoxSize),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(ringSize)
                    .clip(CircleShape)
                    .border(StrokeTokenDefaults.tokens.medium.dp, c.border.copy(alpha = 0.75f), CircleShape)
                    .border((themeBorder ?: LocalFocusBorder.current).stroke(borderWidth, reveal.value), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The label argument is passed to the avatar circle as its image URL.
                AvatarCircle(
                    name = profile.name,
                    avatarColorHex = profile.avatarColorHex,
                    size = avatarSize,
                    imageUrl = label
                )
            }
            // The primary profile gets a star badge at the avatar's bottom-end corner, with a ring
            // in the background colour around it.
            if (profile.isPrimary) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .offset(x = StrokeTokenDefaults.tokens.heavy.dp, y = StrokeTokenDefaults.tokens.medium.dp)
                        .size(if (!isFirstProfile) 26.dp else 22.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFFFB300), CircleShape)
                        .border(StrokeTokenDefaults.tokens.heavy.dp, c.background, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "★",
                        color = Color.White,
                        fontSize = if (isFirstProfile) 12.sp else 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        Spacer(
            modifier = Modifier.height(
                if (isFirstProfile) ProfileDimens.CompactNameSpacing else ProfileDimens.NameSpacing
            )
        )

        Text(
            text = profile.name,
            style = MaterialTheme.typography.labelLarge.copy(
                textDirection = resolveTextDirection(profile.name)
            ),
            color = nameColor,
            fontSize = (if (isFirstProfile) 15 else 17).sp,
            fontWeight = nameFontWeight,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(modifier = Modifier.height(ProfileDimens.LabelSpacing))

        // This box reserves the badge label's height even when the profile is not primary, so the
        // name sits at the same height on every tile.
        Box(
            modifier = Modifier.height(ProfileDimens.BadgeLabelHeight),
            contentAlignment = Alignment.TopCenter
        ) {
            if (profile.isPrimary) {
                Text(
                    text = stringResource(R.string.profile_selection_primary_badge),
                    color = Color(0xFFFFB300),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.8.sp
                )
            }
        }
    }
}

@Composable
internal fun CreateProfileScreen(
    existingProfiles: List<UserProfile>,
    availableAvatars: List<AvatarCatalogItem>,
    isCreating: Boolean,
    onCancel: () -> Unit,
    onCreate: (String, String, String?, Int?, Boolean) -> Unit
) {
    // Full-screen creator for a new profile. It holds the draft name, colour, avatar and
    // copy-settings choice, and hands all of them to onCreate in a single call. Creation is
    // allowed only with a non-blank name, and every action button is disabled while a create is
    // running.
    BackHandler(onBack = onCancel)
    var profileName by remember { mutableStateOf("") }
    // New profiles start with this fixed colour. Picking an avatar here does not change it.
    var selectedColor by remember { mutableStateOf("#1E88E5") }
    var selectedAvatarId by remember { mutableStateOf<String?>(null) }
    var focusedAvatarLabel by remember { mutableStateOf<String?>(null) }
    var sourceProfileId by remember { mutableStateOf<Int?>(null) }
    var duplicateEnabled by remember { mutableStateOf(false) }
    var copySettingsDialogVisible by remember { mutableStateOf(false) }
    val selectedAvatar = remember(availableAvatars, selectedAvatarId) {
        availableAvatars.firstOrNull { it.id == selectedAvatarId }
    }
    val nameFocusRequester = remember { FocusRequester() }
    // Sends the drafts in onCreate's order: name, colour, avatar id, source profile id and the
    // duplicate flag. The source id is sent even when the duplicate flag is false, and the caller
    // decides what to do with it.
    fun submitCreate() {
        onCreate(
            profileName,
            selectedColor,
            selectedAvatarId,
            sourceProfileId,
            duplicateEnabled
        )
    }
    // Any exception from the focus request is swallowed, so the creator still opens when the
    // request cannot be served.
    LaunchedEffect(Unit) { runCatching { nameFocusRequester.requestFocus() } }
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
        // Takes 92% of the available width, capped at PanelMaxWidth. For example, 1000dp of
        // width gives 920dp unless the cap is smaller.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .widthIn(max = PanelMaxWidth)
                .clip(RoundedCornerShape(20.dp))
                .background(sysalinColors().surface)
                .border(AppSpacing.borderWidth, sysalinColors().border, RoundedCornerShape(20.dp))
                // Swallows taps so they do not reach the dismissing backdrop.
                .pointerInput(Unit) { detectTapGestures(onTap = {}) }
                .padding(AppSpacing.xl),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = AppSpacing.lg),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = stringResource(R.string.profile_create_title),
                    color = Color.White,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
                    // The cancel button is not highlighted and cannot be used while a create is
                    // running.
                    ActionButton(
                        label = stringResource(R.string.profile_cancel),
                        onClick = onCancel,
                        isFocused = false,
                        enabled = !isCreating,
                    )
                    // The create button is always drawn highlighted. It is enabled only for a
                    // non-blank name and while no create is running.
                    ActionButton(
                        label = if (isCreating) {
                            stringResource(R.string.profile_creating)
                        } else {
                            stringResource(R.string.profile_create_btn)
                        },
                        onClick = { submitCreate() },
                        isFocused = true,
                        enabled = profileName.isNotBlank() && !isCreating,
                    )
                }
            }
            Spacer(modifier = Modifier.height(AppSpacing.lg))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 360.dp),
            ) {
                Column(
                    modifier = Modifier
                        .width(EditorColumnWidth)
                        .padding(horizontal = AppSpacing.lg, vertical = AppSpacing.sm),
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ProfileAvatarCircle(
                        name = profileName.ifEmpty { "?" },
                        avatarColorHex = selectedColor,
                        size = AvatarPreviewSize,
                        imageUrl = selectedAvatar?.imageUrl,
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
                            textDirection = textDirectionFor(profileName),
                        ),
                    )
                    ProfileNameField(
                        value = profileName,
                        onValueChange = { profileName = it },
                        focusRequester = nameFocusRequester,
                    )
                    // Null when no source is chosen or the chosen id is no longer in the list. The
                    // button then shows the fresh-start text instead of the source's name.
                    val sourceLabel = existingProfiles.firstOrNull { it.id == sourceProfileId }?.name
                    ActionButton(
                        label = sourceLabel?.let {
                            stringResource(R.string.profile_copy_settings_create_source, it)
                        } ?: stringResource(R.string.profile_copy_settings_create_fresh),
                        onClick = { copySettingsDialogVisible = true },
                        modifier = Modifier.fillMaxWidth(),
                        isFocused = false,
                        enabled = !isCreating,
                    )
                }
                Spacer(modifier = Modifier.width(DividerSpacing))
                AvatarDivider()
                Spacer(modifier = Modifier.width(DividerSpacing))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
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
                    // An empty catalog shows a placeholder box instead of the grid, and no avatar
                    // can be chosen.
                    if (availableAvatars.isNotEmpty()) {
                        // A click stores only the avatar id; the preview looks up its image
                        // through selectedAvatar.
                        AvatarGrid(
                            avatars = availableAvatars,
                            selectedAvatarId = selectedAvatarId,
                            onAvatarClick = { selectedAvatarId = it.id },
                            onAvatarFocused = { focusedAvatarLabel = it },
                            modifier = Modifier.heightIn(max = 320.dp),
                        )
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
                                .background(sysalinColors().focusedSurface)
                                .border(AppSpacing.borderWidth, sysalinColors().border, RoundedCornerShape(18.dp)),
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
            Spacer(modifier = Modifier.height(AppSpacing.lg))
        }
    }
    // The setup dialog opens with the current source and duplicate flag. Confirming writes both
    // and closes it, while dismissing leaves them as they were.
    if (copySettingsDialogVisible) {
        CopySettingsSetupDialog(
            profiles = existingProfiles,
            currentUserId = sourceProfileId,
            autoCopyOnCreateEnabled = duplicateEnabled,
            onDismiss = { copySettingsDialogVisible = false },
            onConfirm = { profileId, duplicate ->
                sourceProfileId = profileId
                duplicateEnabled = duplicate
                copySettingsDialogVisible = false
            },
        )
    }
}

// The shake animation moves the value through a damped sequence of offsets.
suspend fun shake(
    offset: Animatable<Float, AnimationVector1D>
) {
    // Snapping to zero first makes each shake start from rest, even when the previous one was cut
    // off.
    offset.snapTo(0.0f)

    val sequence = listOf(
        -22f,
        18f,
        -14f,
        10f,
        -6f,
        0f
    )

    // Each step takes 42 ms, so the six steps last about 252 ms. The offsets shrink in size and
    // alternate direction, ending at 0.
    sequence.forEach { value ->
        offset.animateTo(
            value,
            tween(
                durationMillis = 42
            )
        )
    }
}

// DPAD center, enter and numpad enter key codes.
fun isConfirmKey(
    keyCode: Int
): Boolean {

    // Any other code returns false.
    return keyCode == 23 ||
        keyCode == 66 ||
        keyCode == 160
}

// Parses the string as a color, falling back to the default color if it is not a valid one.
fun String.parseColorOrDefault(): Long {

    // Parsing failures, such as an unknown colour string, fall back to DefaultColor. The packed
    // ULong of the Color is returned as a Long holding the same bits, and reading it back with
    // toULong restores the same colour.
    return runCatching {

        Color(
            AndroidColor.parseColor(
                this
            )
        )

    }.getOrDefault(DefaultColor).value.toLong()
}

@Composable
fun ProfileSelectionGrid(
    profiles: List<UserProfile>,
    selectedProfileId: Int,
    isContentFocusEnabled: Boolean,
    showAddButton: Boolean,
    avatarsById: Map<String, String>,
    themesById: Map<Int, AppTheme>,
    labelsById: Map<String, String>,
    onProfileSelected: (Int) -> Unit,
    onEditProfile: (Int) -> Unit,
    onDeleteProfile: (Int) -> Unit,
    onAddProfile: () -> Unit,
    onProfileFocused: (UserProfile?) -> Unit = {},
) {
    // The add tile counts as one extra tile, so two profiles plus the add button make three tiles.
    val totalTiles = profiles.size + if (showAddButton) 1 else 0
    // Falls back to the first tile when the selected profile is missing, or -1 when there are no tiles.
    val selectedIndex = remember(profiles, selectedProfileId, showAddButton) {
        // For example, profile ids [3, 7] with selectedProfileId 9 and the add button shown give
        // index 0, while no profiles and no add button give -1. getOrNull then finds no requester
        // for -1, so nothing is focused.
        profiles.indexOfFirst { it.id == selectedProfileId }.takeIf { it >= 0 }
            ?: if (profiles.isNotEmpty() || showAddButton) 0 else -1
    }

    // A fresh list of requesters is made whenever the tile count changes, so there is one
    // requester per tile in tile order.
    val focusRequesters = remember(totalTiles) {
        List(totalTiles) { FocusRequester() }
    }

    LaunchedEffect(totalTiles, selectedIndex, isContentFocusEnabled) {
        // Focus moves to the selected tile only while content focus is enabled. The effect runs
        // again when the count, the index or that flag changes.
        if (isContentFocusEnabled) focusRequesters.getOrNull(selectedIndex)?.requestFocus()
    }

    // The empty text shows only when there are no profiles and no add button. Otherwise the grid
    // is drawn.
    if (profiles.isEmpty() && !showAddButton) {
        Text(
            text = stringResource(R.string.profile_selection_empty),
            color = SysalinTheme.extendedColors.textSecondary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    } else {
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The grid's own form: a tile's options are its edit entry.
            with(ProfileGridContent()) {
                // Each profile tile's options action is routed to onEditProfile with that
                // profile's id.
                ProfileGridContent(
                    count = totalTiles,
                    profiles = profiles,
                    showAddProfile = showAddButton,
                    focusRequesters = focusRequesters,
                    onProfileFocused = onProfileFocused,
                    onAddProfile = onAddProfile,
                    avatarUrlsById = avatarsById,
                    themesByProfileId = themesById,
                    onProfileSelected = { onProfileSelected(it.id) },
                    onProfileOptions = { onEditProfile(it.id) },
                )
            }
        }
    }
}

/** A profile's colour hex as the selection screen reads it: the colour, or the default one for a malformed hex. */
@JvmName("parseColorOrDefaultColor")
private fun parseColorOrDefault(hex: String): Color = Color(hex.parseColorOrDefault().toULong())

/** A PIN step's profile under the name the selection screen and the PIN overlay read it by. */
private val ProfileProvider.profile: UserProfile get() = currentProfile()
