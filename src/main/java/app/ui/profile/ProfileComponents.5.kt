package app.ui.profile

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.ui.theme.SysalinDimens
import app.ui.theme.SysalinTheme
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.UserProfile

@Composable
fun ProfileSelectionGrid(
    profiles: List<UserProfile>,
    selectedProfileId: Int,
    isContentFocusEnabled: Boolean,
    showAddButton: Boolean,
    avatarsById: Map<String, AvatarCatalog.Avatar>,
    themesById: Map<String, ProfileAvatarTheme>,
    labelsById: Map<String, String>,
    onProfileSelected: (Int) -> Unit,
    onEditProfile: (Int) -> Unit,
    onDeleteProfile: (Int) -> Unit,
    onAddProfile: () -> Unit,
) {
    // Counts the trailing add tile, so three profiles plus the add button give four tiles and
    // indices 0 to 3.
    val totalTiles = profiles.size + if (showAddButton) 1 else 0
    // Falls back to the first tile when the selected profile is missing, or -1 when there are no tiles.
    val selectedIndex = remember(profiles, selectedProfileId, showAddButton) {
        // If ids repeat, the first matching profile wins.
        profiles.indexOfFirst { it.id == selectedProfileId }.takeIf { it >= 0 }
            ?: if (profiles.isNotEmpty() || showAddButton) 0 else -1
    }

    // Keyed only on the tile count, so requesters are rebuilt when tiles are added or removed but
    // reused when the profiles change at the same count. Every index from 0 to totalTiles - 1 has
    // a requester.
    val focusRequesters = remember(totalTiles) {
        List(totalTiles) { FocusRequester() }
    }

    // Runs again when the tile count, the selection or the focus flag changes. With no tiles the
    // index is -1, getOrNull gives null and no focus is requested.
    LaunchedEffect(totalTiles, selectedIndex, isContentFocusEnabled) {
        focusRequesters.getOrNull(selectedIndex)?.requestFocus()
    }

    // The empty message shows only when there is nothing to focus. A lone add button still gets
    // the grid.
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
            ProfileGridContent(
                totalTiles = totalTiles,
                profiles = profiles,
                showAddButton = showAddButton,
                themesById = themesById,
                labelsById = labelsById,
                onProfileSelected = onProfileSelected,
                onAddProfile = onAddProfile,
                onEditProfile = onEditProfile,
                onDeleteProfile = onDeleteProfile,
                focusRequesters = focusRequesters,
            )
        }
    }
}

@Composable
fun ProfileNameField(
    value: String,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Kept in sync by onFocusChanged below and drives the background, border width and stroke.
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    val backgroundColor by animateColorAsState(
        targetValue = if (isFocused) SysalinTheme.extendedColors.textPrimary
        else Color.White.copy(alpha = 0.05f),
        animationSpec = tween(durationMillis = 120),
        label = "profileNameBackground",
    )
    val borderWidth by androidx.compose.animation.core.animateDpAsState(
        targetValue = if (isFocused) SysalinDimens.borderWidthFocused else SysalinDimens.borderWidth,
        animationSpec = tween(durationMillis = 120),
        label = "profileNameBorderWidth",
    )
    // The width is animated in both branches, so switching stroke style does not make the border
    // jump in size.
    val borderStroke = if (isFocused) {
        SysalinTheme.focusStyle.borderStroke(borderWidth)
    } else {
        BorderStroke(borderWidth, SysalinTheme.extendedColors.border)
    }

    // Clip and border use the same corner radius, so the background does not show past the rounded
    // border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ProfileNameFieldCornerRadius))
            .background(backgroundColor)
            .border(
                border = borderStroke,
                shape = RoundedCornerShape(ProfileNameFieldCornerRadius)
            )
            .padding(start = SysalinDimens.spacingMedium)
    ) {
        // The placeholder sits under the text field in the same Box and disappears once any
        // character is typed.
        if (value.isEmpty()) {
            Text(
                text = stringResource(R.string.profile_name_placeholder),
                color = SysalinTheme.extendedColors.textTertiary,
                fontSize = 16.sp
            )
        }

        // TextDirection.Content takes direction from the typed text, so right-to-left names align
        // correctly. Done clears focus, which also resets isFocused.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = androidx.compose.ui.text.TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                textDirection = TextDirection.Content,
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            cursorBrush = SysalinTheme.focusStyle.cursorBrush(),
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused },
        )
    }
}

/**
 * Holds no PIN state of its own. The caller supplies the digits, focus, error and enabled state,
 * and this composable only sizes and draws them.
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
    // All four sizes share the same 180 ms tween, so the boxes, gaps, cursor and dots change
    // together when showPin flips.
    val boxSize by androidx.compose.animation.core.animateDpAsState(
        targetValue = if (showPin) 90.dp else PinBoxSize,
        animationSpec = tween(durationMillis = 180),
        label = "pinBoxSize",
    )
    val boxSpacing by androidx.compose.animation.core.animateDpAsState(
        targetValue = if (showPin) 10.dp else PinBoxGap,
        animationSpec = tween(durationMillis = 180),
        label = "pinBoxGap",
    )
    val cursorHeight by androidx.compose.animation.core.animateDpAsState(
        targetValue = if (showPin) 28.dp else 40.dp,
        animationSpec = tween(durationMillis = 180),
        label = "pinCursorHeight",
    )
    val dotSize by androidx.compose.animation.core.animateDpAsState(
        targetValue = if (showPin) SysalinDimens.spacingSmall else SysalinDimens.spacingMedium,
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
