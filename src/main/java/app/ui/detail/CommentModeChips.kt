@file:JvmMultifileClass
@file:JvmName("CatalogKt")

package app.ui.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import app.settings.UiUtils
import com.sysalin.tv.domain.model.Video

/**
 * One chip of the comments' mode row: [label], highlighted when [selected]; [focusRequester] is
 * its own, and up/down/left/right (null: the default move) name where the remote's arrows move from it.
 */
@Composable
fun ToggleChip(
    label: String,
    selected: Boolean,
    focusRequester: FocusRequester,
    up: FocusRequester?,
    down: FocusRequester?,
    left: FocusRequester?,
    right: FocusRequester?,
    onClick: () -> Unit,
) {
    val colors = UiUtils.colors()
    Surface(
        onClick = onClick,
        modifier = Modifier
            .focusRequester(focusRequester)
            .focusProperties {
                this.up = up ?: FocusRequester.Default
                this.down = down ?: FocusRequester.Default
                this.left = left ?: FocusRequester.Default
                this.right = right ?: FocusRequester.Default
            },
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(50)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) colors.selectedBackground else colors.backgroundElevated,
            contentColor = colors.textPrimary,
        ),
    ) {
        Text(text = label, color = colors.textPrimary, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    }
}

/** [ToggleChip] in the lowered form its restart block (app.ui2.ButtonRowRenderer, kind 1) calls. */
fun ToggleChip(
    label: String, selected: Boolean, focusRequester: FocusRequester, up: FocusRequester?, down: FocusRequester?, left: FocusRequester?, right: FocusRequester?,
    onClick: () -> Unit, composer: Composer, changed: Int,
) {
    ToggleChip(label, selected, focusRequester, up, down, left, right, onClick)
    composer.endRestartGroup()?.updateScope { c, _ ->
        app.ui2.ButtonRowRenderer(label, selected, focusRequester, up, down, left, right, onClick, changed).invoke(c, 1)
    }
}

/** A video's season and episode as the comments' mode chip names it, such as S1E4. */
fun formatEpisodeLabel(video: Video): String = "S${video.season ?: 0}E${video.episode ?: 0}"
