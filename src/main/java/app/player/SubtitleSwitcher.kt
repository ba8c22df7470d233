package app.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/** The subtitle switcher's pieces that their restart lambdas and focus restorer name (ListLambda, SubtitleSwitcherRestartLambda, SubtitleFocusRestorer). */
object SubtitleSwitcher {
    /** Brings the subtitle option at [index] of the option list into view (its first visible item). */
    @JvmStatic
    suspend fun scrollToOption(listState: f0.i0_2, index: Int) {
        listState.scrollToItem(index)
    }

    /**
     * A subtitle option card's source label ([label]: the addon that serves it, empty for the video's own tracks, which
     * show none), in the accent colour while its option is [selected], else in the secondary text colour; its look is a
     * guess, as no caller shows it.
     */
    @JvmStatic
    fun SourceLabel(label: String, selected: Boolean, composer: Composer, changed: Int) {
        if (label.isEmpty()) return
        val colors = LocalAppColors.current
        Text(text = label, color = if (selected) colors.accent else colors.secondaryText, style = MaterialTheme.typography.labelSmall)
    }

    /** The switcher's overlay: [content] while [visible], nothing otherwise. */
    @JvmStatic
    fun OverlayContent(visible: Boolean, content: q1.t_2, composer: Composer, changed: Int) {
        if (visible) content(composer, 0)
        composer.endRestartGroup()?.updateScope { c, _ -> SubtitleSwitcherRestartLambda(visible, content, changed, 0).invoke(c, 1) }
    }

    /**
     * The switcher's list: [title] over [items] (each shown by its label in [labels], else as it prints), the one at
     * [selectedIndex] marked, a pressed one's index handed to [onSelect]; only the selected one while not [expanded].
     * Back closes it ([onDismiss]). What [onOptionChange] is handed no caller shows: it is not called.
     */
    @JvmStatic
    fun content(items: List<*>, selectedIndex: Int, expanded: Boolean, onDismiss: () -> Unit, labels: Map<*, *>, title: String,
        onSelect: (Int) -> Unit, onOptionChange: (Any?) -> Unit, composer: Composer, changed: Int, defaults: Int) {
        BackHandler(onBack = onDismiss)
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = title, color = Color.White, fontSize = 20.sp)
            items.forEachIndexed { index, item ->
                if (expanded || index == selectedIndex) {
                    val selected = index == selectedIndex
                    Box(modifier = Modifier.background(if (selected) Color.White else Color(0x33FFFFFF), RoundedCornerShape(10.dp))
                        .clickable { onSelect(index) }.padding(horizontal = 20.dp, vertical = 10.dp)) {
                        Text(text = (labels[item] ?: item).toString(), color = if (selected) Color.Black else Color.White, fontSize = 16.sp)
                    }
                }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ListLambda(items, selectedIndex, expanded, onDismiss, labels, title, onSelect, onOptionChange, changed, defaults).invoke(c, 1)
        }
    }
}
