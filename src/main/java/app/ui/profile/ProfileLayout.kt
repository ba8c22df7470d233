package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.settings.ProfileAvatarCircle
import com.sysalin.tv.R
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

/** The editor's name field. */
@Composable
fun profileNameField(value: String, onValueChange: (String) -> Unit, focusRequester: FocusRequester) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .focusRequester(focusRequester)
            .border(1.dp, Color(0xFF3A3A3A), RoundedCornerShape(10.dp))
            .padding(12.dp),
        textStyle = TextStyle(color = Color.White, fontSize = 18.sp),
        singleLine = true,
    )
}

/**
 * The picker's row of profiles (the grid drawLogoHeader lays out): each tile shows the avatar and
 * name; focusing one reports it, clicking picks it, a long press opens its options. With
 * [showHidden] a last tile adds a profile.
 */
@Composable
fun profileSelectionGrid(
    profiles: List<Profile>,
    columns: Int,
    showHidden: Boolean,
    reorderable: Boolean,
    profileAvatars: Map<String, String>,
    profileColors: Map<String, Color>,
    profileLocks: Map<String, Boolean>,
    onProfileClick: (Profile) -> Unit,
    onProfileFocus: (Profile) -> Unit,
    onProfileLongClick: (Profile) -> Unit,
    onAddProfile: () -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(if (profiles.size > columns) 16.dp else 32.dp)) {
        for (profile in profiles) {
            Column(
                modifier = Modifier
                    .onFocusChanged { if (it.isFocused) onProfileFocus(profile) }
                    .focusable()
                    .combinedClickable(onLongClick = { onProfileLongClick(profile) }) { onProfileClick(profile) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProfileAvatarCircle(
                    name = profile.name,
                    avatarColorHex = profile.avatarColorHex,
                    size = 96.dp,
                    imageUrl = profile.avatarUrl ?: profile.avatarId?.let { profileAvatars[it] },
                )
                Text(text = profile.name, color = Color.White, fontSize = 17.sp)
                if (profileLocks[profile.id.toString()] == true) {
                    Text(text = stringResource(R.string.profile_pin_locked), color = Color(0xFFB8B8B8), fontSize = 12.sp)
                }
            }
        }
        if (showHidden) {
            Box(modifier = Modifier.clickable(onClick = onAddProfile)) {
                Text(text = stringResource(R.string.profile_add_new), color = Color.White, fontSize = 17.sp)
            }
        }
    }
}
