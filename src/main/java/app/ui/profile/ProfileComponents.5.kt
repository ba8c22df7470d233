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
