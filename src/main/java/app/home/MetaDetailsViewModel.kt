package app.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.CircularProgressIndicator
import androidx.tv.material3.Switch
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * Home's holder of text blocks, rows and sheets that its restart wrappers re-run (TextBlockRestart,
 * ItemRowRestart, ToggleBlockRestart). ActionButton (no label, and onSecondaryClick unexplained)
 * and show stay out with their wrappers: no caller shows what they draw.
 */
object MetaDetailsViewModel {
    /**
     * [text] in [style] and the packed [color], [startPadding] and [endPadding] dp in from its
     * sides, on one line when [singleLine].
     */
    @JvmStatic
    @Composable
    fun renderText(text: String, style: h3.s0_2, color: Long, startPadding: Float, endPadding: Float, singleLine: Boolean) {
        Text(
            text = text,
            modifier = Modifier.padding(start = startPadding.dp, end = endPadding.dp),
            color = Color(color.toULong()),
            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
            style = style as TextStyle,
        )
    }

    /**
     * A row of [items], each a card whose click runs [onItemClick] and long press [onItemLongClick],
     * a spinner while [loading] and a see-all button running [onMoreClick]. No caller shows what
     * [showPosters], [showProgress] or [showBadges] change, so they stay unread.
     */
    @JvmStatic
    fun renderRow(
        onItemClick: () -> Unit, onItemLongClick: () -> Unit, showPosters: Boolean, showProgress: Boolean, showBadges: Boolean,
        items: List<*>, onMoreClick: () -> Unit, loading: Boolean, modifier: Modifier?, composer: Composer, changed: Int,
    ) {
        Row(modifier = modifier ?: Modifier) {
            items.forEach { item -> Card(onClick = onItemClick, onLongClick = onItemLongClick) { Text(text = item.toString()) } }
            if (loading) CircularProgressIndicator()
            Button(onClick = onMoreClick) { Text(text = stringResource(R.string.action_see_all)) }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ItemRowRestart(onItemClick, onItemLongClick, showPosters, showProgress, showBadges, items, onMoreClick, loading, modifier, changed, 0).invoke(c, 1)
        }
    }

    /**
     * A toggle showing [selected] (pressing it runs [onToggle] while [enabled]) and, while
     * [showOptions], a button for each of [options] that runs [onOptionSelect]. No caller gives a
     * label, so [showLabel] stays unread.
     */
    @JvmStatic
    fun renderSheet(
        onToggle: () -> Unit, enabled: Boolean, showLabel: Boolean, selected: Boolean, options: List<*>, onOptionSelect: () -> Unit,
        showOptions: Boolean, composer: Composer, changed: Int,
    ) {
        Column {
            Switch(checked = selected, onCheckedChange = { onToggle() }, enabled = enabled)
            if (showOptions) options.forEach { option -> Button(onClick = onOptionSelect) { Text(text = option.toString()) } }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ToggleBlockRestart(onToggle, enabled, showLabel, selected, options, onOptionSelect, showOptions, changed, 0).invoke(c, 1)
        }
    }
}
