/*
 * Shows a column of clickable text rows for choosing a profile background. The caller owns the
 * selection: this only reads the id, uploaded URL and override it is given, and reports clicks
 * through the three callbacks. A row is highlighted by colour alone, white when selected and grey
 * otherwise.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem

/**
 * The background choices, in ProfileBackgroundRowContent's order: the avatar colour, the profile's
 * uploaded image when it has one, then each catalog background. A set URL outranks a catalog id.
 */
@Composable
fun ProfileBackgroundPicker(
    backgrounds: List<ProfileBackgroundCatalogItem>,
    selectedBackgroundId: String?,
    selectedUploadedBackgroundUrl: String?,
    selectedUrlOverride: String?,
    fallbackAvatarColor: Long,
    onUseAvatarColor: () -> Unit,
    onPresetSelected: (String) -> Unit,
    onUploadedSelected: () -> Unit,
) {
    Column {
        // The avatar-colour row is selected only when neither a catalog id nor a URL override is
        // set.
        Row(stringResource(R.string.profile_background_normal), selectedBackgroundId == null && selectedUrlOverride == null, onUseAvatarColor)
        // A null or blank uploaded URL hides this row. An override that matches no uploaded URL
        // leaves every row grey.
        if (!selectedUploadedBackgroundUrl.isNullOrBlank()) {
            Row(
                stringResource(R.string.profile_background_custom),
                selectedUrlOverride == selectedUploadedBackgroundUrl,
                onUploadedSelected,
            )
        }
        for (item in backgrounds) {
            // Presets need a null override, so any set override unhighlights a matching catalog
            // id.
            Row(item.displayName, selectedUrlOverride == null && item.id == selectedBackgroundId) { onPresetSelected(item.id) }
        }
    }
}

@Composable
private fun Row(label: String, selected: Boolean, onSelect: () -> Unit) {
    Text(
        text = label,
        color = if (selected) Color.White else Color(0xFF9E9E9E),
        modifier = Modifier.clickable(onClick = onSelect),
    )
}
