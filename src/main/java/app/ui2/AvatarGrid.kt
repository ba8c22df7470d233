/*
 * Lays the catalog avatars out in a single row, 12 dp apart. Each avatar is drawn as a
 * ProfileAvatarCircle, and its focus and click events go to the caller's callbacks.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import app.settings.ProfileAvatarCircle
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem

/** The catalog avatars to pick from; focusing one reports its id, clicking picks it. */
@Composable
fun AvatarGrid(
    avatars: List<AvatarCatalogItem>,
    selectedAvatarId: String?,
    onAvatarClick: (AvatarCatalogItem) -> Unit,
    onAvatarFocused: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        for (item in avatars) {
            // The selected avatar is drawn at 72 dp and the others at 64 dp; for example, with
            // selectedAvatarId "a" only the item whose id is "a" grows. An avatar with a null
            // bgColor gets "#000000". The focus callback fires only when a circle gains focus, not
            // when it loses it.
            ProfileAvatarCircle(
                name = item.displayName,
                avatarColorHex = item.bgColor ?: "#000000",
                size = if (item.id == selectedAvatarId) 72.dp else 64.dp,
                imageUrl = item.imageUrl,
                modifier = Modifier
                    .onFocusChanged { if (it.isFocused) onAvatarFocused(item.id) }
                    .clickable { onAvatarClick(item) },
            )
        }
    }
}
