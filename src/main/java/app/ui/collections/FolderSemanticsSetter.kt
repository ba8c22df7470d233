/*
 * Marks a folder option as a switch for accessibility and reports its on/off state. It uses the
 * same variant split as FolderFlagToggle: 0 for hideTitle, any other value for focusGifEnabled.
 */
package app.ui.collections

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import com.sysalin.tv.domain.model.CollectionFolder

class FolderSemanticsSetter(
    val variant: Int,
    val folder: CollectionFolder,
) : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(scope: SemanticsPropertyReceiver) {
        when (variant) {
            0 -> {
                scope.role = Role.Switch
                // The state comes from the folder captured at construction, so it shows that
                // snapshot until a new setter is built.
                scope.toggleableState = if (folder.hideTitle) ToggleableState.On else ToggleableState.Off
            }
            else -> {
                scope.role = Role.Switch
                scope.toggleableState = if (folder.focusGifEnabled) ToggleableState.On else ToggleableState.Off
            }
        }
    }
}
