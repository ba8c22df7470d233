package app.ui.profile

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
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
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.text.resolveTextDirection
import app.theme.Dimens
import app.theme.LocalFocusBorder
import app.theme.LocalSysalinColors
import app.theme.RadiusDefaults
import app.theme.ThemeColorPalette
import app.theming.toFocusBorder
import app.ui.components.AvatarCircle
import app.ui.components.rememberLongPressFeedback
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.UserProfile

// ── Shared helpers ────────────────────────────────────────────────────────

val EmphasizedEasing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)

// ── Vertical divider line ─────────────────────────────────────────────────

@Composable
fun ScreenBackground() {
    val c = LocalSysalinColors.current
    Box(
        modifier = Modifier
            .padding(top = ProfileDimens.DividerTopPadding)
            .width(Dimens.StrokeWidthMedium)
            .height(ProfileDimens.DividerHeight)
            .background(c.localBorder.copy(alpha = 0.9f))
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
    val c = LocalSysalinColors.current
    val isPressed = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    val containerColor by animateColorAsState(
        targetValue = when {
            !enabled -> Color.White.copy(alpha = 0.04f)
            isFocused && isPressed.value -> c.mdBlurBtn
            isFocused -> c.secondary
            isPressed.value -> c.focusBackground
            else -> Color.White.copy(alpha = 0.06f)
        },
        animationSpec = tween(120),
        label = "btnBg"
    )
    val borderColor by animateColorAsState(
        targetValue = when {
            !enabled -> c.localBorder
            isPressed.value -> c.surfaceVariant
            isFocused -> c.secondary
            else -> c.localBorder
        },
        animationSpec = tween(120),
        label = "btnBorder"
    )
    val borderWidth by animateDpAsState(
        targetValue = if (isPressed.value) Dimens.StrokeWidthThick else Dimens.StrokeWidthMedium,
        animationSpec = tween(120),
        label = "btnBorderWidth"
    )
    val textColor = when {
        !enabled -> c.textSecondary
        isFocused && isPressed.value -> c.md3OnNeutralColor
        isPressed.value -> c.textPrimary
        isFocused -> c.secondaryContainer
        else -> c.localAccent
    }

    val btnShape = RoundedCornerShape(RadiusDefaults.Button)
    val btnHeight = 48.dp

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
                // Fires on release only, so holding the key gives one click rather than one per
                // repeat, and returning true consumes the release.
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
            .padding(horizontal = 28.dp, vertical = Dimens.Spacing12),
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
    label: String,
    focusRequester: FocusRequester,
    isFirstProfile: Boolean,
    theme: AppTheme?,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    val c = LocalSysalinColors.current

    val isFocused = remember { mutableStateOf(false) }
    val isLongPressed = remember { mutableStateOf(false) }
    val longPressFeedback = rememberLongPressFeedback()
    val interactionSource = remember { MutableInteractionSource() }

    // Drives every focus-dependent size, colour and border below from 0 to 1, so they move
    // together over 210 ms.
    val reveal = animateFloatAsState(
        targetValue = if (isFocused.value) 1f else 0f,
        animationSpec = tween(210, easing = EmphasizedEasing),
        label = "profileFocusProgress"
    )

    // A theme of its own overrides the ambient focus border
    val themeBorder = remember(theme) {
        // With a null theme this stays null, and the ring falls back to the ambient
        // LocalFocusBorder. It is only recomputed when theme changes.
        theme?.let { ThemeColorPalette.forTheme(it, CustomThemeColors.Default).toFocusBorder() }
    }
    // Grows the whole card up to 4%, e.g. 1.02 halfway through the reveal.
    val scale = 1f + (0.04f * reveal.value)
    // For a non-first profile at reveal 0.5 this is 99.dp, halfway between 96 and 102. The ring
    // below is 118.dp at the same point.
    val avatarSize = lerp(
        if (isFirstProfile) ProfileDimens.CompactAvatarSize else 96.dp,
        if (isFirstProfile) ProfileDimens.CompactAvatarFocusedSize else 102.dp, reveal.value
    )
    val ringSize = lerp(
        if (isFirstProfile) ProfileDimens.CompactRingSize else 114.dp,
        if (isFirstProfile) ProfileDimens.CompactRingFocusedSize else 122.dp, reveal.value
    )
    // Thickens from Medium to 3.dp as focus reveals.
    val borderWidth = lerp(Dimens.StrokeWidthMedium, 3.dp, reveal.value)

    val nameColor = lerp(c.textSecondary, c.localAccent, reveal.value)

    // The weight switches at once on focus, while the colour above animates.
    val nameFontWeight = if (isFocused.value) FontWeight.SemiBold else FontWeight.Medium

    // The first profile uses the compact set of sizes throughout the card.
    val cardWidth = if (isFirstProfile) ProfileDimens.CompactCardWidth else ProfileDimens.CardWidth

    Column(
        modifier = Modifier
            .width(cardWidth)
            .graphicsLayer {
                // Scaling in graphicsLayer leaves the measured size unchanged, so neighbouring
                // cards do not shift when one gains focus.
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
                // Keys other than center and Enter are never consumed, so D-pad navigation between
                // profiles keeps working.
                if (it.key != Key.DirectionCenter && it.key != Key.Enter) {
                    false
                } else if (it.type == KeyEventType.KeyDown && it.nativeKeyEvent.repeatCount > 0) {
                    if (!isLongPressed.value) {
                        isLongPressed.value = true
                        longPressFeedback.perform()
                        onLongClick()
                    }
                    true
                } else if (it.type == KeyEventType.KeyUp && isLongPressed.value) {
                    // Swallow the release that ends a long press so it does not also click
                    isLongPressed.value = false
                    // Only a release that ends a long press is consumed. A short press's KeyUp
                    // returns false and goes on to clickable.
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
                    .border(Dimens.StrokeWidthMedium, c.localBorder.copy(alpha = 0.75f), CircleShape)
                    .border((themeBorder ?: LocalFocusBorder.current).stroke(borderWidth, reveal.value), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                AvatarCircle(
                    name = profile.name,
                    avatarColorHex = profile.avatarColorHex,
                    size = avatarSize,
                    imageUrl = label
                )
            }
            // This is drawn after the ring inside the same box, so the badge overlaps the ring's
            // bottom-right edge.
            if (profile.isPrimary) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .offset(x = Dimens.StrokeWidthThick, y = Dimens.StrokeWidthMedium)
                        .size(if (!isFirstProfile) 26.dp else 22.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFFFB300), CircleShape)
                        .border(Dimens.StrokeWidthThick, c.background, CircleShape),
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

        // The fixed height is kept even when no badge is shown, so primary and other profile cards
        // end up the same height.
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
