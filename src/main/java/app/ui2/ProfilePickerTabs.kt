/*
 * Lays out the editor's tab labels in a row, 12 dp apart, and passes a clicked tab to
 * onTabSelected. The selected tab shows white and the others grey.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import androidx.compose.ui.unit.dp
import com.sysalin.tv.R

/** The editor's tab row: Avatar always, Background only when [secondaryPanelVisible]. */
@Composable
fun ProfilePickerTabs(
    selectedTab: AvatarPickerTab,
    secondaryPanelVisible: Boolean,
    onTabSelected: (AvatarPickerTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // With the panel hidden, only Avatar is listed, so a selectedTab of Background then
        // highlights nothing.
        val tabs = if (secondaryPanelVisible) AvatarPickerTab.entries else listOf(AvatarPickerTab.Avatar)
        for (tab in tabs) {
            // The when has no else branch, so every new AvatarPickerTab entry needs a label here.
            val label = when (tab) {
                AvatarPickerTab.Avatar -> R.string.profile_choose_avatar
                AvatarPickerTab.Background -> R.string.profile_choose_background
            }
            Text(
                text = stringResource(label),
                color = if (tab == selectedTab) Color.White else Color(0xFF9E9E9E),
                modifier = Modifier.clickable { onTabSelected(tab) },
            )
        }
    }
}
