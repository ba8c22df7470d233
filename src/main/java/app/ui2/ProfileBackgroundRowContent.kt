/*
 * Emits the radio rows of a profile background picker: a "normal" row, an optional custom-image
 * row, and one row per catalog item. At most one row is marked selected. A non-null
 * `selectedCustomUrl` deselects every catalog item, and both selections must be null for the
 * normal row. Each row forwards its click to the matching callback.
 */
package app.ui2

import androidx.compose.runtime.Composable
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import kotlin.text.isNullOrBlank

class ProfileBackgroundRowContent(
    private val selectedId: String?,
    private val selectedCustomUrl: String?,
    private val onSelectNormal: () -> Unit,
    private val customUrl: String?,
    private val catalogItems: List<ProfileBackgroundCatalogItem>,
    private val normalColor: Long,
    private val onSelectCustom: () -> Unit,
    private val onSelectItem: (ProfileBackgroundCatalogItem) -> Unit
) {
    @Composable
    operator fun d0.s0_2.invoke() {
        KeyedRadioItem(
            label = a.a_2.T(R.string.profile_background_normal),
            selected = selectedId == null && selectedCustomUrl == null,
            onSelect = onSelectNormal,
            leadingContent = { NormalBackgroundContent(normalColor = normalColor) }
        )
        // The custom row appears only for a non-blank `customUrl` and counts as selected when it
        // equals `selectedCustomUrl`.
        if (!customUrl.isNullOrBlank()) {
            KeyedRadioItem(
                label = a.a_2.T(R.string.profile_background_custom),
                selected = customUrl == selectedCustomUrl,
                onSelect = onSelectCustom,
                leadingContent = {
                    BackgroundImageContent(
                        imageUrl = customUrl
                    )
                }
            )
        }
        catalogItems.forEach { item ->
            KeyedRadioItem(
                label = item.displayName,
                selected = selectedCustomUrl == null && item.id == selectedId,
                onSelect = { onSelectItem(item) },
                leadingContent = {
                    BackgroundImageContent(
                        imageUrl = item.imageUrl,
                        contentDescription = item.displayName
                    )
                }
            )
        }
    }
}
