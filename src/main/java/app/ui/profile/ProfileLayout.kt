@file:JvmMultifileClass
@file:JvmName("ProfileComponents")

package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.UserProfile

/** The profile the picker's header and grid show. */
typealias Profile = UserProfile

// Sizes of the picker's header (drawLogoHeader) and the profile editor (ProfileEditContent).
val ProfileHeaderHorizontalPadding = 48.dp
val ProfileHeaderVerticalPadding = 40.dp
val ProfileHeaderLogoModifier: Modifier = Modifier.height(40.dp)
val ProfileLogoSpacing = 24.dp
val ProfileTitleSpacing = 8.dp
val PanelMaxWidth = 980.dp
val EditorColumnWidth = 260.dp
val AvatarTopPadding = 12.dp
val AvatarPreviewSize = 120.dp
val DividerSpacing = 24.dp
// The profile grid (ProfileGridContent): a card's width, the gap between cards, and
// the tighter gap once the row overflows (the gaps of profileSelectionGrid's row).
val ProfileCardWidth = ProfileDimens.CardWidth
val ProfileCardSpacing = 32.dp
val ProfileCardCompactSpacing = 16.dp
/** The digits of a profile PIN. */
const val PROFILE_PIN_LENGTH = 4

// Sizes of the name field and the PIN boxes (ProfileNameField, PinInputBoxes).
val ProfileNameFieldCornerRadius = 12.dp
val PinBoxSize = 110.dp
val PinBoxGap = 16.dp
// Gaps of the PIN overlay (ProfilePinOverlay) while no on-screen keyboard shows.
val PinHeadingGap = 16.dp
val PinBoxesGap = 40.dp
val PinSupportGap = 28.dp
val PinOverlayHorizontalPadding = 48.dp
val PinSupportVerticalPadding = 4.dp

/** The thin vertical line between the editor's two columns. */
@Composable
fun AvatarDivider() {
    Box(modifier = Modifier.width(1.dp).height(360.dp).background(Color(0x33FFFFFF)))
}

/** A text button of the profile screens; [compact] makes it shorter. */
@Composable
fun ProfileActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    compact: Boolean = false,
) {
    Box(
        modifier = modifier
            .background(if (enabled) Color(0x1FFFFFFF) else Color(0x0AFFFFFF), RoundedCornerShape(12.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 24.dp, vertical = if (compact) 8.dp else 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = if (enabled) Color.White else Color(0xFF8A8A8A), fontSize = 15.sp)
    }
}

/**
 * The picker's row of profiles (the grid drawLogoHeader lays out):
 * ProfileSelectionGrid, which focuses a tile as it opens. No selected profile reaches it through
 * drawLogoHeader, so that is the first tile.
 */
@Composable
fun profileSelectionGrid(
    profiles: List<Profile>,
    columns: Int,
    showHidden: Boolean,
    reorderable: Boolean,
    profileAvatars: Map<String, String>,
    profileThemes: Map<Int, AppTheme>,
    profileLocks: Map<String, Boolean>,
    onProfileClick: (Profile) -> Unit,
    onProfileFocus: (Profile) -> Unit,
    onProfileLongClick: (Profile) -> Unit,
    onAddProfile: () -> Unit,
) {
    val byId: (Int, (Profile) -> Unit) -> Unit = { id, action -> profiles.firstOrNull { it.id == id }?.let(action) }
    ProfileSelectionGrid(profiles, -1, true, showHidden, profileAvatars, profileThemes, emptyMap(),
        { byId(it, onProfileClick) }, { byId(it, onProfileLongClick) }, {}, onAddProfile, { it?.let(onProfileFocus) })
}

/**
 * The row of PIN_LENGTH boxes PinInputBoxes sizes: a filled box shows a dot, the next box to fill
 * shows a caret while focused; the border turns the error colour on [hasError] and the focus colour
 * on the active box, faded by [borderAlpha].
 */
@Composable
fun PinBoxRow(
    modifier: Modifier,
    boxSize: Dp,
    boxSpacing: Dp,
    cursorHeight: Dp,
    dotSize: Dp,
    value: String,
    enabled: Boolean,
    focused: Boolean,
    hasError: Boolean,
    borderAlpha: Float,
) {
    val colors = LocalAppColors.current
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(boxSpacing)) {
        repeat(PROFILE_PIN_LENGTH) { index ->
            val active = enabled && focused && index == value.length
            val border = when {
                hasError -> colors.error
                active -> colors.focusBorder
                else -> colors.border
            }
            Box(
                modifier = Modifier
                    .size(boxSize)
                    .background(if (index < value.length) colors.focusedSurface else colors.surface, RoundedCornerShape(12.dp))
                    .border(2.dp, border.copy(alpha = border.alpha * borderAlpha), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                if (index < value.length) {
                    Box(modifier = Modifier.size(dotSize).background(colors.textPrimary, CircleShape))
                } else if (active) {
                    Box(modifier = Modifier.width(2.dp).height(cursorHeight).background(colors.focusBorder))
                }
            }
        }
    }
}
